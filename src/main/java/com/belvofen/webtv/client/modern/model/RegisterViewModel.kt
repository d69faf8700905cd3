/*
 * Signs a user up with email and password, plus the city held in the city LiveData, and exposes a
 * loading flag and an error event to the view.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.dictionary.City
import com.belvofen.webtv.client.modern.util.Event
import com.belvofen.webtv.client.repository.AuthRepository
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class RegisterViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = AuthRepository.getInstance(app)

    private var disposable: Disposable? = null

    val isLoading = MutableLiveData<Boolean>(false)

    /**
     * City selection is enabled only when the register_country string resource is not blank.
     */
    val isCityEnabled = !app.getString(R.string.register_country).isBlank()
    val error = Event<Throwable>()
    val city = MutableLiveData<City>()

    fun register(email: String, password: String) {
        isLoading.postValue(true)
        // A previous sign-up request is disposed so only the latest one reports back.
        disposable?.dispose()
        // ignoreElement drops the result value. doFinally resets isLoading on success, on error or
        // on disposal, and only errors are posted.
        disposable = repository.signUpEmail(email, password, city.value).ignoreElement()
            .doFinally {
                isLoading.postValue(false)
            }
            .subscribeBy(
                onError = {
                    error.postValue(it)
                }
            )
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }
}
