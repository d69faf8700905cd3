/*
 * Backs a screen that creates, edits or deletes one profile. The id pushed through setProfileId
 * drives a stream of the stored profile, which seeds the editable LiveData fields. save and delete
 * read those fields and the id back, then call the customer repository. An id below zero, or no id
 * at all, means a new profile.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.belvofen.webtv.client.modern.util.map
import com.belvofen.webtv.client.repository.AvatarsRepository
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.toMutableLiveData
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class ManageProfileViewModel(app: Application) : AndroidViewModel(app) {

  private val customerRepository = CustomerRepository.getInstance(app)
  private val mProfileId: BehaviorSubject<Long> = BehaviorSubject.create()
  /**
   * switchMap drops the lookup for an earlier id whenever a new id is pushed, so the fields follow
   * the latest id only.
   */
  private val mProfile = mProfileId.switchMap { customerRepository.getProfile(it) }
  /**
   * Holds a one-shot capture of the first non-null profile. save and delete clear this container,
   * which also disposes that capture if it has not fired yet.
   */
  private val disposables = CompositeDisposable(
    mProfile.filter { it.isNotNull }.firstElement().subscribe { mProfileObject = it.value }
  )
  private var mProfileObject: Profile? = null

  val profile: Profile?
    get() = mProfileObject

  val isLoading = MutableLiveData(false)

  private val avatars = AvatarsRepository.getInstance(app)

  val name = mProfile.map { it.value?.name ?: "" }.toMutableLiveData()
  /**
   * A new profile (null value) gets a random icon from the first avatar pack, so the icon starts
   * out non-blank.
   */
  val icon = mProfile.map { it.value?.iconUrl ?: avatars.packs.first().icons.random() }.toMutableLiveData()
  val parentalRestrictions = mProfile.map { it.value?.parentalRestrictions ?: Profile.PG_DISABLED }.toMutableLiveData()
  val requirePin = mProfile.map { it.value?.requirePin ?: false }.toMutableLiveData()
  /**
   * Re-pairs the latest name and icon whenever either changes. The result is true only when both
   * are non-blank; for example, name "Ann" with an empty icon gives false.
   */
  val canSave: LiveData<Boolean> = MediatorLiveData<Pair<String?, String?>>().apply {
    addSource(name) { value = it to icon.value }
    addSource(icon) { value = name.value to it }
  }.map { (name, icon) -> !name.isNullOrBlank() && !icon.isNullOrBlank() }

  // A new profile starts with parental restrictions on when PG rating is enabled
  private val ratingDisposable = Observables.combineLatest(
    customerRepository.isPgRatingEnabled,
    mProfileId
  )
    .filter { it.second < 0 }
    .map { it.first }
    .firstElement()
    .subscribe { parentalRestrictions.postValue(if (it) 1 else 0) }

  /**
   * The streams above emit only after this is called. A negative id marks a new profile, which
   * also triggers the parental restrictions default.
   */
  fun setProfileId(id: Long) {
    mProfileId.onNext(id)
  }

  fun save(onSaved: () -> Unit) {
    // If no id has been set, it counts as -1, so save creates a new profile.
    val profileId = mProfileId.value ?: -1
    // A blank or missing name or icon returns before any repository call, matching canSave.
    val name = name.value?.ifBlank { return } ?: return
    val icon = icon.value?.ifBlank { return } ?: return
    val parentalRestrictions = parentalRestrictions.value ?: 0
    val requirePin = requirePin.value ?: false
    isLoading.postValue(true)
    // Disposes any pending save or delete before starting this one.
    disposables.clear()
    disposables += if (profileId < 0) {
      customerRepository.createProfile(name, icon, parentalRestrictions, requirePin)
    } else {
      customerRepository.updateProfile(profileId, name, icon, parentalRestrictions, requirePin)
    }
      .andThen(Completable.timer(500, TimeUnit.MILLISECONDS))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        // Runs on the main thread 500 ms after the repository call completes.
        onSaved()
        isLoading.postValue(false)
      }, {
        // On failure only the loading flag is reset; onSaved is not called.
        isLoading.postValue(false)
      })
  }

  fun delete(onComplete: () -> Unit) {
    val profileId = mProfileId.value ?: -1
    // Only a stored profile can be deleted; a new or unset id does nothing.
    if (profileId < 0) {
      return
    }
    disposables.clear()
    disposables += customerRepository.deleteProfile(profileId)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { onComplete() }
  }

  override fun onCleared() {
    super.onCleared()
    disposables.clear()
    ratingDisposable.dispose()
  }
}
