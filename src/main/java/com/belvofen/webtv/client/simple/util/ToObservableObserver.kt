/*
 * Turns each RecyclerView adapter notification into an event object pushed to a BehaviorSubject,
 * so adapter changes can be observed as a stream. Since it is a BehaviorSubject, a new subscriber
 * first receives the most recent event.
 */
package com.belvofen.webtv.client.simple.util

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.BehaviorSubject

class ToObservableObserver(
        private val subject: BehaviorSubject<Any>
): RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        subject.onNext(AdapterChangedEvent())
    }

    /**
     * Routes the payload-free variant through the payload one with null, so both produce the same
     * event type.
     */
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
            onItemRangeChanged(positionStart, itemCount, null)

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        subject.onNext(AdapterItemRangeChangedEvent(positionStart, itemCount, payload))
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        subject.onNext(AdapterItemRangeInsertedEvent(positionStart, itemCount))
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        subject.onNext(AdapterItemRangeMovedEvent(fromPosition, toPosition, itemCount))
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        subject.onNext(AdapterItemRangeRemovedEvent(positionStart, itemCount))
    }
}
