/*
 * Supplies the list of installed apps to show, from one of three sources: all apps, favorite apps,
 * or apps whose label matches a search. Each load method clears the previous subscription, so only
 * the latest request writes to `appsSubject`. It also raises the loading flag until that request
 * delivers a list. `isLoading` smooths the flag so that short loads do not flicker.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application
import android.content.pm.ApplicationInfo

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.repository.DeviceRepository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class AppsViewModel(app: Application) : AndroidViewModel(app) {
    private val appsSubject = BehaviorSubject.createDefault<List<ApplicationInfo>>(emptyList())
    private val repository = DeviceRepository.getInstance(app)
    private val disposables = CompositeDisposable()
    private val pm = app.applicationContext.packageManager


    val apps: Observable<List<ApplicationInfo>> = appsSubject.distinctUntilChanged()

    private val isLoadingSubject = BehaviorSubject.createDefault(false)

    /**
     * The current flag is emitted at once, then later changes only after 200 ms of quiet. A true
     * followed by false 50 ms later thus yields just false, which the outer distinctUntilChanged
     * drops if false was already emitted.
     */
    val isLoading: Observable<Boolean> = Observable.concatArrayEager(
        Observable.just(isLoadingSubject.value ?: false),
        isLoadingSubject.distinctUntilChanged()
            .debounce(200, TimeUnit.MILLISECONDS)
    ).distinctUntilChanged()

    fun isAppFavorite(packageName: String): Boolean {
        // Blocks the calling thread until the repository emits a first value.
        return repository.isAppFavorite(packageName).blockingFirst()
    }

    fun toggleAppFavorite(packageName: String) {
        repository.toggleAppFavorite(packageName).subscribe()
    }

    fun loadAll() {
        isLoadingSubject.onNext(true)
        // Clearing before subscribing stops an earlier load from overwriting the new result.
        disposables.clear()
        disposables += repository.getInstalledApps(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                appsSubject.onNext(it)
                isLoadingSubject.onNext(false)
            }
    }

    fun loadFavorite() {
        isLoadingSubject.onNext(true)
        disposables.clear()
        disposables += repository.favoriteApps
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                appsSubject.onNext(it)
                isLoadingSubject.onNext(false)
            }
    }

    fun search(query: String) {
        disposables.clear()
        // A blank query empties the list without querying the repository.
        if (query.isBlank()) {
            appsSubject.onNext(emptyList())
            isLoadingSubject.onNext(false)
        } else {
            isLoadingSubject.onNext(true)
            disposables += repository.getInstalledApps(false)
                .observeOn(Schedulers.computation())
                .map {
                    return@map it.filter { app ->
                        app.loadLabel(pm).toString().toLowerCase()
                            .contains(query.toLowerCase())
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    appsSubject.onNext(it)
                    isLoadingSubject.onNext(false)
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
