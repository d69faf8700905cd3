/*
 * Wraps a SimpleAdapter. Item reads and writes go straight to the adapter, and each list that is
 * shown, whether passed to setItems or reported through onShown, is copied and pushed to a
 * BehaviorSubject.
 */
package com.belvofen.webtv.client.simple.util;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/** What RecyclerView.init and bind return: the list's items, settable, and a stream of each list shown. */
public class ItemManager<T> {
    private final SimpleAdapter<T> adapter;
    /**
     * Replays the latest list to new subscribers and emits nothing before the first list.
     */
    private final BehaviorSubject<List<T>> subject = BehaviorSubject.create();

    public ItemManager(SimpleAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public Iterable<T> getItems() {
        return adapter.getItems();
    }

    public void setItems(Iterable<T> items) {
        adapter.setItems(items);
        // Rebinds every row with no diffing.
        adapter.notifyDataSetChanged();
        onShown(items);
    }

    public Observable<List<T>> getItemsObservable() {
        return subject;
    }

    void onShown(Iterable<T> items) {
        // The copy gives subscribers a List, even when the source is only an Iterable.
        List<T> list = new ArrayList<>();
        for (T item : items) list.add(item);
        subject.onNext(list);
    }
}
