/*
 * Loads the customer, the promotions and the TV channels together and turns them into a main menu,
 * a promo list and a loading-or-content state for the screen. The init block calls onRefresh once,
 * and it can be called again later. Each run clears earlier subscriptions, sets the state to
 * loading and combines the three repository streams. Each result or error is pushed into three
 * BehaviorSubjects, and the public LiveData fields read from those subjects, with repeated lists
 * filtered out and the state debounced. An error is shown as a Throwable inside the promo list.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.api.entities.promo.Promo
import com.belvofen.webtv.client.modern.util.map
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.PromosRepository
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.util.RetryWithDelay
import com.belvofen.webtv.client.simple.util.toLiveData
import com.kennyc.view.MultiStateView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class MainViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Each screen state carries the MultiStateView view state it is drawn as.
     */
    interface State {
        val viewState: MultiStateView.ViewState
    }

    object LoadingState : State {
        override val viewState = MultiStateView.ViewState.LOADING
    }

    object ContentState : State {
        override val viewState = MultiStateView.ViewState.CONTENT
    }

    private val repository: CustomerRepository = CustomerRepository.getInstance(app)
    private val tvRepository: TvRepository = TvRepository.getInstance(app)
    private val promoRepository: PromosRepository = PromosRepository.getInstance(app)
    private val deviceRepository: DeviceRepository = DeviceRepository.getInstance(app)
    private val disposables = CompositeDisposable()

    /**
     * Starts as LoadingState so that state has a value before the first load finishes.
     */
    private val mState = BehaviorSubject.createDefault<State>(LoadingState)
    private val mMenu = BehaviorSubject.create<List<MenuItemType>>()
    /**
     * Holds Promo items after a successful load, or a single Throwable after an error, which is
     * why the element type is Any.
     */
    private val mPromos = BehaviorSubject.create<List<Any>>()
    // Lists are compared by a string key built from their contents
    private val menuList = mMenu.distinctUntilChanged { list -> list.joinToString(separator = "") }
    /**
     * An error is keyed only by its simple class name, so two failures of the same exception class
     * are not emitted twice. A Promo is keyed by its title, its description, its background paths
     * and its image paths.
     */
    private val promosList = mPromos
            .distinctUntilChanged { list -> list.map { if (it is Throwable) it.javaClass.simpleName else if (it is Promo) it.title + it.description + it.backgrounds.joinToString(separator = "") { it.path ?: "" }.trim() + it.images.joinToString(separator = "") { it.path ?: "" }.trim() else it.toString() }.joinToString(separator = "").trim() }

    val currentProfile: LiveData<Profile?> = repository.currentProfile.toLiveData().map { it.value }
    /**
     * If Loading is followed by Content within 300 ms, only Content reaches the screen.
     */
    val state: LiveData<State> = mState.distinctUntilChanged()
            .debounce(300, TimeUnit.MILLISECONDS)
            .toLiveData()
    val menu: LiveData<List<MenuItemType>> = menuList.toLiveData()
    val promos: LiveData<List<Any>> = promosList.toLiveData()
    val connectionType = deviceRepository.connectionType.toLiveData()
    /**
     * This is true only when the promo list holds no error and the menu is empty, so a failed load
     * never shows the warning. Nothing is emitted until both lists have emitted once.
     */
    val shouldShowNoSubscriptionsWarning: LiveData<Boolean> = Observables.combineLatest(promosList, menuList) { promos, menu ->
        promos.none { it is Throwable } && menu.isEmpty()
    }.toLiveData()

    init {
        onRefresh()
    }

    fun onRefresh() {
        val resources = getApplication<Application>().applicationContext.resources
        mState.onNext(LoadingState)
        // Disposes the previous combined subscription so that an older load can't keep writing
        // into the subjects. The container stays usable for the new subscription.
        disposables.clear()
        disposables += Observables.combineLatest(
                repository.customer,
                promoRepository.promotions,
                tvRepository.tvChannels)
                .doOnError {
                    val list = arrayListOf<MenuItemType>()
                    // When check_apps_services is false, APPS depends only on the launcher check,
                    // the same rule as in the success branch.
                    if (!resources.getBoolean(R.bool.check_apps_services) && DeviceRepository.isLauncher())
                        list.add(MenuItemType.APPS)
                    mMenu.onNext(list)
                    mPromos.onNext(listOf(it))
                    mState.onNext(ContentState)
                }
                .retryWhen(RetryWithDelay(10, TimeUnit.SECONDS))
                .subscribe {
                    val list = mutableListOf<MenuItemType>()
                    if (isTvAvailable(it.first))
                        list.add(MenuItemType.TV_CHANNELS)
                    if (isVodAvailable(it.first))
                        list.add(MenuItemType.MOVIES)
                    if (isTvShowsAvailable(it.first))
                        list.add(MenuItemType.TV_SHOWS)
                    if (resources.getBoolean(R.bool.check_apps_services)) {
                        if (isAppsAvailable(it.first))
                            list.add(MenuItemType.APPS)
                    } else if (DeviceRepository.isLauncher())
                        list.add(MenuItemType.APPS)
                    mMenu.onNext(list)
                    mPromos.onNext(it.second)
                    mState.onNext(ContentState)
                }
    }

    /**
     * Each helper counts a service only when both its service type and its content type match.
     */
    private fun isTvAvailable(customer: Customer): Boolean {
        return customer.services.any {
            it.serviceType == ServiceType.LIVE_TV && it.contentType == ContentType.TV
        }
    }

    private fun isVodAvailable(customer: Customer): Boolean {
        return customer.services.any {
            it.serviceType == ServiceType.VOD && it.contentType == ContentType.MOVIE
        }
    }

    private fun isTvShowsAvailable(customer: Customer): Boolean {
        return customer.services.any {
            it.serviceType == ServiceType.VOD && it.contentType == ContentType.TV_SHOW
        }
    }

    private fun isAppsAvailable(customer: Customer): Boolean {
        return customer.services.any {
            it.serviceType == ServiceType.APPS && it.contentType == ContentType.APP
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any running load so that it no longer writes into the subjects after the view
        // model is cleared.
        disposables.clear()
    }
}
