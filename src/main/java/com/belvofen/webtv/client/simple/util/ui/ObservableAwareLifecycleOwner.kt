/*
 * Lets a lifecycle owner observe LiveData and RxJava Observables with plain lambdas tied to its
 * own lifecycle.
 */
package com.belvofen.webtv.client.simple.util.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.Observer
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable

interface ObservableAwareLifecycleOwner : LifecycleOwner {

    fun <T> LiveData<T>.observe(action: (T) -> Unit) {
        observe(this@ObservableAwareLifecycleOwner, Observer<T>(action))
    }

    fun <T> Observable<T>.observe(action: (T) -> Unit) {
        // The Observable becomes a buffered Flowable and then LiveData, so the subscription
        // follows the owner's active state and action receives values on the main thread.
        LiveDataReactiveStreams.fromPublisher(toFlowable(BackpressureStrategy.BUFFER)).observe { action(it!!) }
    }

}
