/*
 * Builds the home browse screen of a TV client as a sparse list of rows (error, promos, menu,
 * channels, movies, TV shows, apps), each filled or removed as MainViewModel's live data arrives.
 * Clicks on content items, menu items, headers and promos all end in onItemClicked or
 * handlePromoButtonClick, which map a menu type or content class to a fragment opened with add or
 * replace, or to an activity start. A custom HeadersFragment swaps leanback's header list for a
 * layout with a profile header, and writes the base class's private grid and pending-transition
 * fields through reflectionProperty. PromoSwitcher steps the promo row back and forth every ten
 * seconds once that row is selected. Subscription callbacks show one modal at a time, closing the
 * previous one first and closing any open one on destroy.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.HeadersSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SinglePresenterSelector
import androidx.leanback.widget.SparseArrayObjectAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.common.NavigatePath
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.api.entities.promo.Promo
import com.belvofen.webtv.client.api.entities.promo.PromoType
import com.belvofen.webtv.client.modern.model.MainViewModel
import com.belvofen.webtv.client.modern.model.data.ErrorRow
import com.belvofen.webtv.client.modern.presenter.ApplicationInfoPresenter
import com.belvofen.webtv.client.modern.presenter.ErrorPresenter
import com.belvofen.webtv.client.modern.presenter.IconHeaderItemPresenter
import com.belvofen.webtv.client.modern.presenter.MenuItemTypePresenter
import com.belvofen.webtv.client.modern.presenter.PromoPresenter
import com.belvofen.webtv.client.modern.presenter.TvChannelPresenter
import com.belvofen.webtv.client.modern.presenter.TvShowCardPresenter
import com.belvofen.webtv.client.modern.presenter.VideoTitlePresenter
import com.belvofen.webtv.client.modern.presenter.selector.ListRowErrorPresenterSelector
import com.belvofen.webtv.client.modern.ui.activity.AboutActivity
import com.belvofen.webtv.client.modern.ui.activity.AppSettingsActivity
import com.belvofen.webtv.client.modern.ui.fragment.activation.ProductActivationFragment
import com.belvofen.webtv.client.modern.ui.fragment.tv_shows.SeasonDetailsFragment
import com.belvofen.webtv.client.modern.ui.fragment.tv_shows.TvShowDetailsFragment
import com.belvofen.webtv.client.modern.ui.fragment.tv_shows.TvShowsCatalogFragment
import com.belvofen.webtv.client.modern.util.DefaultDiffCallback
import com.belvofen.webtv.client.modern.util.toList
import com.belvofen.webtv.client.modern.util.diff.SimpleDiffCallback
import com.belvofen.webtv.client.modern.util.add
import com.belvofen.webtv.client.modern.util.replace
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.modern.util.ui.MultiStateBrowseFragment
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.system.SubscriptionsChecker
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.profiles.ManageProfilesFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.EpisodePlaybackFragment
import com.belvofen.webtv.client.simple.util.KeyEventListener
import com.belvofen.webtv.client.simple.util.getDrawableCompat
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.belvofen.webtv.client.simple.util.toast
import com.kennyc.view.MultiStateView

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.Closeable
import java.text.SimpleDateFormat

import kotlin.reflect.KProperty
import kotlin.properties.ReadWriteProperty

/**
 * The fragment registers itself for item clicks and selection, search clicks, subscription checks
 * and, via the headers fragment, header clicks and selection; the row selector receives it as the
 * retry target for error rows.
 */
class MainFragment : MultiStateBrowseFragment(),
    ErrorPresenter.OnRetryListener,
    OnItemViewClickedListener,
    KeyEventListener,
    SubscriptionsChecker.Callback,
    HeadersSupportFragment.OnHeaderClickedListener,
    OnItemViewSelectedListener,
    HeadersSupportFragment.OnHeaderViewSelectedListener {

    /**
     * Header rows shown in the headers list; onHeaderClicked casts each clicked row back to
     * MenuRow to read menu, so every entry put into headersAdapter must be a MenuRow.
     */
    class MenuRow(
        context: Context,
        val menu: MenuItemType
    ) : Row(
        IconHeaderItemPresenter.IconHeaderItem(context, menu.iconResId, menu.titleResId)
    )

    /**
     * Rows are keyed by the companion index constants, so the screen order follows the keys and
     * not the order data arrives in: channels arriving first still land at key 3, below promos at
     * key 1.
     */
    private val adapter = SparseArrayObjectAdapter(ListRowErrorPresenterSelector(this))

    private var preferencesRepository: PreferencesRepository? = null
    /**
     * Scoped to this fragment by ViewModelProvider(this) and created on first access, which is the
     * state observer in onCreate.
     */
    private val model: MainViewModel by lazy { ViewModelProvider(this)[MainViewModel::class.java] }

    private val promosPresenter = PromoPresenter()
    /**
     * The presenter gets the whole promo list directly (see the promos observer) as well as
     * through this adapter.
     */
    private val promosAdapter = ArrayObjectAdapter(promosPresenter)
    private val promosRow = ListRowErrorPresenterSelector.UnelevatedListRow(promosAdapter)

    /**
     * Has no presenter of its own; it is handed to the headers fragment in onViewCreated, whose
     * rows are drawn by the selector set in onCreate.
     */
    private val headersAdapter = ArrayObjectAdapter()

    private val menuAdapter = ArrayObjectAdapter(MenuItemTypePresenter())
    /**
     * Starts with an empty header; the promos observer replaces the header once promos are known.
     */
    private val menuRow: ListRow by lazy { ListRow(HeaderItem(""), menuAdapter) }

    private val channelsAdapter = ArrayObjectAdapter(TvChannelPresenter())
    private val channelsRow: ListRow by lazy {
        // Lazy because getString and resources need an attached fragment; the boolean resource
        // picks an all-channels title or a recommended-channels title for the same adapter.
        ListRow(
            HeaderItem(
                getString(
                    if (resources.getBoolean(R.bool.replace_recommended_channels_with_all)) {
                        R.string.all_channels
                    } else {
                        R.string.recommended_tv_channels
                    }
                )
            ),
            channelsAdapter
        )
    }

    private val moviesAdapter = ArrayObjectAdapter(VideoTitlePresenter())
    private val moviesRow by lazy {
        ListRow(HeaderItem(getString(R.string.recommended_movies)), moviesAdapter)
    }

    private val tvShowsAdapter = ArrayObjectAdapter(TvShowCardPresenter())
    private val tvShowsRow by lazy {
        ListRow(HeaderItem(getString(R.string.recommended_tv_shows)), tvShowsAdapter)
    }

    private val appsAdapter = ArrayObjectAdapter(ApplicationInfoPresenter())
    private val appsRow by lazy {
        ListRow(HeaderItem(getString(R.string.apps)), appsAdapter)
    }

    /**
     * Holds at most one open modal; each subscription callback closes it before opening the next,
     * and onDestroy closes it.
     */
    private var dialog: Closeable? = null

    private val promoSwitcher = PromoSwitcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The loading view from onCreateLoadingView stays up until the state observer sees
        // ContentState or ErrorState.
        showLoading()

        // context!! throws if the fragment is not attached; the context passed in is the themed
        // wrapper from getContext.
        preferencesRepository = PreferencesRepository.getInstance(context!!)

        // Headers start hidden so focus begins on the content rows; the HOME item hides them again
        // with startHeadersTransition(false).
        headersState = BrowseSupportFragment.HEADERS_HIDDEN
        badgeDrawable = context?.getDrawableCompat(
            if ("i5" in arrayOf("sabrestv", "fgt")) {
                R.drawable.ic_logo
            } else {
                R.drawable.ic_logo_branded_simple
            }
        )
        setHeaderPresenterSelector(SinglePresenterSelector(
            IconHeaderItemPresenter(
                resources.getDimensionPixelSize(R.dimen.default_gap)
            )
        ))

        // Set before setAdapter and never cleared by any observer, so the menu row stays even when
        // the model's menu is empty.
        adapter[MENU_INDEX] = menuRow
        setAdapter(adapter)

        model.state.observe(this) {
            // Both content and error states show the content view; an error is shown as an
            // ErrorRow in slot 0 above whatever rows are loaded, and the next content state
            // removes it.
            when (it) {
                is MainViewModel.LoadingState -> showLoading()
                is MainViewModel.ContentState -> {
                    adapter.clear(ERROR_INDEX)
                    showContent()
                }
                is MainViewModel.ErrorState -> {
                    adapter.set(ERROR_INDEX, ErrorRow(it.error))
                    showContent()
                }
            }
        }
        model.apps.observe(this) {
            // Same pattern for each category: diff the new items into the row's adapter, then put
            // the row in its slot when non-empty or clear the slot when empty, so empty categories
            // disappear instead of showing a blank row.
            appsAdapter.setItems(it, DefaultDiffCallback)
            if (it.isEmpty()) {
                adapter.clear(APPS_INDEX)
            } else {
                adapter[APPS_INDEX] = appsRow
            }
        }
        model.channels.observe(this) {
            channelsAdapter.setItems(it, DefaultDiffCallback)
            if (it.isEmpty()) {
                adapter.clear(CHANNELS_INDEX)
            } else {
                adapter[CHANNELS_INDEX] = channelsRow
            }
        }
        model.menu.observe(this) {
            menuAdapter.setItems(it, DefaultDiffCallback)
            // Headers always start with SEARCH and HOME ahead of the model's items: a menu of
            // [MOVIES, SETTINGS] gives headers SEARCH, HOME, MOVIES, SETTINGS, while the menu row
            // gets only MOVIES and SETTINGS. New MenuRow objects are built on each emission and
            // SimpleDiffCallback decides which count as unchanged.
            headersAdapter.setItems(
                (listOf(
                    MenuRow(requireContext(), MenuItemType.SEARCH),
                    MenuRow(requireContext(), MenuItemType.HOME),
                ) + it.map {
                    MenuRow(
                        requireContext(),
                        it
                    )
                }), SimpleDiffCallback
            )

        }
        model.movies.observe(this) {
            moviesAdapter.setItems(it, DefaultDiffCallback)
            if (it.isEmpty()) {
                adapter.clear(MOVIES_INDEX)
            } else {
                adapter[MOVIES_INDEX] = moviesRow
            }
        }
        model.promos.observe(this) {
            promosPresenter.items = it
            promosAdapter.setItems(it, DefaultDiffCallback)
            if (it.isEmpty()) {
                adapter.clear(PROMOS_INDEX)
            } else {
                adapter[PROMOS_INDEX] = promosRow
            }
            // The menu row only gets the app_tm title when promos exist; the header object is
            // replaced rather than changed, and the range notify on the menu row's position makes
            // the row rebind with it.
            menuRow.headerItem = HeaderItem(if (it.isEmpty()) "" else getString(R.string.app_tm))
            adapter.notifyItemRangeChanged(adapter.indexOf(menuRow), 1)
        }
        model.tvShows.observe(this) {
            tvShowsAdapter.setItems(it, DefaultDiffCallback)
            if (it.isEmpty()) {
                adapter.clear(TV_SHOWS_INDEX)
            } else {
                adapter[TV_SHOWS_INDEX] = tvShowsRow
            }
        }

        onItemViewClickedListener = this
        onItemViewSelectedListener = this
        // The search orb and the SEARCH menu item open the same fragment.
        setOnSearchClickedListener {
            add(SearchFragment.create())
        }

        // Paired with removeCallback in onDestroy; without it the checker would keep calling a
        // destroyed fragment.
        SubscriptionsChecker.addCallback(requireContext(), this)
    }

    /**
     * Every call wraps the host context in a new AppTheme_Main theme wrapper, so all inflation and
     * resource lookups through this fragment's context use that theme.
     */
    override fun getContext(): Context? {
        return super.getContext()?.let { ContextThemeWrapper(it, R.style.AppTheme_Main) }
    }

    override fun onInflateTitleView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.view_main_title, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the headers fragment from
        // onCreateHeadersSupportFragment already exists when its adapter and listeners are
        // attached.
        headersSupportFragment.adapter = headersAdapter
        headersSupportFragment.setOnHeaderViewSelectedListener(this)
        headersSupportFragment.setOnHeaderClickedListener(this)
    }

    /**
     * Returns true only when focus was moved here; false lets normal key handling go on.
     * headerPosition comes from HeadersFragment.getSelectedPosition, which is -1 when no header
     * item has focus, so the up case also fires then.
     */
    override fun onKeyDown(code: Int): Boolean {
        val headersFragment: HeadersSupportFragment = headersSupportFragment
        val headerPosition = headersFragment.selectedPosition
        val profileHeader =
            headersFragment.view?.findViewById<View>(R.id.profileHeader)
        if (profileHeader != null && profileHeader.visibility == View.VISIBLE && isShowingHeaders) {
            // if focused on header and press up - select profile
            // if press down - scroll to recyclerView
            return if (headerPosition <= 0 && code == KeyEvent.KEYCODE_DPAD_UP) {
                profileHeader.requestFocus()
            } else if (profileHeader.isFocused && code == KeyEvent.KEYCODE_DPAD_DOWN) {
                headersFragment.verticalGridView.requestFocusOnItem(0)
            } else false
            // if focused not on header we don't want change action
        }
        return false
    }

    override fun onMultiStateViewCreated(multiStateView: MultiStateView) {
        // Animation is turned off while the first LOADING state is set, so the splash appears at
        // once, and turned back on for later state changes.
        multiStateView.setAnimateLayoutChanges(false)
        multiStateView.setViewState(MultiStateView.ViewState.LOADING)
        multiStateView.setAnimateLayoutChanges(true)
    }

    override fun onNoActiveSubscriptions(voucherEnabled: Boolean) {
        val context = context ?: return
        dialog?.close()
        // Without voucher support the modal only offers cancel; with it, a button opens product
        // activation.
        dialog = (Modal.Builder(context).apply {
            setColorRes(R.color.color_error)
            setTitle(context.getString(R.string.no_active_subscriptions))
            setMessage(context.getString(R.string.no_active_subscriptions_message))
            if (voucherEnabled) {
                setPositiveButton(R.string.add_subscription) {
                    add(ProductActivationFragment())
                }
            }
        }).setNegativeButton(R.string.cancel).show()
    }

    override fun onSubscriptionExpireSoon(
        subscription: Subscription,
        voucherEnabled: Boolean
    ) {
        val context = context ?: return
        // Uses the first product's title or an empty string, and formats the expiry with the
        // device's default date-time format.
        val title = context.getString(
            R.string.subscription_x_will_expire_on_x,
            subscription.products.firstOrNull()?.title ?: "",
            SimpleDateFormat.getDateTimeInstance().format(subscription.expires)
        )
        val showSubscriptionsTab = context.resources.getBoolean(R.bool.ui_display_subscriptions)
        dialog?.close()
        dialog = (Modal.Builder(context).apply {
            setColorRes(R.color.color_error)
            setTitle(context.getString(R.string.your_subscriptions_will_expire_soon))
            setMessage(title)
            // Subscriptions tab enabled plus voucher support opens account details; voucher
            // support alone opens activation; otherwise only cancel is offered.
            if (showSubscriptionsTab && voucherEnabled) {
                setPositiveButton(R.string.open_subscriptions) {
                    add(AccountDetailsFragment())
                }
            } else if (voucherEnabled) {
                setPositiveButton(R.string.add_subscription) {
                    add(ProductActivationFragment())
                }
            }
        }).setNegativeButton(R.string.cancel).show()
    }

    override fun onCreateHeadersSupportFragment(): HeadersSupportFragment {
        // Supplies the custom headers fragment with the profile header in place of leanback's
        // default one.
        return HeadersFragment()
    }

    override fun onCreateLoadingView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Splash view shown while loading, with a welcome line built from the app name.
        return inflater.inflate(R.layout.view_splash_screen, container, false).apply {
            findViewById<TextView>(R.id.title).text =
                getString(R.string.welcome_to_placeholder, getString(R.string.app_tm))
        }
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Any selection inside the promo row restarts the timer, so a manual move puts off the
        // next automatic step by a full timeout; selecting other rows does not stop the switcher.
        if (row == promosRow) {
            promoSwitcher.start()
        }
    }

    /**
     * Header selection needs no action; this empty override only satisfies the listener interface.
     */
    override fun onHeaderSelected(viewHolder: RowHeaderPresenter.ViewHolder?, row: Row?) {
    }

    override fun onHeaderClicked(rowViewHolder: RowHeaderPresenter.ViewHolder?, row: Row?) {
        // Sends header clicks through onItemClicked with the row's menu type, so headers and
        // menu-row items share one navigation path; the cast throws for any row that is not a
        // MenuRow.
        onItemClicked(null, (row as MenuRow).menu, null, row)
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Menu types are matched by equality first, then content items by class; an item matching
        // no branch is ignored.
        when (item) {
            MenuItemType.HOME -> {
                startHeadersTransition(false)
                mainFragment?.view?.requestFocus()
            }
            MenuItemType.SEARCH -> {
                add(SearchFragment.create())
            }
            MenuItemType.TV_CHANNELS -> {
                // Two boolean resources choose the detailed or short channel catalog; with no
                // catalog it plays the first loaded channel, and the return leaves onItemClicked
                // doing nothing when channels are not loaded or empty.
                val fragment: Fragment = if (resources.getBoolean(R.bool.show_tv_catalog)) {
                    if (resources.getBoolean(R.bool.skip_short_tv_catalog)) {
                        TvChannelsDetailedCatalogFragment.create()
                    } else {
                        TvChannelsCatalogFragment.create()
                    }
                } else {
                    TvChannelPlaybackFragment.create(
                        id = model.channels.value?.firstOrNull()?.id ?: return
                    )
                }
                add(fragment)
            }
            MenuItemType.MOVIES -> {
                add(MoviesCatalogFragment())
            }
            MenuItemType.TV_SHOWS -> {
                add(TvShowsCatalogFragment())
            }
            MenuItemType.FAVORITES -> {
                add(FavoritesFragment())
            }
            MenuItemType.SUPPORT -> {
                add(SupportFragment())
            }
            MenuItemType.SETTINGS -> {
                AppSettingsActivity.start(context ?: return)
            }
            MenuItemType.ACCOUNT -> {
                add(AccountDetailsFragment())
            }
            MenuItemType.MANAGE_ACCOUNT -> {
                add(ManageAccountFragment())
            }
            MenuItemType.ABOUT -> {
                AboutActivity.start(context ?: return)
            }
            MenuItemType.BRAND_TV -> {
                // Opens playback of one fixed channel id without looking at the loaded channel
                // list.
                add(TvChannelPlaybackFragment.create("5c752c0f97373700010f26e1"))
            }
            MenuItemType.BRAND_INFO -> {
                add(BrandInfoFragment())
            }
            MenuItemType.INFO -> {
                add(InfoFragment())
            }
            is Promo -> {
                handlePromoButtonClick(item)
            }
            is TvShow -> {
                add(TvShowDetailsFragment.create(item.id))
            }
            is VideoTitle -> {
                add(MovieDetailsFragment.create(item.id))
            }
            is ApplicationInfo -> {
                startApp(item)
            }
            is TvChannel -> {
                // Passes the row's header name and the ids of every TvChannel in that row's
                // adapter, dropping other items and null ids, so playback has the list the channel
                // was picked from; a row that is not a ListRow gives a null title and an empty
                // list.
                add(
                    TvChannelPlaybackFragment.create(
                        id = item.id,
                        currentListTitle = (row as? ListRow)?.headerItem?.name,
                        currentListIds = (row as? ListRow)?.adapter?.toList()?.mapNotNull { it as? TvChannel }?.mapNotNull { it.id } ?: emptyList()
                    )
                )
            }
        }
    }

    /**
     * A promo with no options or action is ignored. When the ids a type needs are missing, it
     * falls back to a catalog; playback screens open with replace while catalogs and details open
     * with add.
     */
    private fun handlePromoButtonClick(promo: Promo) {
        val action = promo.options?.action ?: return
        val id = action.id
        val tvShowId = action.tvShowId
        val seasonId = action.seasonId
        when (promo.type) {
            PromoType.TV_CHANNEL -> {
                // With no channel id the catalog check is reversed from the menu path: the catalog
                // opens when show_tv_catalog is true, and skip_short_tv_catalog is not consulted.
                if (id == null) {
                    val fragment: Fragment =
                        if (resources.getBoolean(R.bool.show_tv_catalog).not()) {
                            TvChannelPlaybackFragment.create(
                                id = model.channels.value?.firstOrNull()?.id ?: return
                            )
                        } else {
                            TvChannelsCatalogFragment.create()
                        }
                    add(fragment)
                } else {
                    replace(TvChannelPlaybackFragment.create(id))
                }
            }
            PromoType.VOD_MOVIE -> {
                if (id == null) {
                    add(MoviesCatalogFragment())
                } else {
                    replace(MoviePlaybackFragment.create(id))
                }
            }
            PromoType.TV_SHOW -> {
                if (id == null) {
                    add(TvShowsCatalogFragment())
                } else {
                    add(TvShowDetailsFragment.create(id))
                }
            }
            PromoType.TV_SHOW_SEASON -> {
                // A season needs both its own id and the show id; an episode also needs the season
                // id, and a missing one falls back to the show catalog.
                if (id == null || tvShowId == null) {
                    add(TvShowsCatalogFragment())
                } else {
                    add(SeasonDetailsFragment.create(tvShowId, id))
                }
            }
            PromoType.TV_SHOW_EPISODE -> {
                if (id == null || tvShowId == null || seasonId == null) {
                    add(TvShowsCatalogFragment())
                } else {
                    replace(EpisodePlaybackFragment.create(tvShowId, seasonId, id))
                }
            }
            PromoType.NAVIGATE -> {
                // Only five navigation paths are handled; any other path, like any other promo
                // type, is only logged.
                when (action.path) {
                    NavigatePath.ABOUT -> {
                        AboutActivity.start(context ?: return)
                    }
                    NavigatePath.CUSTOMER_DETAILS -> {
                        add(AccountDetailsFragment())
                    }
                    NavigatePath.FAVORITES -> {
                        add(FavoritesFragment())
                    }
                    NavigatePath.SUPPORT -> {
                        add(SupportFragment())
                    }
                    NavigatePath.SETTINGS -> {
                        AppSettingsActivity.start(context ?: return)
                    }
                    else -> {
                        Log.w("Promo", "can't navigate promo " + promo)
                    }
                }
            }
            else -> {
                Log.w("Promo", "can't navigate promo " + promo)
            }
        }
    }

    /**
     * Returns quietly when there is no context or the package has no launch intent.
     */
    private fun startApp(app: ApplicationInfo) {
        val packageManager = context?.packageManager ?: return
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the TV launcher intent is tried first, and the regular
            // launcher intent is used only when that is null.
            packageManager.getLeanbackLaunchIntentForPackage(app.packageName)
                ?: packageManager.getLaunchIntentForPackage(app.packageName)
        } else {
            packageManager.getLaunchIntentForPackage(app.packageName)
        })?.also {
            // NEW_TASK starts the other app in its own task; a failure from startActivity is
            // caught and only shown as a toast.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(it)
            } catch (error: Throwable) {
                context?.toast(R.string.can_not_open_application)
            }
        }
    }

    override fun onRetry(error: Throwable) {
        // The error itself is not used; refresh reloads the model, and its state changes drive the
        // loading and error views through the state observer.
        model.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending promo steps, unregisters from the subscription checker and closes any
        // modal, so no callback reaches the destroyed fragment.
        promoSwitcher.close()
        SubscriptionsChecker.removeCallback(this)
        dialog?.close()
    }

    /**
     * Moves the promo selection back and forth on the main looper: with 3 items starting at 0 it
     * goes 0, 1, 2, then turns at the last item to 1, 0, and turns again at 0 to 1. It keeps
     * ticking until close is called.
     */
    private inner class PromoSwitcher : Runnable, Closeable {
        private val handler = Handler(Looper.getMainLooper())
        private var increase = true

        fun start() {
            // Removing first means repeated start calls leave one pending step, timed from the
            // latest call.
            handler.removeCallbacks(this)
            handler.postDelayed(this, PROMO_SWITCHING_TIMEOUT)
        }

        override fun run() {
            // Reposts before any check, so the loop keeps running while the row is missing, not
            // bound, or has fewer than two items.
            handler.postDelayed(this, PROMO_SWITCHING_TIMEOUT)
            val rowIndex = adapter.indexOf(promosRow)
            if (rowIndex < 0) return
            val viewHolder =
                rowsSupportFragment?.findRowViewHolderByPosition(rowIndex) as? ListRowPresenter.ViewHolder
                    ?: return
            // This local adapter is the row grid's RecyclerView adapter and shadows the fragment's
            // row adapter.
            val adapter = viewHolder.gridView.adapter ?: return
            val itemsCount: Int = adapter.itemCount
            if (itemsCount < 2) return
            val selectedPosition = viewHolder.gridView.selectedPosition
            // The direction only flips at either end, so a selection in the middle keeps the
            // current direction.
            if (selectedPosition == itemsCount - 1) {
                increase = false
            } else if (selectedPosition == 0) {
                increase = true
            }
            if (increase) {
                viewHolder.gridView.setSelectedPositionSmooth(viewHolder.gridView.selectedPosition + 1)
            } else {
                viewHolder.gridView.setSelectedPositionSmooth(viewHolder.gridView.selectedPosition - 1)
            }
        }

        override fun close() {
            handler.removeCallbacks(this)
        }

    }

    /**
     * Replaces leanback's header view with a layout that adds a profile header and divider.
     * Selection is read from focus, and base-class state is set through reflection because the
     * base onCreateView is not called.
     */
    class HeadersFragment : HeadersSupportFragment() {

        private val customerRepository: CustomerRepository by lazy {
            CustomerRepository.getInstance(requireContext())
        }
        private var profileDisposable: Disposable? = null
        /**
         * Both properties read and write BaseRowSupportFragment's private fields of the same name
         * on each access, so the property names must match those field names exactly.
         */
        private var mVerticalGridView: VerticalGridView by reflectionProperty<VerticalGridView>("androidx.leanback.app.BaseRowSupportFragment")
        private var mPendingTransitionPrepare: Boolean by reflectionProperty<Boolean>("androidx.leanback.app.BaseRowSupportFragment")

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val view = inflater.inflate(R.layout.headers_fragment_main, container, false)
            view.findViewById<ConstraintLayout>(R.id.profileHeader).apply {
                // INVISIBLE keeps the space of the hidden profile header and divider; onKeyDown in
                // MainFragment only uses the profile header when it is VISIBLE.
                visibility = if (resources.getBoolean(R.bool.profiles_enabled))
                    View.VISIBLE else View.INVISIBLE
            }
            view.findViewById<LinearLayout>(R.id.divider).apply {
                visibility = if (resources.getBoolean(R.bool.profiles_enabled))
                    View.VISIBLE else View.INVISIBLE
            }
            // Sets the base class's grid field by hand so base methods that use it find this
            // layout's grid.
            mVerticalGridView = view.findViewById<VerticalGridView>(R.id.browse_headers)
            mVerticalGridView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // If a transition was asked for before the view existed, it is prepared now and the
            // flag is cleared.
            if (mPendingTransitionPrepare) {
                mPendingTransitionPrepare = false
                onTransitionPrepare()
            }

            view.findViewById<ConstraintLayout>(R.id.profileHeader).setOnClickListener {
                add(ManageProfilesFragment())
            }

            // Focus on the profile header marks the avatar, name and switch label as selected, so
            // their state drawables can follow the focus.
            view.findViewById<ConstraintLayout>(R.id.profileHeader)
                .setOnFocusChangeListener { _, focus ->
                    view.findViewById<View>(R.id.avatarCircle).isSelected = focus
                    view.findViewById<AppCompatTextView>(R.id.name).isSelected = focus
                    view.findViewById<AppCompatTextView>(R.id.switchProfiles).isSelected = focus
                }

            // Any earlier subscription is disposed first because onCreateView can run again for a
            // new view; onDestroyView disposes the current one.
            profileDisposable?.dispose()
            profileDisposable = customerRepository
                .currentProfile
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // With no current profile the avatar loads a null url with the default avatar
                    // drawable, and the name is cleared.
                    view.findViewById<CircleImageView>(R.id.avatar)
                        .loadUrl(it.value?.iconUrl, R.drawable.ic_user_avatar)
                    view.findViewById<AppCompatTextView>(R.id.name).text =
                        it.value?.name
                }

            return view
        }

        /**
         * Walks up the parents to the first view laid out by a RecyclerView, that is the item view
         * holding the focus; null if none is found.
         */
        private fun findRecyclerViewItem(view: View?): View? {
            if (view == null) {
                return null
            }
            if (view.layoutParams is RecyclerView.LayoutParams) {
                return view
            }
            return findRecyclerViewItem(view.parent as? View)
        }

        /**
         * Position comes from focus, not stored selection: focus on a text view inside the third
         * header item walks up to that item and gives 2. Nothing focused in the grid, or any
         * exception, gives -1.
         */
        override fun getSelectedPosition(): Int {
            return try {
                mVerticalGridView.findFocus()?.run {
                    findRecyclerViewItem(this)?.let {
                        mVerticalGridView.getChildAdapterPosition(it)
                    }
                } ?: -1
            } catch (ignore: Throwable) {
                -1
            }
        }

        /**
         * Ignored so outside selection requests never move the header list.
         */
        override fun setSelectedPosition(position: Int, smooth: Boolean) {
            // do nothing
        }

        override fun onDestroyView() {
            super.onDestroyView()
            profileDisposable?.dispose()
            profileDisposable = null
        }

        /**
         * With the headers opening, the badge moves right by the headers width minus orb size
         * minus start padding (e.g. 300 - 52 - 48 = 200 px), after 1.5 times the leanback delay;
         * closing moves it back to 0 at once. The search orb fades out and loses focusability
         * while the headers show.
         */
        override fun onTransitionStart() {
            super.onTransitionStart()
            val context = context ?: return
            (parentFragment as? BrowseSupportFragment)?.run {
                val badge = titleView.findViewById<View>(R.id.browse_badge) ?: return
                val searchOrb = titleView.findViewById<View>(R.id.browse_orb)
                val showingHeaders = isShowingHeaders

                val orbSize = context.resources.getDimensionPixelSize(R.dimen.lb_search_orb_size)
                val paddingStart =
                    context.resources.getDimensionPixelSize(R.dimen.lb_browse_padding_start)
                val translationX =
                    if (showingHeaders) {
                        (context.resources.getDimensionPixelSize(R.dimen.lb_browse_headers_width) - orbSize - paddingStart).toFloat()
                    } else {
                        0f
                    }

                val delay = if (showingHeaders) {
                    (context.resources.getInteger(R.integer.lb_browse_headers_transition_delay) * 1.5).toLong()
                } else 0
                badge.animate()
                    .translationX(translationX)
                    .setStartDelay(delay)
                    .setDuration(context.resources.getInteger(R.integer.lb_browse_headers_transition_duration)
                        .toLong())
                    .start()

                val alpha = if (showingHeaders) 0f else 1f
                searchOrb?.animate()?.alpha(alpha)?.start()
                searchOrb?.setFocusable(!showingHeaders)
                if (showingHeaders) {
                    // Item 1 is HOME, since the menu observer always puts SEARCH at 0 and HOME at
                    // 1.
                    mVerticalGridView.requestFocusOnItem(1, false)
                }
            }
        }

        override fun onTransitionEnd() {
            // Only the list's layout is unfrozen (onTransitionStart froze it), so it scrolls to the
            // lower headers; the base class would also pull focus from the header onto the list.
            mVerticalGridView.suppressLayout(false)
        }
    }

    /**
     * Keys are consecutive from 0 and set the vertical order of rows; adding a row means moving
     * the later constants, and any two with the same value would replace each other's row.
     */
    companion object {
        const val ERROR_INDEX = 0
        const val PROMOS_INDEX = ERROR_INDEX + 1
        const val MENU_INDEX = PROMOS_INDEX + 1
        const val CHANNELS_INDEX = MENU_INDEX + 1
        const val MOVIES_INDEX = CHANNELS_INDEX + 1
        const val TV_SHOWS_INDEX = MOVIES_INDEX + 1
        const val APPS_INDEX = TV_SHOWS_INDEX + 1

        /**
         * Time in milliseconds between automatic promo steps, both for the first step after start
         * and for each repeat.
         */
        private const val PROMO_SWITCHING_TIMEOUT = 10000L
    }

}

// Reads and writes a non-public field of [className] whose name matches the delegated property's name.
private inline fun <reified T : Any> reflectionProperty(className: String): ReadWriteProperty<Any, T> =
    object : ReadWriteProperty<Any, T> {
        // Looks up the class and field by name on every access without caching; a missing class or
        // field throws from here.
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            val field = Class.forName(className).getDeclaredField(property.name)
            if (!field.isAccessible) {
                field.isAccessible = true
            }
            return field.get(thisRef) as T
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            val field = Class.forName(className).getDeclaredField(property.name)
            if (!field.isAccessible) {
                field.isAccessible = true
            }
            field.set(thisRef, value)
        }
    }
