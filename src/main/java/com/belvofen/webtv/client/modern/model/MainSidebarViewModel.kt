/*
 * Builds the sidebar menu rows for a Leanback browse screen from the customer's subscribed
 * services, and exposes them with a loading flag as observables delivered on the main thread. Two
 * BehaviorSubjects hold the state: the rows, which start as a Home plus Support pair, and the
 * loading flag, which starts false. Construction calls onRefresh, which drops any earlier customer
 * subscription, raises the loading flag and subscribes to the repository's customer stream. Each
 * customer emission rebuilds the full list, an error falls back to the Home plus Support pair, and
 * onCleared ends the subscription.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.leanback.widget.PageRow
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.modern.presenter.IconHeaderItemPresenter
import com.belvofen.webtv.client.modern.ui.fragment.AccountDetailsFragment
import com.belvofen.webtv.client.modern.ui.fragment.FavoritesFragment
import com.belvofen.webtv.client.modern.ui.fragment.MainFragment
import com.belvofen.webtv.client.modern.ui.fragment.MoviesCatalogFragment
import com.belvofen.webtv.client.modern.ui.fragment.SupportFragment
import com.belvofen.webtv.client.modern.ui.fragment.TvChannelsCatalogFragment
import com.belvofen.webtv.client.modern.ui.fragment.activation.ProductActivationFragment
import com.belvofen.webtv.client.modern.ui.fragment.tv_shows.TvShowsCatalogFragment
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class MainSidebarViewModel(
    app: Application
) : AndroidViewModel(app) {

    /**
     * Equality as a data class covers icon, title, fragment and type, so the rows stream only
     * skips a rebuilt list when its fragment instances also compare equal to the previous ones.
     */
    data class MenuRow(
        val icon: Int,
        val title: String,
        val fragment: Fragment,
        val type: MenuItemType
    ) : PageRow(IconHeaderItemPresenter.IconHeaderItem(icon, title))

    /**
     * BehaviorSubject replays its latest list, so a subscriber that arrives before the repository
     * answers still gets Home and Support at once.
     */
    private val mRows = BehaviorSubject.createDefault<List<MenuRow>>(
        listOf(
            MenuRow(
                R.drawable.ic_home_solid,
                app.getString(R.string.home),
                MainFragment(),
                MenuItemType.HOME
            ),
            MenuRow(
                R.drawable.ic_support,
                app.getString(R.string.support),
                SupportFragment(),
                MenuItemType.SUPPORT
            )
        )
    )

    /**
     * Holds at most the one live customer subscription, because onRefresh clears it before adding
     * a new one.
     */
    private val disposables = CompositeDisposable()
    private val repository = CustomerRepository.getInstance(app)

    /**
     * List equality compares element by element using MenuRow equality, so only a list equal to
     * the previous one is suppressed.
     */
    val rows: Observable<List<MenuRow>> = mRows
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())

    private val mIsLoading = BehaviorSubject.createDefault(false)

    val isLoading: Observable<Boolean> = mIsLoading
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())

    init {
        // Runs after all the property initializers above, so disposables, repository and
        // mIsLoading already exist when onRefresh uses them; placing this block above them would
        // reach uninitialized fields.
        onRefresh()
    }

    /**
     * Can be called again to retry, for example after the error fallback, because an Rx error ends
     * the subscription and no further customer updates arrive until then.
     */
    fun onRefresh() {
        val context = getApplication<Application>().applicationContext

        // Set before subscribing and reset on the first emission or on an error, so the flag is
        // true only while the first customer value is awaited.
        mIsLoading.onNext(true)

        // Disposes the previous subscription so repeated refreshes never stack two streams writing
        // into mRows.
        disposables.clear()
        // Every emission builds the list in a fixed order: Home, optional TV Channels, Movies and
        // TV Shows, then Favorites, one account row and Support. For example, a customer whose
        // only service is VOD with MOVIE content gets five rows: Home, Movies, Favorites, the
        // account row and Support.
        disposables += repository.customer
            .subscribeBy(
                onNext = { details ->
                    mIsLoading.onNext(false)

                    val rows = mutableListOf<MenuRow>()

                    rows += MenuRow(
                        R.drawable.ic_home_solid,
                        getApplication<Application>().getString(R.string.home),
                        MainFragment(),
                        MenuItemType.HOME
                    )

                    if (details.services.any { service ->
                            service.serviceType == ServiceType.LIVE_TV &&
                                    service.contentType == ContentType.TV
                        }) {
                        // Needs at least one service that matches both LIVE_TV and TV content; a
                        // LIVE_TV service with other content does not add this row.
                        rows += MenuRow(
                            R.drawable.ic_tv_solid,
                            getApplication<Application>().getString(R.string.tv_channels),
                            TvChannelsCatalogFragment(),
                            MenuItemType.TV_CHANNELS
                        )
                    }

                    if (details.services.any { service ->
                            service.serviceType == ServiceType.VOD &&
                                service.contentType == ContentType.MOVIE
                        }) {
                        rows += MenuRow(
                            R.drawable.ic_movie_library,
                            getApplication<Application>().getString(R.string.movies),
                            MoviesCatalogFragment(),
                            MenuItemType.MOVIES
                        )
                    }

                    if (details.services.any { service ->
                            service.serviceType == ServiceType.VOD &&
                                service.contentType == ContentType.TV_SHOW
                        }) {
                        // VOD services are checked separately by content type, so a single VOD
                        // MOVIE service adds Movies but not TV Shows.
                        rows += MenuRow(
                            R.drawable.ic_tv_shows_modern,
                            getApplication<Application>().getString(R.string.tv_shows),
                            TvShowsCatalogFragment(),
                            MenuItemType.TV_SHOWS
                        )
                    }

                    rows += MenuRow(
                        R.drawable.ic_favorite_on,
                        getApplication<Application>().getString(R.string.favorites),
                        FavoritesFragment(),
                        MenuItemType.FAVORITES
                    )

                    val isActivationCode = context.resources.getBoolean(R.bool.ui_display_subscriptions)
                    rows +=
                        if (isActivationCode) {
                            // The ui_display_subscriptions resource boolean picks the account row:
                            // true gives the Account title with AccountDetailsFragment, and false
                            // gives My account with ProductActivationFragment, both under the same
                            // icon.
                            MenuRow(
                                R.drawable.ic_account,
                                context.getString(R.string.account),
                                AccountDetailsFragment(),
                                MenuItemType.ACCOUNT
                            )
                        } else {
                            MenuRow(
                                R.drawable.ic_account,
                                context.getString(R.string.my_account),
                                ProductActivationFragment(),
                                MenuItemType.MANAGE_ACCOUNT
                            )
                        }

                    rows += MenuRow(
                        R.drawable.ic_support,
                        getApplication<Application>().getString(R.string.support),
                        SupportFragment(),
                        MenuItemType.SUPPORT
                    )

                    mRows.onNext(rows)
                },
                onError = {
                    mIsLoading.onNext(false)

                    mRows.onNext(
                        listOf(
                            MenuRow(
                                R.drawable.ic_home_solid,
                                getApplication<Application>().getString(R.string.home),
                                MainFragment(),
                                MenuItemType.HOME
                            ),
                            MenuRow(
                                R.drawable.ic_support,
                                getApplication<Application>().getString(R.string.support),
                                SupportFragment(),
                                MenuItemType.SUPPORT
                            )
                        )
                    )
                }
            )
    }

    override fun onCleared() {
        super.onCleared()

        // Ends the customer subscription when the view model is destroyed, so no later emission
        // writes into subjects that nobody observes any more.
        disposables.clear()
    }
}
