/*
 * Supplies a profile list screen with all profiles plus the current one, and records which profile
 * the user picks. The LiveData pairs the latest list from the customer repository with the latest
 * current profile. setCurrentProfileId writes the choice to preferences.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import com.belvofen.webtv.client.simple.util.toLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables

class ManageProfilesViewModel(app: Application) : AndroidViewModel(app) {

  private val context = app.applicationContext
  private val repository = CustomerRepository.getInstance(app)
  private val preferencesRepository = PreferencesRepository.getInstance(app)

  /**
   * Emits only after both repository streams have emitted, then again whenever either changes. The
   * current profile is wrapped in Nullable, so a pair can carry no current profile.
   */
  val profiles: LiveData<Pair<List<Profile>, Nullable<Profile>>> = Observables.combineLatest(
    repository.profiles,
    repository.currentProfile,
  ).toLiveData()

  private val disposables = CompositeDisposable()

  fun setCurrentProfileId(id: Long) {
    // Only stores the id; it is not checked against the profile list here.
    preferencesRepository.setCurrentProfileId(id)
  }

  override fun onCleared() {
    super.onCleared()
    disposables.clear()
  }
}
