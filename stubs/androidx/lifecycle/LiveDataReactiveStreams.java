// Stand-in for lifecycle-reactivestreams' LiveDataReactiveStreams.fromPublisher (only a Kotlin-2 build is served):
// subscribes while the LiveData is active, cancels when inactive, posts items as values; an error is thrown on the main thread.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.atomic.AtomicReference;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class LiveDataReactiveStreams {
    public static <T> LiveData<T> fromPublisher(Publisher<T> publisher) {
        return new PublisherLiveData<>(publisher);
    }

    private static class PublisherLiveData<T> extends LiveData<T> {
        private final Publisher<T> publisher;
        private final AtomicReference<ValueSubscriber> current = new AtomicReference<>();

        PublisherLiveData(Publisher<T> publisher) {
            this.publisher = publisher;
        }

        @Override
        protected void onActive() {
            ValueSubscriber subscriber = new ValueSubscriber();
            current.set(subscriber);
            publisher.subscribe(subscriber);
        }

        @Override
        protected void onInactive() {
            ValueSubscriber subscriber = current.getAndSet(null);
            if (subscriber != null) subscriber.cancel();
        }

        private class ValueSubscriber implements Subscriber<T> {
            private volatile Subscription subscription;
            private volatile boolean cancelled;

            @Override
            public void onSubscribe(Subscription s) {
                subscription = s;
                if (cancelled) s.cancel(); else s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(T item) {
                postValue(item);
            }

            @Override
            public void onError(Throwable e) {
                current.compareAndSet(this, null);
                new Handler(Looper.getMainLooper()).post(() -> {
                    throw new RuntimeException("LiveData does not handle errors. Errors from publishers should be handled upstream and propagated as state", e);
                });
            }

            @Override
            public void onComplete() {
                current.compareAndSet(this, null);
            }

            void cancel() {
                cancelled = true;
                if (subscription != null) subscription.cancel();
            }
        }
    }
}
