/*
 * LiveData for one-shot events: each value reaches only observers registered before it was set,
 * and at most once each. Every observer is wrapped, and the wrappers are kept per owner. setValue
 * can then flag them all, and removal can find a wrapper from the original observer.
 */
package com.belvofen.webtv.client.modern.util

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

open class Event<T> : MutableLiveData<T>() {
    private val observers = ConcurrentHashMap<LifecycleOwner, MutableSet<Observer<in T>>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        observers
            .getOrPut(owner) { HashSet() }
            .add(wrapper)
        // LiveData sees only the wrapper, so all delivery goes through its pending flag.
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun removeObservers(owner: LifecycleOwner) {
        observers.remove(owner)
        super.removeObservers(owner)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        observers.forEach { (owner, observers) ->
            val wrappers = observers.filter { it === observer || (it as ObserverWrapper<*>).wraps(observer) }
            wrappers.forEach { super.removeObserver(it) }
            // The owner entry is dropped once its last wrapper is removed.
            if (observers.removeAll(wrappers) && observers.isEmpty()) {
                this.observers.remove(owner)
            }
        }
        // Also covers an observer registered directly with LiveData without going through observe.
        super.removeObserver(observer)
    }

    @MainThread
    override fun setValue(value: T) {
        // Flags are set before super.setValue dispatches. A later observer stays unflagged, so
        // LiveData replaying the last value to it is dropped.
        observers.forEach { (_, observers) ->
            observers.forEach { observer ->
                (observer as ObserverWrapper<*>).newValue()
            }
        }
        super.setValue(value)
    }

    // Forwards a value only once, and only if it was set after the observer was registered
    private class ObserverWrapper<T>(private val observer: Observer<in T>) : Observer<T> {
        private val pending = AtomicBoolean(false)

        override fun onChanged(t: T) {
            // Clearing the flag atomically means a second dispatch of the same value, such as on a
            // lifecycle restart, is skipped.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }

        fun newValue() {
            pending.set(true)
        }

        fun wraps(other: Observer<*>) = observer === other
    }
}
