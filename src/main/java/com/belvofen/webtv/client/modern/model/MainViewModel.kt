/*
 * Loads the home screen content for the current customer and exposes it as LiveData for the UI.
 * refresh() combines six repository streams (customer, promotions, channels, movies, TV shows,
 * installed apps) and filters each list by the services the customer has. It also builds the menu
 * and moves a shared state subject between loading, content and error. On failure it posts a
 * reduced menu and, on a launcher, keeps installed apps visible through a separate subscription.
 * The pipeline is retried with delay, and all subscriptions are disposed when the view model is
 * cleared.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.api.entities.promo.Promo
import com.belvofen.webtv.client.modern.model.data.MainMenuItemsCollection
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.PromosRepository
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.util.RetryWithDelay
import com.belvofen.webtv.client.simple.util.toLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class MainViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Screen states pushed into mState: LoadingState while refresh() waits for data, ContentState
     * after lists are posted, ErrorState carrying the failure.
     */
    interface State
    object LoadingState : State
    object ContentState : State
    data class ErrorState(val error: Throwable) : State

    private val customerRepository = CustomerRepository.getInstance(app)
    private val promosRepository = PromosRepository.getInstance(app)
    private val tvRepository = TvRepository.getInstance(app)
    private val moviesRepository = MoviesRepository.getInstance(app)
    private val deviceRepository = DeviceRepository.getInstance(app)
    private val tvShowsRepository = TvShowsRepository.getInstance(app)

    private val disposables = CompositeDisposable()
    /**
     * Fallback subscription to installed apps, set only in the error path and disposed on the next
     * success, the next error, or onCleared.
     */
    private var appsDisposable: Disposable? = null

    /**
     * Starts as LoadingState, so state has a value before any data arrives.
     */
    private val mState = BehaviorSubject.createDefault<State>(LoadingState)
    private val mPromos = MutableLiveData<List<Promo>>()
    private val mMenu = MutableLiveData<List<MenuItemType>>()
    private val mChannels = MutableLiveData<List<TvChannel>>()
    private val mMovies = MutableLiveData<List<VideoTitle>>()
    private val mTvShows = MutableLiveData<List<TvShow>>()
    private val mApps = MutableLiveData<List<ApplicationInfo>>()

    val state: LiveData<State>
    val promos: LiveData<List<Promo>>
    val menu: LiveData<List<MenuItemType>>
    val channels: LiveData<List<TvChannel>>
    val movies: LiveData<List<VideoTitle>>
    val tvShows: LiveData<List<TvShow>>
    val apps: LiveData<List<ApplicationInfo>>

    init {
        // Repeated states are dropped, then a state is only forwarded once no newer one arrives
        // within 2 seconds. For example, Loading followed by Content 1 second later yields only
        // Content.
        state = mState
            .distinctUntilChanged()
            .debounce(2, TimeUnit.SECONDS)
            .toLiveData()
        promos = mPromos
        menu = mMenu
        channels = mChannels
        movies = mMovies
        tvShows = mTvShows
        apps = mApps

        // This init block sits below the property declarations, so everything refresh() reads is
        // already initialized.
        refresh()
    }

    /**
     * Each availability check returns true only if some service matches both the service type and
     * the content type; a customer with no services gets false.
     */
    private fun isTvAvailable(customer: Customer): Boolean {
        return customer.services.any { it.serviceType == ServiceType.LIVE_TV && it.contentType == ContentType.TV }
    }

    private fun isMoviesAvailable(customer: Customer): Boolean {
        return customer.services.any { it.serviceType == ServiceType.VOD && it.contentType == ContentType.MOVIE }
    }

    private fun isTvShowsAvailable(customer: Customer): Boolean {
        return customer.services.any { it.serviceType == ServiceType.VOD && it.contentType == ContentType.TV_SHOW }
    }

    private fun isAppsAvailable(customer: Customer): Boolean {
        return customer.services.any { it.serviceType == ServiceType.APPS && it.contentType == ContentType.APP }
    }

    fun refresh() {
        val context = getApplication<Application>().applicationContext
        // Disposes the previous combined pipeline, so repeated calls never leave two running at
        // once.
        disposables.clear()
        mState.onNext(LoadingState)

        // combineLatest emits nothing until all six sources have produced a value, then reruns the
        // lambda whenever any source emits again.
        disposables += Observables.combineLatest(
            customerRepository.customer,
            promosRepository.promotions,
            if (context.resources.getBoolean(R.bool.replace_recommended_channels_with_all))
                tvRepository.tvChannels
            else
                tvRepository.recommendedChannels,
            moviesRepository.recommendedMovies,
            tvShowsRepository.getRecommendedTvShows(),
            deviceRepository.getInstalledApps(false)
        ) { customer: Customer,
            promos: List<Promo>,
            channels: List<TvChannel>,
            movies: List<VideoTitle>,
            tvShows: List<TvShow>,
            apps: List<ApplicationInfo> ->

            val isTvEnabled = isTvAvailable(customer)
            val isMoviesEnabled = isMoviesAvailable(customer)
            val isTvShowsEnabled = isTvShowsAvailable(customer)
            // With check_apps_services set, apps depend on an APPS/APP service; otherwise they are
            // shown only when running as a launcher.
            val isAppsEnabled = if (context.resources.getBoolean(R.bool.check_apps_services))
                isAppsAvailable(customer)
            else
                DeviceRepository.isLauncher()

            mPromos.postValue(promos)
            // Disabled sections post an empty list rather than nothing, so observers drop items
            // shown by an earlier emission.
            mChannels.postValue(if (isTvEnabled) channels else emptyList())
            mMovies.postValue(if (isMoviesEnabled) movies else emptyList())
            mTvShows.postValue(if (isTvShowsEnabled) tvShows else emptyList())
            mApps.postValue(if (isAppsEnabled) apps else emptyList())
            // The menu lists TV, movies and TV shows in that order, each only if enabled, followed
            // by whatever MainMenuItemsCollection(context) adds.
            mMenu.postValue(mutableListOf<MenuItemType>().apply {
                if (isTvEnabled) this += MenuItemType.TV_CHANNELS
                if (isMoviesEnabled) this += MenuItemType.MOVIES
                if (isTvShowsEnabled) this += MenuItemType.TV_SHOWS
                this += MainMenuItemsCollection(context)
            })

            mState.onNext(ContentState)

            // Apps now arrive through the combined stream, so any fallback subscription from an
            // earlier error is stopped.
            appsDisposable?.dispose()
            appsDisposable = null
        }
            .doOnError {
                // On error, the menu falls back to support, settings and about, and the state
                // becomes ErrorState.
                mMenu.postValue(listOf(MenuItemType.SUPPORT, MenuItemType.SETTINGS, MenuItemType.ABOUT))
                mState.onNext(ErrorState(it))

                // While content is unavailable, a launcher still shows the installed apps
                appsDisposable?.dispose()
                // This uses the same condition as the success path's launcher case, so apps keep
                // updating while content is unavailable.
                appsDisposable = if (!context.resources.getBoolean(R.bool.check_apps_services)
                    && DeviceRepository.isLauncher()
                )
                    deviceRepository.getInstalledApps(false)
                        .subscribe { apps ->
                            mApps.postValue(apps)
                        }
                else {
                    mApps.postValue(emptyList())
                    null
                }
            }
            .retryWhen(RetryWithDelay(10, TimeUnit.SECONDS))
            .subscribe()
    }

    /**
     * Disposes both the combined pipeline and any fallback apps subscription, so nothing posts to
     * the LiveData after clearing.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        appsDisposable?.dispose()
        appsDisposable = null
    }
}
