/*
 * Serves the main screen with two lookups: finding a TV channel by its number, with the result
 * passed to a callback, and reading whether leaving the app must be confirmed.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.TvRepository

import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

class MainActivityViewModel(app: Application) : AndroidViewModel(app) {
	private val context = app.applicationContext
	private val tvRepository = TvRepository.getInstance(app)
	private val preferencesRepository = PreferencesRepository.getInstance(app)
	private val disposables = CompositeDisposable()

	fun getChannelByNumber(number: Int, onChannelFound: (TvChannel?) -> Unit) {
		// Takes only the first channel list emitted, so the callback runs once per call. A missing
		// number and an error both report null.
		disposables += tvRepository.tvChannels.firstElement().flatMap { channels ->
			when (val channel = channels.find { it.number == number }) {
				null -> Maybe.empty()
				else -> Maybe.just(channel)
			}
		}.subscribeBy(
			onError = { onChannelFound(null) },
			onComplete = { onChannelFound(null) },
			onSuccess = onChannelFound,
		)
	}

	/**
	 * Blocks the calling thread until the preference emits its first value.
	 */
	val confirmExit: Boolean get() = preferencesRepository.confirmForExit.blockingFirst()
}
