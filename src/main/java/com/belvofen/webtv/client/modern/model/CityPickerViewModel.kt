/*
 * Fetches the city list on construction and publishes it filtered by the current query. Fetched
 * cities are pushed into a BehaviorSubject, which combineLatest joins with query. A blank query
 * passes the whole list, and any other query keeps names that contain it, ignoring case. isLoading
 * and onError report on the fetch.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belvofen.webtv.client.api.entities.dictionary.City
import com.belvofen.webtv.client.modern.util.Event
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.simple.util.toLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class CityPickerViewModel(app: Application) : AndroidViewModel(app) {
  private val repository = AuthRepository.getInstance(app)
  private val mCities = BehaviorSubject.create<List<City>>()

  val query = BehaviorSubject.createDefault("")

  val isLoading = MutableLiveData(false)
  val onError = Event<Throwable>()
  /**
   * Nothing is emitted until the first successful load, because mCities starts empty; a query such
   * as "ber" keeps "Berlin" and drops cities whose name is null.
   */
  val cities = Observables.combineLatest(mCities, query) { c, q ->
    if (q.isBlank())
      c
    else
      c.filter { it.name?.contains(q, true) == true }
  }
    .subscribeOn(Schedulers.computation())
    .toLiveData()

  private var disposable: Disposable? = null

  init {
    load()
  }

  fun load() {
    isLoading.postValue(true)
    disposable?.dispose()
    // doFinally clears isLoading on success, on error and on dispose, so a reload that cancels
    // this one never leaves the flag set.
    disposable = repository.getCities()
      .doFinally { isLoading.postValue(false) }
      .subscribeBy(
        onSuccess = { mCities.onNext(it) },
        onError = { onError.postValue(it) }
      )
  }

  override fun onCleared() {
    super.onCleared()
    disposable?.dispose();
    disposable = null
  }
}
