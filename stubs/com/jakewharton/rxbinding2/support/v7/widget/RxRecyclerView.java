// Stand-in for rxbinding2's RxRecyclerView.scrollEvents, for androidx RecyclerView (the served one takes the support one).
package com.jakewharton.rxbinding2.support.v7.widget;

import androidx.recyclerview.widget.RecyclerView;
import io.reactivex.Observable;

public final class RxRecyclerView {
    public static Observable<RecyclerViewScrollEvent> scrollEvents(RecyclerView view) {
        // Unlike rxbinding2, this does not check that it is subscribed on the main thread.
        return Observable.create(emitter -> {
            RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    emitter.onNext(new RecyclerViewScrollEvent(recyclerView, dx, dy));
                }
            };
            view.addOnScrollListener(listener);
            emitter.setCancellable(() -> view.removeOnScrollListener(listener));
        });
    }

    /**
     * Exposes public fields, whereas the rxbinding2 event offers view(), dx() and dy() accessor
     * methods.
     */
    public static final class RecyclerViewScrollEvent {
        public final RecyclerView view;
        public final int dx;
        public final int dy;

        RecyclerViewScrollEvent(RecyclerView view, int dx, int dy) {
            this.view = view;
            this.dx = dx;
            this.dy = dy;
        }
    }
}
