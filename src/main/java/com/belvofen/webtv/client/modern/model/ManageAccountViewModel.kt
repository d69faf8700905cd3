/*
 * Looks up whether the account has a QR-code sign-in method and publishes that answer, any lookup
 * error and a loading/content/error screen state as LiveData. Each refresh restarts the lookup,
 * and onCleared disposes the last one.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.simple.util.toLiveData
import com.kennyc.view.MultiStateView
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class ManageAccountViewModel(app: Application) : AndroidViewModel(app) {
	
	private val mQrCodeAuthAvailable: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
	private val mError: BehaviorSubject<Throwable> = BehaviorSubject.create()
	private val mViewState: BehaviorSubject<MultiStateView.ViewState> = BehaviorSubject.createDefault(MultiStateView.ViewState.LOADING)
	
	private val authRepository = AuthRepository.getInstance(app)
	
	val hasQrAuthMethod: LiveData<Boolean> = mQrCodeAuthAvailable.distinctUntilChanged().toLiveData()
	val error: LiveData<Throwable> = mError.distinctUntilChanged().toLiveData()
	/**
	 * The 300 ms debounce lets a quick lookup show CONTENT without first flashing LOADING.
	 */
	val viewState: LiveData<MultiStateView.ViewState> = mViewState
		.debounce(300, TimeUnit.MILLISECONDS)
		.distinctUntilChanged()
		.toLiveData()
	
	private var disposable: Disposable? = null
	
	override fun onCleared() {
		disposable?.dispose()
		super.onCleared()
	}
	
	/**
	 * This block must stay below the property declarations, because refresh needs the subjects and
	 * repository already initialized.
	 */
	init {
		refresh()
	}
	
	fun refresh() {
		mViewState.onNext(MultiStateView.ViewState.LOADING)
		// Disposing first stops an older, slower lookup from overwriting the newer one's state.
		disposable?.dispose()
		disposable = authRepository.hasQrCodeAuthMethod()
			.doOnError { mViewState.onNext(MultiStateView.ViewState.ERROR) }
			.doOnSuccess { mViewState.onNext(MultiStateView.ViewState.CONTENT) }
			.subscribeBy(
				onSuccess = { mQrCodeAuthAvailable.onNext(it) },
				onError = { mError.onNext(it) }
			)
			
	}
}
