/*
 * Runs the main home screen: it inflates fragment_main, binds its buttons, menu list and promo
 * pager to LiveData from a MainViewModel scoped to the activity, and opens other fragments through
 * add or replace when an item is chosen. As a SubscriptionsChecker callback it shows modal
 * warnings about missing or expiring subscriptions, and it closes any earlier modal before opening
 * a new one. One main-thread Handler drives two self-rescheduling tasks: one moves focus to the
 * first menu item once that item exists, and one advances the promo pager every ten seconds. A
 * fragment passed to open before attachment is held and added in onCreate.
 */
package com.belvofen.webtv.client.simple.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.common.NavigatePath
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.api.entities.promo.Promo
import com.belvofen.webtv.client.api.entities.promo.PromoType
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.system.SubscriptionsChecker
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.MainViewModel
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.presenter.ErrorPresenter
import com.belvofen.webtv.client.simple.presenter.MenuItemTypePresenter
import com.belvofen.webtv.client.simple.presenter.PromoPresenter
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.apps.ApplicationsCatalogFragment
import com.belvofen.webtv.client.simple.ui.fragment.profiles.ManageProfilesFragment
import com.belvofen.webtv.client.simple.ui.fragment.settings.ProductActivationFragment
import com.belvofen.webtv.client.simple.ui.fragment.settings.SettingsFragment
import com.belvofen.webtv.client.simple.ui.fragment.tv.catalog.TvCatalogFragment
import com.belvofen.webtv.client.simple.ui.fragment.tv.playback.TvPlaybackFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.MoviesCatalogFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.SeasonDetailsFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.TvShowDetailsFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.TvShowsCatalogFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.EpisodePlaybackFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.MoviePlaybackFragment
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.ItemPresenterSelector
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.hideKeyboard
import com.belvofen.webtv.client.simple.util.init
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.replace
import com.belvofen.webtv.client.simple.util.ui.view.Pager
import com.kennyc.view.MultiStateView
import io.reactivex.disposables.CompositeDisposable
import de.hdodenhof.circleimageview.CircleImageView
import android.widget.Button
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import java.io.Closeable
import java.text.SimpleDateFormat

// Views of fragment_main.
private val View.accountDetails get() = findViewById<CircleImageView>(R.id.accountDetails)
/**
 * Each of these getters searches the view tree with findViewById on every access; nothing is
 * cached, so repeated use inside observers repeats the lookup.
 */
private val View.accountDetailsForeground get() = findViewById<View>(R.id.accountDetailsForeground)
private val View.activate get() = findViewById<Button>(R.id.activate)
private val View.logoBig get() = findViewById<ImageViewCompat>(R.id.logoBig)
private val View.logoSmall get() = findViewById<ImageViewCompat>(R.id.logoSmall)
private val View.menu get() = findViewById<RecyclerView>(R.id.menu)
private val View.networkSettings get() = findViewById<AppCompatImageButton>(R.id.networkSettings)
private val View.noSubscriptionsCard get() = findViewById<CardView>(R.id.noSubscriptionsCard)
private val View.loadingView get() = findViewById<MultiStateView>(R.id.loadingViewRoot)
private val View.promos get() = findViewById<Pager>(R.id.promos)
private val View.settings get() = findViewById<AppCompatImageButton>(R.id.settings)

class MainFragment : Fragment(), SubscriptionsChecker.Callback, ViewPager.OnPageChangeListener {

    // The ViewModel is scoped to the host activity, so other fragments of that activity can reach
    // the same instance. It is created lazily on first access, and activity!! throws if that
    // access happens while the fragment is detached.
    private val model: MainViewModel by lazy { ViewModelProvider(activity!!).get(MainViewModel::class.java) }
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup runs only when a context exists, so a detached fragment neither registers the
        // callback nor starts the focus task.
        context?.let {
            AnalyticsTracker.getInstance(it).logView(this)
            activity?.hideKeyboard()

            // This adds a fragment that open queued before attachment, and clears it so it is
            // added only once.
            startFragment?.let {
                add(it)
                startFragment = null
            }
            // This is posted before any view exists, so the runnable polls until the menu's first
            // row has been laid out.
            handler.post(runnable)

            // The registration is undone in onDestroy; without that removal the checker would keep
            // calling into a destroyed fragment.
            SubscriptionsChecker.addCallback(requireContext(), this@MainFragment)
        }
    }

    private var startFragment: Fragment? = null
    // Only one pending fragment is kept: a second call before attachment overwrites the first, so
    // only the last one is opened.
    fun open(fragment: Fragment) {
        if (isAdded) {
            add(fragment)
        } else {
            startFragment = fragment
        }

    }

    // This holds the currently shown dialog so that each new warning closes the previous one and
    // onDestroy can close whatever is still open.
    private var modal: Closeable? = null
    override fun onNoActiveSubscriptions(voucherEnabled: Boolean) {
        context?.let {
            modal?.close()
            val builder = Modal.Builder(it)
                .setColorRes(R.color.color_error)
                .setTitle(it.getString(R.string.no_active_subscriptions))
                .setMessage(it.getString(R.string.no_active_subscriptions_message))
            // Without vouchers the dialog offers only Cancel; with vouchers an extra button opens
            // product activation.
            if (voucherEnabled)
                builder.setPositiveButton(R.string.add_subscription) { add(ProductActivationFragment()) }

            modal = builder.setNegativeButton(R.string.cancel).show()
        }
    }

    override fun onSubscriptionExpireSoon(subscription: Subscription, voucherEnabled: Boolean) {
        context?.let {
            // Only the first product's title is used, and the title becomes an empty string when
            // there are no products.
            val product = subscription.products.firstOrNull()
            val title = product?.title ?: ""
            val message = it.getString(
                R.string.subscription_x_will_expire_on_x,
                title,
                SimpleDateFormat.getDateTimeInstance().format(subscription.expires)
            )
            val showSubs = it.resources.getBoolean(R.bool.ui_display_subscriptions)
            modal?.close()
            val builder = Modal.Builder(it)
                .setColorRes(R.color.color_error)
                .setTitle(it.getString(R.string.your_subscriptions_will_expire_soon))
                .setMessage(message)
            // The positive button depends on two flags. With both true it opens the subscriptions
            // settings; with only voucherEnabled it opens product activation; if voucherEnabled is
            // false, only Cancel is shown, whatever showSubs is.
            if (showSubs && voucherEnabled) {
                builder.setPositiveButton(R.string.open_subscriptions) {
                    add(SettingsFragment.create(SettingsFragment.Category.SUBSCRIPTIONS))
                }
            } else if (voucherEnabled) {
                builder.setPositiveButton(R.string.add_subscription) {
                    add(ProductActivationFragment())
                }
            }
            modal = builder.setNegativeButton(R.string.cancel).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        // Passing null removes every pending post on this handler, which stops both the focus
        // poller and the banner timer.
        handler.removeCallbacksAndMessages(null)
        modal?.close()
        SubscriptionsChecker.removeCallback(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main, container, false).apply {
            // The foreground overlay mirrors the avatar's focus, so the selected state shows focus
            // on a TV remote.
            accountDetails.setOnFocusChangeListener { _, hasFocus ->
                accountDetailsForeground.isSelected = hasFocus
            }
            accountDetails.visibility = if (resources.getBoolean(R.bool.profiles_enabled)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // These observers are tied to viewLifecycleOwner, so they stop when the view is
            // destroyed even though the fragment may live on. A null profile or icon falls back to
            // ic_user_circle.
            model.currentProfile.observe(viewLifecycleOwner) { profile ->
                accountDetails.loadUrl(profile?.iconUrl, R.drawable.ic_user_circle)
            }
            findViewById<View>(R.id.activate).setOnClickListener {
                add(ProductActivationFragment())
            }
            loadingView.getView(MultiStateView.ViewState.LOADING)?.let {
                it.findViewById<TextView>(R.id.title).text =
                    getString(R.string.welcome_to_placeholder, getString(R.string.app_name))
            }

            // Clicking a menu row calls openMenu with the row's MenuItemType.
            val menuManager = menu.init(MenuItemTypePresenter(::openMenu))
            val promoPresenter = PromoPresenter(viewLifecycleOwner, ::openPromo)
            // The error page's retry action calls model.onRefresh.
            val errorPresenter = ErrorPresenter(model::onRefresh)
            promos.addOnPageChangeListener(this@MainFragment)
            // Each pager item must be either a Promo or a Throwable; any other value in
            // model.promos throws IllegalArgumentException here.
            val promosManager = promos.init(object : ItemPresenterSelector<Any> {
                @Suppress("unchecked_cast")
                override fun getItemPresenter(item: Any, position: Int, totalCount: Int) = when (item) {
                    is Promo -> promoPresenter as ItemPresenter<Any>
                    is Throwable -> errorPresenter as ItemPresenter<Any>
                    else -> throw IllegalArgumentException("Unsupported item $item")
                }
            })

            // Wi-Fi is the fallback icon, so VPN, Wi-Fi and null all show ic_wifi.
            model.connectionType.observe(viewLifecycleOwner) {
                networkSettings.setImageResource(
                    when (it) {
                        DeviceRepository.NetworkType.ETHERNET -> R.drawable.ic_ethernet
                        DeviceRepository.NetworkType.BLUETOOTH -> R.drawable.ic_bluetooth
                        DeviceRepository.NetworkType.NONE -> R.drawable.no_connection
                        else -> R.drawable.ic_wifi
                    }
                )
            }

            // A null state, or one without a viewState, shows the loading view.
            model.state.observe(viewLifecycleOwner) { state ->
                loadingView.viewState = state?.viewState ?: MultiStateView.ViewState.LOADING
            }

            // This requests focus on the activate button whenever the warning appears, so remote
            // navigation lands on it.
            model.shouldShowNoSubscriptionsWarning.observe(viewLifecycleOwner) { show ->
                noSubscriptionsCard.visibility = when (show) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                if (show) {
                    findViewById<View>(R.id.activate).postRequestFocus()
                }
            }

            // With an empty menu, pressing down from the three top buttons moves to the promo
            // pager; otherwise it moves to the menu.
            model.menu.observe(viewLifecycleOwner) {
                menuManager.setItems(it)
                val nextFocusId =
                    if (it.isEmpty()) promos.id
                    else menu.id
                networkSettings.nextFocusDownId = nextFocusId
                accountDetails.nextFocusDownId = nextFocusId
                settings.nextFocusDownId = nextFocusId
            }

            model.promos.observe(viewLifecycleOwner) {
                // A single Throwable in the list marks the whole emission as an error.
                val isError = it.firstOrNull { item -> item is Throwable } != null

                // The promo presenter gets only the Promo items, while the pager gets the full
                // list, error items included.
                promoPresenter.items.postValue(it.filterIsInstance<Promo>())
                promosManager.items = it
                // With an error present, the pager stops wrapping, so the error page cannot be
                // scrolled endlessly.
                promosManager.infinite = !isError
                // Earlier timers are removed first, so repeated emissions never stack several
                // auto-advance loops. For example, [Promo, Promo] restarts a 10 s timer;
                // [Throwable] or an empty list leaves none running.
                this@MainFragment.handler.removeCallbacks(bannerSwitchingRunnable)
                if (it.isNotEmpty() && !isError)
                    this@MainFragment.handler.postDelayed(bannerSwitchingRunnable, PROMO_SWITCHING_TIMEOUT)
                // The transition animates the visibility changes that follow. The inflated root is
                // the ViewGroup passed here.
                TransitionManager.beginDelayedTransition(this as ViewGroup)
                promos.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                // Start far from page 0 so the infinite pager can be scrolled in both directions.
                // The pager places a page at position * width pixels, an Int: a start at
                // Integer.MAX_VALUE / 2 overflowed it and no page was drawn.
                promos.setCurrentItem(Short.MAX_VALUE.toInt(), false)
                // The two logos swap: with no promos the big logo shows and the small one is
                // hidden, keeping its space.
                logoSmall.visibility = if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
                logoBig.visibility = if (it.isEmpty()) View.VISIBLE else View.INVISIBLE

            }

            networkSettings.setOnClickListener {
                // runCatching turns a failed launch, such as a device with no activity for the
                // intent, into a toast instead of a crash.
                runCatching {
                    // This choice differs from the icon choice: VPN opens VPN settings, while
                    // NONE, Wi-Fi and null open Wi-Fi settings.
                    when (model.connectionType.value) {
                        DeviceRepository.NetworkType.ETHERNET -> startActivity(Intent("android.settings.ETHERNET_SETTINGS"))
                        DeviceRepository.NetworkType.VPN -> startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
                        DeviceRepository.NetworkType.BLUETOOTH -> startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                        else -> startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    }
                }.onFailure {
                    Toast.makeText(requireContext(), R.string.unable_to_open_this_setting, Toast.LENGTH_LONG)
                        .show()
                }
            }

            accountDetails.setOnClickListener {
                add(ManageProfilesFragment())
            }
            settings.setOnClickListener {
                add(SettingsFragment.create(SettingsFragment.Category.ACCOUNT))
            }
        }
    }

    private fun openMenu(menuItemType: MenuItemType) {
        // Any menu type not listed here is ignored.
        when (menuItemType) {
            MenuItemType.APPS -> add(ApplicationsCatalogFragment())
            MenuItemType.TV_SHOWS -> add(TvShowsCatalogFragment())
            MenuItemType.MOVIES -> add(MoviesCatalogFragment())
            MenuItemType.TV_CHANNELS -> add(TvCatalogFragment())
            else -> {
            }
        }
    }

    private fun openPromo(promo: Promo) {
        // A promo without options or an action does nothing.
        val action = promo.options?.action ?: return
        val id = action.id
        val tvShowId = action.tvShowId
        val tvShowSeasonId = action.seasonId
        // In general a missing id falls back to a catalog. With an id, playback screens are opened
        // with replace, while detail and catalog screens are opened with add on top.
        when (promo.type) {
            PromoType.TV_CHANNEL -> {
                if (id == null) {
                    add(TvCatalogFragment())
                } else {
                    // The channel starts playing inside an AllPlaylist.
                    replace(TvPlaybackFragment.create(id, AllPlaylist()))
                }
            }
            PromoType.TV_SHOW -> {
                if (id == null) {
                    add(TvShowsCatalogFragment())
                } else {
                    add(TvShowDetailsFragment.create(id))
                }
            }
            PromoType.VOD_MOVIE -> {
                if (id == null) {
                    add(MoviesCatalogFragment())
                } else {
                    replace(MoviePlaybackFragment.create(id))
                }
            }
            PromoType.TV_SHOW_SEASON -> {
                // A season needs both its own id and the show id; if either is missing, the TV
                // shows catalog opens.
                if (id != null && tvShowId != null) {
                    add(SeasonDetailsFragment.create(tvShowId, id))
                } else {
                    add(TvShowsCatalogFragment())
                }
            }
            PromoType.TV_SHOW_EPISODE -> {
                // An episode needs its id, the show id and the season id. Without all three, the
                // TV shows catalog opens.
                if (id == null || tvShowId == null || tvShowSeasonId == null) {
                    add(TvShowsCatalogFragment())
                } else {
                    replace(EpisodePlaybackFragment.create(tvShowId, tvShowSeasonId, id))
                }
            }
            PromoType.NAVIGATE -> {
                // Any unhandled path, like any unhandled promo type, only logs a warning.
                when (action.path) {
                    NavigatePath.ABOUT -> add(SettingsFragment.create(SettingsFragment.Category.ABOUT))
                    NavigatePath.CUSTOMER_DETAILS -> add(SettingsFragment.create(SettingsFragment.Category.ACCOUNT))
                    NavigatePath.SETTINGS -> add(SettingsFragment())
                    NavigatePath.SUPPORT -> add(SettingsFragment.create(SettingsFragment.Category.SUPPORT))
                    else -> Log.w("Promo", "can't navigate promo $promo")
                }
            }
            else -> Log.w("Promo", "can't navigate promo $promo")
        }
    }

    override fun onPageScrollStateChanged(state: Int) = Unit
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
    override fun onPageSelected(position: Int) = Unit

    // Both runnables post to this main-thread handler, so UI access inside them runs on the UI
    // thread.
    private val handler = Handler(Looper.getMainLooper())
    private val runnable = FocusOnFirstItemRunnable()

    // The pager advances one page with animation and reposts itself every ten seconds. When the
    // view is gone, the let block is skipped and the loop ends on its own.
    private val bannerSwitchingRunnable = object : Runnable {
        override fun run() {
            view?.findViewById<Pager>(R.id.promos)?.let {
                // Starting from Short.MAX_VALUE leaves about a million forward steps (pages of
                // 1920 px) before the page offsets could overflow.
                val index = it.currentItem + 1
                view?.findViewById<Pager>(R.id.promos)?.setCurrentItem(index, true)
                handler.postDelayed(this, PROMO_SWITCHING_TIMEOUT)
            }
        }
    }

    // This task polls every 100 ms until the menu's first row view exists, then requests focus
    // once and stops. If the menu never gets a first row, it keeps polling until onDestroy clears
    // the handler.
    private inner class FocusOnFirstItemRunnable : Runnable {
        override fun run() {
            val view = view?.findViewById<RecyclerView>(R.id.menu)?.layoutManager?.findViewByPosition(0)
            if (view == null) {
                handler.postDelayed(this, 100)
            } else {
                view.postRequestFocus()
            }
        }
    }

    companion object {
        /**
         * This is the delay in milliseconds between automatic promo page switches, that is, 10
         * seconds.
         */
        private const val PROMO_SWITCHING_TIMEOUT = 10_000L
    }
}
