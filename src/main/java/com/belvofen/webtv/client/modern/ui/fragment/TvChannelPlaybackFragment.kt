/*
 * Runs live TV channel playback on a Leanback video fragment, with an ExoPlayer-backed transport
 * glue and an overlay of browse rows plus a channel and program header. The view model sends
 * states that StateConsumer turns into progress, error or content, fills the rows and switches the
 * stream, asking for a PIN first when the channel's rating is restricted for the profile. Remote
 * keys arrive through dispatchKeyEvent, which zaps channels, opens the catalog or shows the
 * overlay. An auto-hide runnable is cancelled by each key and posted again each time the player
 * reaches STATE_READY. Launch arguments live in the fragment's Bundle, so the title, list and
 * channel id are read back from there.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.leanback.app.VideoSupportFragmentGlueHost
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.ItemAlignmentFacet.ItemAlignmentDef
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SparseArrayObjectAdapter
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.common.ContentLimits
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.modern.model.StateViewModel
import com.belvofen.webtv.client.modern.model.TvChannelPlaybackViewModel
import com.belvofen.webtv.client.modern.model.data.PlaybackActionType
import com.belvofen.webtv.client.modern.presenter.PlaybackActionPresenter
import com.belvofen.webtv.client.modern.presenter.TvChannelPresenter
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.DefaultDiffCallback
import com.belvofen.webtv.client.modern.util.add
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.modern.util.indexOf
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.modern.util.ui.DispatchKeyEventDelegate
import com.belvofen.webtv.client.modern.util.ui.MultiStateVideoFragment
import com.belvofen.webtv.client.modern.util.ui.OnBackPressedDelegate
import com.belvofen.webtv.client.modern.view.ForegroundSurfaceView
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.database.entity.isLevelRestricted
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.repository.util.isRecoverable
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.ui.activity.PinCodeInputActivity
import com.belvofen.webtv.client.simple.ui.fragment.tv.ProgramGuideDialogFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.TrackSelectionDialogFragment
import com.belvofen.webtv.client.simple.util.ExoPlayerAdapter
import com.belvofen.webtv.client.simple.util.InactivityTracker
import com.belvofen.webtv.client.simple.util.InactivityWarningDialogFragment
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.replace
import com.belvofen.webtv.client.simple.util.toLiveData
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AdOverlayInfo
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.ui.SubtitleView
import com.mux.stats.sdk.core.model.CustomerVideoData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import com.belvofen.webtv.client.databinding.TvChannelPlaybackHeaderBinding
import java.text.SimpleDateFormat
import java.util.Locale

class TvChannelPlaybackFragment : MultiStateVideoFragment(),
        ProgramGuideDialogFragment.OnProgramClickListener,
        BaseOnItemViewClickedListener<Any>,
        DispatchKeyEventDelegate, OnBackPressedDelegate,
        BaseOnItemViewSelectedListener<Any>,
        InactivityTracker.OnInactivityListener, AdViewProvider, Player.EventListener {

    /**
     * Scoped to this fragment through ViewModelProviders, so it outlives view recreation but not
     * the fragment itself.
     */
    private val model: TvChannelPlaybackViewModel by lazy {
        ViewModelProviders.of(this)
                .get<TvChannelPlaybackViewModel>(TvChannelPlaybackViewModel::class.java)
    }

    /**
     * Holds subscriptions made in onCreate and is cleared only in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds subscriptions tied to the current view; cleared in onDestroyView so a recreated view
     * subscribes again from scratch.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * Read once, on first use, by blocking on the first value of the preference stream; falls back
     * to 0 when no context is attached at that moment.
     */
    private val hideUiActionTimeout by lazy {
        context?.let { PreferencesRepository.getInstance(it) }
                ?.hideUiTimeout
                ?.blockingFirst() ?: 0L
    }

    /**
     * One ListRowPresenter shared by every browse row, so the alignment facet set in onCreate
     * applies to all of them.
     */
    private val presenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL)
    /**
     * Rows are stored under the fixed keys in the companion object, so setting or clearing one key
     * never moves the others; display order follows the key order.
     */
    private val adapter = SparseArrayObjectAdapter(presenter)

    private var glue: PlaybackTransportControlGlue<ExoPlayerAdapter>? = null
    var lastSelectedPlaylist: Playlist? = null
    private var errorView: View? = null

    private val handler = Handler(Looper.getMainLooper())

    private var inactivityTracker: InactivityTracker? = null
    private var preferences: PreferencesRepository? = null

    /**
     * Backed by the arguments Bundle, so a title set after the catalog picks a playlist is
     * restored along with the fragment's arguments; defaults to the all-channels string, or empty
     * with no context.
     */
    private var currentListTitle: String
        get() = arguments?.getString(EXTRA_CURRENT_LIST_TITLE) ?: context?.getString(R.string.all_channels).orEmpty()
        set(currentListTitle) {
            arguments?.putString(EXTRA_CURRENT_LIST_TITLE, currentListTitle)
        }

    private val playlist: Playlist?
        get() = arguments?.getSerializable(EXTRA_PLAYLIST) as? Playlist

    private val showCatalog: Boolean
        get() = arguments?.getBoolean(EXTRA_SHOW_CATALOG, false) ?: false

    private val channelId: String
        get() = arguments?.getString(EXTRA_CHANNEL_ID).orEmpty()

    private val currentList: List<String>
        get() = arguments?.getStringArray(EXTRA_CURRENT_LIST_IDS)?.toList().orEmpty()

    private val tracker by lazy { AnalyticsTracker.getInstance(context!!) }

    /**
     * Draws the base content state first, then hides the surface and progress and shows the inline
     * error view on top of it.
     */
    override fun showError(error: Throwable?, onRetry: () -> Unit) {
        super.showContent()
        surfaceView?.visibility = View.INVISIBLE
        errorView?.visibility = View.VISIBLE
        progressBarManager?.hide()
        progressBarManager?.disableProgressBar()
        errorView?.let { errorView ->
            onBindErrorView(errorView, error)
            // For a recoverable ExoPlaybackException the player's data source is reset so playback
            // can restart.
            if (error is ExoPlaybackException && error.isRecoverable()) {
                glue?.playerAdapter?.resetDataSource()
            }
            // Logged only when a channel id, a playlist URL and a non-null error are all present.
            model.currentChannel?.id?.let { id ->
                model.playlistUrl?.let { url ->
                    if (error != null) tracker.logTvChannelPlaybackError(id, url, error)
                }
            }
        }
    }

    override fun onBindErrorView(errorView: View, error: Throwable?) {
        errorView.findViewById<TextView>(R.id.message)?.text = error?.findMessage(errorView.context)
    }

    /**
     * Turns the progress bar back on because showError disables it; the error view is hidden and
     * the surface made visible again.
     */
    override fun showLoading() {
        super.showContent()
        progressBarManager.enableProgressBar()
        progressBarManager.show()
        errorView?.visibility = View.INVISIBLE
        surfaceView?.visibility = View.VISIBLE
    }

    override fun showContent() {
        super.showContent()
        errorView?.visibility = View.INVISIBLE
        surfaceView?.visibility = View.VISIBLE
        progressBarManager?.enableProgressBar()
        progressBarManager?.hide()
    }

    /**
     * The progress bar is enabled but hidden, so a later showLoading can show it again.
     */
    override fun showEmpty() {
        super.showEmpty()
        errorView?.visibility = View.INVISIBLE
        surfaceView?.visibility = View.INVISIBLE
        progressBarManager?.enableProgressBar()
        progressBarManager?.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lastSelectedPlaylist = playlist
        val iaf = ItemAlignmentFacet()
        val alignmentDef = ItemAlignmentDef()
        // The offset is a fixed pixel value; disabling the percent offset makes that value the
        // only alignment applied to each row.
        alignmentDef.itemAlignmentOffset = resources.getDimensionPixelSize(R.dimen.tv_playback_space)
        alignmentDef.itemAlignmentOffsetPercent = ItemAlignmentFacet.ITEM_ALIGN_OFFSET_PERCENT_DISABLED
        iaf.alignmentDefs = arrayOf(alignmentDef)
        presenter.setFacet(ItemAlignmentFacet::class.java, iaf)
        showLoading()

        preferences = PreferencesRepository.getInstance(context!!)

        // Receives the handler that shows the device-limit dialog; it is set before the channel id
        // and list are passed in.
        model.onContentRestricted(ContentRestrictedHandler())
        model.setChannelId(channelId)
        model.setCurrentChannels(currentList)
        showLoading()

        setOnItemViewClickedListener(this)
        setOnItemViewSelectedListener(this)
        setAdapter(adapter)

        //region Setup player
        val player = ExoPlayerAdapter(context!!)
        // The glue drives the player adapter; seeking is turned off and the host binds the glue to
        // this fragment's video surface.
        glue = PlaybackTransportControlGlue<ExoPlayerAdapter>(context, player)
        glue?.playerAdapter?.addListener(this)
        glue?.playerAdapter?.setAdUIViewGroupProvider(this)
        glue?.isSeekEnabled = false
        glue?.host = VideoSupportFragmentGlueHost(this)
        // Keeps the base class's overlay show time in step with the hide-UI preference for as long
        // as the fragment lives.
        disposables += PreferencesRepository.getInstance(context!!).hideUiTimeout
                .subscribe { mShowTimeMs = it.toInt() }
        // Mirrors the player's playing flag into the play/pause action; onItemClicked reads that
        // value to choose pause or play.
        glue?.playerAdapter?.isPlayingObservable
                ?.toLiveData()?.observe(this) { isPlaying ->
                    model.playPauseAction.isPlaying.postValue(isPlaying)
                }
        //endregion
    }

    /**
     * Ad UI is placed in the fragment's root view, or none when the root is not a ViewGroup; no
     * overlay views are reported.
     */
    override fun getAdViewGroup(): ViewGroup? {
        return view as? ViewGroup
    }

    override fun getAdOverlayInfos(): List<AdOverlayInfo> {
        return listOf()
    }

    fun setChannelId(id: String) {
        model.setChannelId(id)
    }

    /**
     * The inactivity tracker lives only between onResume and onPause, so time spent in the
     * background does not count as inactivity.
     */
    override fun onPause() {
        super.onPause()
        inactivityTracker?.close()
        inactivityTracker = null
        glue?.pause()
    }

    override fun onResume() {
        super.onResume()
        inactivityTracker = InactivityTracker(this)
        glue?.playWhenPrepared()
    }

    /**
     * Left empty so the base class cannot hide or show the overlay on its own; the private
     * no-argument overloads call the super versions directly.
     */
    override fun hideControlsOverlay(runAnimation: Boolean) {
        // Default overlay handling is disabled
    }

    override fun showControlsOverlay(runAnimation: Boolean) {
        // Default overlay handling is disabled
    }

    /**
     * The catalog callback switches channel, stores the playlist, and renames the current-list
     * row, then notifies that one row so its new header is rebound. If the context is gone the
     * callback returns before the title or rows are touched.
     */
    private fun showCatalog() {
        hideControlsOverlay()
        TvPlaybackCatalogFragment.show(childFragmentManager, lastSelectedPlaylist, model.currentChannel?.id) { channel, playlist ->
            model.setChannelId(channel.id)
            lastSelectedPlaylist = playlist
            // The AllPlaylist case uses the all-channels string; any other playlist supplies its
            // own title.
            currentListTitle = when (playlist) {
                is AllPlaylist -> getString(R.string.all_channels)
                else -> playlist.getTitle(context ?: return@show)
            }
            model.updateCurrentChannelsWithPlaylist(playlist)
            // Touching the lazy row here creates it if it has not been shown yet.
            currentListRow.headerItem = HeaderItem(currentListTitle)
            val index = adapter.indexOf(currentListRow)
            // A negative index means the row is not in the adapter, so there is nothing to
            // refresh.
            if (index >= 0) adapter.notifyArrayItemRangeChanged(index, 1)
        }
    }

    override fun setPlaybackRow(row: Row?) {
        // No playback row is shown
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        showError(error, model::resetState)
    }

    /**
     * The warning dialog reports true to keep watching, which resets the tracker, or false to
     * leave the screen through the activity's back handling.
     */
    override fun onInactive() {
        InactivityWarningDialogFragment.create {
            if (it) {
                inactivityTracker?.notifyActivityPerformed()
            } else {
                activity?.onBackPressed()
            }
        }.show(childFragmentManager)
    }

    private var selectedItem = 0
    /**
     * The selected position is stored after a delay equal to the zapping timeout plus 100 ms, or
     * 500 ms with no preferences; a 1000 ms timeout gives 1100 ms. dispatchKeyEvent then reads it
     * to open the catalog when the first item is selected.
     */
    override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Any?
    ) {
        handler.postDelayed({
            selectedItem = (row as ListRow).adapter.indexOf(item)
        }, preferences?.channelZappingTimeout?.plus(100) ?: 500L)

        // Index 0 is the first row present in the adapter, which is the actions row whenever it is
        // shown; selecting it shows the header, any lower row hides it.
        val index = adapter.indexOf(row)
        if (isControlsOverlayVisible) {
            if (index == 0) {
                showHeader()
            } else {
                hideHeader()
            }
        }
    }

    /**
     * Consumes back only while a zap is pending, cancelling it; otherwise back passes on to the
     * caller.
     */
    override fun onBackPressed(): Boolean {
        if (model.isZapping()) {
            model.cancelZap()
            return true
        }
        return false
    }

    /**
     * Does nothing while the catalog fragment is attached. The dim is applied even when the header
     * is already shown, but the slide only runs when it is not already at 0.
     */
    private fun showHeader(withDim: Boolean = false) {
        if (childFragmentManager.findFragmentByTag("TvPlaybackCatalogFragment") != null) {
            return
        }
        dimForeground(withDim)
        if (view?.findViewById<ConstraintLayout>(R.id.headerView)?.translationY == 0f) return
        view?.findViewById<ConstraintLayout>(R.id.headerView)?.animate()?.translationY(0f)?.start()
    }

    /**
     * Slides the header up by its own height, and only from the fully shown position at 0, so a
     * header mid-animation or already hidden is left alone.
     */
    private fun hideHeader() {
        dimForeground(false)
        view?.findViewById<ConstraintLayout>(R.id.headerView)?.let { header ->
            if (header.translationY != 0f) return
            header.animate().translationY(-header.height.toFloat()).start()
        }
    }

    private fun dimForeground(dim: Boolean) {
        // Dimming uses a translucent color on the surface foreground; clearing it uses
        // transparent.
        val color = if (dim) Color.parseColor("#80000000") else Color.TRANSPARENT
        (surfaceView as? ForegroundSurfaceView)?.setForegroundColor(color, true)
    }

    /**
     * Only STATE_READY is handled: the dim is lifted, the auto-hide timer restarts from the full
     * timeout, and content is shown.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                dimForeground(false)
                handler.removeCallbacks(hideUIAction)
                handler.postDelayed(hideUIAction, hideUiActionTimeout)
                showContent()
            }
        }
    }

    private val actionsAdapter = ArrayObjectAdapter(PlaybackActionPresenter(this))
    private val actionsRow = ListRow(actionsAdapter)
    private val currentListAdapter = ArrayObjectAdapter(TvChannelPresenter())
    /**
     * Lazy because the header text needs the arguments and context, which are not available when
     * the fragment is constructed.
     */
    private val currentListRow by lazy { ListRow(HeaderItem(currentListTitle), currentListAdapter) }
    private val relatedAdapter = ArrayObjectAdapter(TvChannelPresenter())
    private val relatedRow by lazy { ListRow(HeaderItem(context?.getString(R.string.related).orEmpty()), relatedAdapter) }
    private val favoritesAdapter = ArrayObjectAdapter(TvChannelPresenter())
    private val favoritesRow by lazy { ListRow(HeaderItem(context?.getString(R.string.favorite).orEmpty()), favoritesAdapter) }
    private val recentsAdapter = ArrayObjectAdapter(TvChannelPresenter())
    private val recentsRow by lazy { ListRow(HeaderItem(context?.getString(R.string.recent).orEmpty()), recentsAdapter) }

    /**
     * Stacks the base player view, the channel header, the side panel and a full-size subtitle
     * view in one FrameLayout. Clipping is off so children animated past their bounds still draw.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val result = FrameLayout(inflater.context)
        val playerFragmentView = super.onCreateView(inflater, container, savedInstanceState)
        result.clipChildren = false
        result.clipToPadding = false
        val subtitlesView = SubtitleView(inflater.context)
        val headerView = inflater.inflate(R.layout.tv_channel_playback_header, result, false)
        val header = TvChannelPlaybackHeaderBinding.bind(headerView)
        errorView = inflater.inflate(R.layout.view_error_message, result, false)
        errorView?.visibility = View.INVISIBLE
        // Inserted at index 0 of the background container, so the error view sits under the other
        // children there.
        playerFragmentView?.findViewById<ViewGroup>(R.id.playback_fragment_background)?.addView(errorView, 0)
        result.addView(playerFragmentView)
        result.addView(headerView)
        inflater.inflate(R.layout.view_panel, result, true)
        result.addView(subtitlesView, -1, -1)
        // Subtitles are routed to this view; it is added last, so it sits above the other layers.
        glue?.playerAdapter?.addTextOutput(subtitlesView)

        // Channel Number, Program info
        viewDisposables += model.currentProgram
                .filter { isControlsOverlayVisible || view?.findViewById<ConstraintLayout>(R.id.headerView)?.translationY == 0f }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tvp ->
                    val format = SimpleDateFormat(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a", Locale.getDefault())
                    // A missing start or stop shows as 00:00; on a failed result the time,
                    // progress and description are hidden and the name falls back to the
                    // no-program text.
                    val start = tvp.getOrNull()?.start?.let { format.format(it) } ?: "00:00"
                    val stop = tvp.getOrNull()?.stop?.let { format.format(it) } ?: "00:00"
                    header.currentProgramTime.text = "$start - $stop"
                    header.currentProgramTime.isGone = tvp.isFailure
                    // Progress shows position against duration, both as Ints; for example position
                    // 900 of 3600 fills a quarter of the bar.
                    header.currentProgramProgress.max = tvp.getOrNull()?.duration?.toInt() ?: 0
                    header.currentProgramProgress.isGone = tvp.isFailure
                    header.currentProgramProgress.progress = tvp.getOrNull()?.currentPosition?.toInt() ?: 0
                    header.currentProgramName.text = tvp.getOrNull()?.title ?: getText(R.string.no_program_available)
                    header.currentProgramDescription.text = tvp.getOrNull()?.description
                    header.currentProgramDescription.isGone = tvp.isFailure
                }

        // Channel information
        headerView.bind(model.currentChannelObservable) { channel ->
            tracker.logTvChannelView(channel.channel.id)
            val logo = channel.channel.logos.firstOrNull()
            header.tvChannelPoster.loadUrl(logo?.path, R.drawable.ic_tv_channel_placeholder)
            header.tvChannelNumber.text = channel.channel.number.toString()
            header.tvChannelName.text = channel.channel.title
            // Categories, genres, languages and non-null country names are flattened into one
            // comma-separated line; categories News and language English with no genres or
            // countries give "News, English".
            header.tvChannelTags.text = listOfNotNull(
                    channel.categories.map { category -> category.title },
                    channel.genres.map { genre -> genre.title },
                    channel.languages.map { language -> language.name },
                    channel.countries.mapNotNull { country -> country.name }
            ).flatten().joinToString()
        }

        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opening the catalog waits 500 ms after the view is created.
        if (showCatalog) {
            view.postDelayed({ showCatalog() }, 500)
        }
        // State is handled on the main thread for as long as this view exists.
        viewDisposables += model.state
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StateConsumer())
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Every key, up or down, counts as user activity and cancels the pending auto-hide; only
     * key-down events go on to the branches. Branches are tried in order, so while the overlay is
     * visible only back and left on the first item are handled here. Any exception thrown inside
     * yields false.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return runCatching {
            inactivityTracker?.notifyActivityPerformed()
            handler.removeCallbacks(hideUIAction)
            // Returning false for key-up leaves release events to the default handling.
            if (event.action == KeyEvent.ACTION_UP) return false
            when {
                isControlsOverlayVisible && event.keyCode == KeyEvent.KEYCODE_BACK -> hideControlsOverlay()
                isControlsOverlayVisible && selectedItem == 0 && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> showCatalog()
                isControlsOverlayVisible -> return false
                event.keyCode == KeyEvent.KEYCODE_BACK && model.isZapping() -> model.cancelZap()
                // Confirm keys accept a pending zap before they are used to open the overlay.
                event.keyCode in CONFIRM_KEYS && model.isZapping() -> model.confirmZap()
                event.keyCode in CONFIRM_KEYS -> showControlsOverlay()
                event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> showCatalog()
                event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> showCatalog()
                // Up-type keys zap to the next channel and down-type keys to the previous one,
                // showing the dimmed header each time.
                event.keyCode in NEXT_KEYS -> {
                    model.zapNext()
                    showHeader(withDim = true)
                }
                event.keyCode in PREVIOUS_KEYS -> {
                    model.zapPrevious()
                    showHeader(withDim = true)
                }
                event.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    glue?.play()
                    return true
                }
                event.keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                    glue?.pause()
                    return true
                }
                event.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    if (glue?.isPlaying == true)
                        glue?.pause()
                    else
                        glue?.play()
                    return true
                }
                else -> return false
            }
            true
        }.getOrDefault(false)
    }

    /**
     * Calls the super overlay method directly, since the override above does nothing. The focus
     * runnable is posted only while focusHandler is still set, which ends after the first
     * ContentState.
     */
    private fun showControlsOverlay() {
        showHeader()
        super.showControlsOverlay(true)
        focusHandler?.let { it.post(FocusRunnable(it)) }
        val context = context ?: return
        val res = context.resources
        val alphaDuration = res.getInteger(R.integer.lb_playback_controls_fade_in_ms)
        view?.findViewById<View>(R.id.panel)
                ?.animate()
                ?.translationX(0F)
                ?.alpha(.8f)
                ?.setDuration(alphaDuration.toLong())
                ?.start()
    }

    /**
     * Slides the panel left by the browse dock width while fading it out, the reverse of
     * showControlsOverlay.
     */
    private fun hideControlsOverlay() {
        hideHeader()
        super.hideControlsOverlay(true)
        val context = context ?: return
        val res = context.resources
        val alphaDuration = res.getInteger(R.integer.lb_playback_controls_fade_in_ms)
        val browseDock = res.getDimensionPixelSize(R.dimen.lb_browse_dock)
        view?.findViewById<View>(R.id.panel)
                ?.animate()
                ?.translationX(-browseDock.toFloat())
                ?.alpha(0F)
                ?.setDuration(alphaDuration.toLong())
                ?.start()
    }

    /**
     * Used once: the first ContentState posts a FocusRunnable with it and then sets the field to
     * null.
     */
    var focusHandler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Keeps its own handler reference, so retries continue after focusHandler is set to null.
     */
    inner class FocusRunnable(private val handler: Handler) : Runnable {

        override fun run() {
            // A player popped meanwhile (the device limit) fades out still in the window: focus taken
            // there stays with its removed view, and the screen below gets no key.
            if (!isAdded) return
            // Each missing piece (rows fragment, grid, row holder, inner grid, item holder) means
            // layout is not done yet, so the runnable posts itself again 100 ms later until all
            // exist or the fragment is no longer added.
            val rowsFragment = getRowsFragment()
            if (rowsFragment == null) {
                handler.postDelayed(this, 100)
                return
            }
            // Selects the first item of the first row before looking for its view holder.
            rowsFragment.setSelectedPosition(0, false, ListRowPresenter.SelectItemViewHolderTask(0))
            val verticalGrid = rowsFragment.verticalGridView
            if (verticalGrid == null) {
                handler.postDelayed(this, 100)
                return
            }
            val rowViewHolder = verticalGrid.findViewHolderForAdapterPosition(0) as? ItemBridgeAdapter.ViewHolder
            if (rowViewHolder == null) {
                handler.postDelayed(this, 100)
                return
            }
            val horizontalGrid = (rowViewHolder.itemView as? HorizontalGridView)
                    ?: findHorizontalGrid(rowViewHolder.itemView)
            if (horizontalGrid == null) {
                handler.postDelayed(this, 100)
                return
            }
            val itemViewHolder = horizontalGrid.findViewHolderForAdapterPosition(0)
            if (itemViewHolder == null) {
                handler.postDelayed(this, 100)
                return
            }
            // Focus is requested on the first focusable view inside the item, which may be the
            // item view itself.
            findFocusableView(itemViewHolder.itemView)?.postRequestFocus()
        }

        // Depth-first search: returns the first match found among the children in order, skipping
        // children that yield none; null when the whole subtree has none.
        private fun findFocusableView(view: View): View? {
            if (view.isFocusable) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    return view.getChildAt(i)?.let { findFocusableView(it) } ?: continue
                }
            }
            return null
        }

        // Same depth-first search as findFocusableView, but for the first HorizontalGridView in
        // the subtree.
        private fun findHorizontalGrid(view: View): HorizontalGridView? {
            if (view is HorizontalGridView) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    return view.getChildAt(i)?.let { findHorizontalGrid(it) } ?: continue
                }
            }
            return null
        }
    }

    /**
     * Channels switch the stream in place; the favorite action adds or removes according to its
     * current flag, and play/pause uses the playing flag mirrored in onCreate.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Any?) {
        when (item) {
            is TvChannel -> model.setChannelId(item.id)
            is PlaybackActionType.ActionFavorites -> {
                if (item.isFavorite) model.removeChannelFromFavorite()
                else model.addChannelToFavorite()
            }
            PlaybackActionType.ActionChannelSettings -> {
                model.openSettings()
            }
            PlaybackActionType.ActionSearch -> {
                replace(SearchFragment.create(256), true)
            }
            is PlaybackActionType.ActionPlayPause -> {
                if (item.isPlaying.value == true) glue?.pause() else glue?.play()
            }
            PlaybackActionType.ActionSwitchSubtitlesAndAudio -> {
                // Does nothing when there is no player adapter.
                TrackSelectionDialogFragment.show(childFragmentManager, glue?.playerAdapter ?: return, model.currentChannel?.id)
            }
            PlaybackActionType.ActionInfo -> {
                // Does nothing when no current program is known.
                val program = model.getCurrentProgram() ?: return
                AlertDialog.Builder(context)
                        .setTitle(program.title)
                        .setMessage(program.description)
                        .setPositiveButton(R.string.ok, null)
                        .show()
            }
            PlaybackActionType.ActionProgramGuide -> {
                showEpg()
            }
        }
    }

    /**
     * The overlay is hidden before the guide opens, and the guide opens only when a current
     * channel id exists.
     */
    private fun showEpg() {
        hideControlsOverlay()
        model.currentChannel?.id?.let {
            ProgramGuideDialogFragment.show(childFragmentManager, it)
        }
    }

    override fun onChannelClick(tvChannelId: String): Boolean {
        model.setChannelId(tvChannelId)
        return true
    }

    override fun onProgramClick(tvChannelId: String, tvProgramId: String): Boolean {
        replace(TvProgramPlaybackFragment.create(tvChannelId, tvProgramId), true)
        return false
    }

    override fun onDestroy() {
        // The listener is detached before the player is released, then the glue and error view
        // references are dropped and the pending auto-hide is removed.
        glue?.playerAdapter?.removeListener(this)
        glue?.playerAdapter?.release()
        // Cleared here, not in onDestroyView, so the subscriptions made in onCreate live as long
        // as the fragment.
        disposables.clear()
        glue = null
        errorView = null
        handler.removeCallbacks(hideUIAction)
        super.onDestroy()
        System.gc()
    }

    /**
     * Declared as a property so the same instance can be removed from the handler before being
     * posted again.
     */
    private val hideUIAction = Runnable { hideControlsOverlay() }

    /**
     * Applies each view-model state to the screen; for ContentState it also refreshes every row
     * and decides whether the stream must change.
     */
    private inner class StateConsumer : Consumer<StateViewModel.State> {

        override fun accept(it: StateViewModel.State) {
            when (it) {
                is TvChannelPlaybackViewModel.LoadingState -> showLoading()
                is TvChannelPlaybackViewModel.ErrorState -> {
                    // The error view is made focusable and asked for focus; ContentState undoes
                    // this.
                    errorView?.isFocusable = true
                    errorView?.postRequestFocus()
                    showError(it.error, ResetStateFunction(model))
                }
                is TvChannelPlaybackViewModel.ContentState -> {
                    // With no context attached the whole update is skipped, rows and stream
                    // included.
                    val context = context ?: return
                    // A state with no source but a source error shows that error over the rows;
                    // otherwise content is shown.
                    if (it.source == null && it.sourceError != null)
                        showError(it.sourceError)
                    else
                        showContent()
                    errorView?.isFocusable = false
                    errorView?.clearFocus()
                    // A screen ratio of -1 means the stream does not define one
                    aspectRatio =
                        if (it.source?.screenRatio ?: -1f != -1f)
                            it.source?.screenRatio
                        else
                            null
                    // Each row's items are diffed in place, then the row is added to or cleared
                    // from its fixed key depending on whether it has items.
                    currentListAdapter.setItems(it.currentRow, DefaultDiffCallback)
                    favoritesAdapter.setItems(it.favoritesRow, DefaultDiffCallback)
                    recentsAdapter.setItems(it.recentsRow, DefaultDiffCallback)
                    relatedAdapter.setItems(it.relatedRow, DefaultDiffCallback)
                    actionsAdapter.setItems(it.actionsRow, DefaultDiffCallback)
                    if (it.actionsRow.isEmpty())
                        adapter.clear(ACTIONS_ROW_INDEX)
                    else
                        adapter.set(ACTIONS_ROW_INDEX, actionsRow)
                    if (it.currentRow.isEmpty())
                        adapter.clear(CURRENT_ROW_INDEX)
                    else
                        adapter.set(CURRENT_ROW_INDEX, currentListRow)
                    // Favorites, recents and related are left out when the current list already
                    // has that row's title, so the same list is not shown twice.
                    if (it.favoritesRow.isNotEmpty() && currentListTitle != context.getString(R.string.favorite))
                        adapter.set(FAVORITES_ROW_INDEX, favoritesRow)
                    else
                        adapter.clear(FAVORITES_ROW_INDEX)
                    if (it.recentsRow.isNotEmpty() && currentListTitle != context.getString(R.string.recent))
                        adapter.set(RECENTS_ROW_INDEX, recentsRow)
                    else
                        adapter.clear(RECENTS_ROW_INDEX)
                    if (it.relatedRow.isNotEmpty() && currentListTitle != context.getString(R.string.related))
                        adapter.set(RELATED_ROW_INDEX, relatedRow)
                    else
                        adapter.clear(RELATED_ROW_INDEX)
                    // The first ContentState moves focus to the first item, then focusHandler is
                    // set to null so later states do not steal focus.
                    focusHandler?.post(FocusRunnable(focusHandler!!))
                    focusHandler = null
                    // The stream changes only when the first source URL differs from what the
                    // player holds, so a state with the same stream only refreshes rows and
                    // languages.
                    if (it.source?.urls?.firstOrNull() != glue?.playerAdapter?.getMediaStreamUrl()?.toString()) {
                        if (it.source != null) {
                            showHeader()
                            val analytics = CustomerVideoData().apply {
                                videoContentType = "event"
                                // For channel id 42 titled News without time shift this gives id
                                // TV:42 and title TV:42:News; with time shift the prefix is
                                // TIMESHIFT.
                                videoId = if (it.channel.hasTimeShift())
                                    "TIMESHIFT:" + it.channel.id
                                else
                                    "TV:" + it.channel.id
                                videoTitle = if (it.channel.hasTimeShift())
                                    "TIMESHIFT:" + it.channel.id + ":" + it.channel.title
                                else
                                    "TV:" + it.channel.id + ":" + it.channel.title
                                videoIsLive = true
                                videoStreamType = "live"
                            }
                            // A channel rated above the profile's level waits for the PIN screen;
                            // playback starts only from PinResultHandler on acceptance.
                            if (it.profile.isLevelRestricted(it.channel.pgRating)) {
                                PinCodeInputActivity.show(
                                    context,
                                    onResult = PinResultHandler(it, analytics)
                                )
                            } else {
                                (glue?.playerAdapter as? ExoPlayerAdapter)?.setMediaStream(
                                    it.source,
                                    analytics
                                )
                            }
                        } else {
                            (glue?.playerAdapter as? ExoPlayerAdapter)?.reset()
                        }
                    }
                    (glue?.playerAdapter as? ExoPlayerAdapter)?.setPreferredLanguages(
                        it.source?.audioLanguages ?: emptyList(),
                        it.source?.subtitlesLanguages ?: emptyList()
                    )
                }
            }
        }

        // Starts playback once the PIN code has been accepted
        inner class PinResultHandler constructor(
            private val state: StateViewModel.State,
            private val analytics: CustomerVideoData
        ) : (Boolean) -> Unit {

            /**
             * Assumes a ContentState with a non-null source, which holds because it is only built
             * in the branch that checked both.
             */
            override fun invoke(accepted: Boolean) {
                if (accepted)
                    (glue?.playerAdapter as? ExoPlayerAdapter)?.setMediaStream(
                        (state as TvChannelPlaybackViewModel.ContentState).source!!,
                        analytics
                    )
            }

        }

    }

    /**
     * Wraps resetState as the retry action passed to showError.
     */
    private class ResetStateFunction constructor(private val model: TvChannelPlaybackViewModel) : () -> Unit {

        override fun invoke() {
            model.resetState()
        }

    }

    private inner class ContentRestrictedHandler : (ContentLimits) -> Unit {

        /**
         * Shows the device-limit dialog and pops the back stack at once; Retry later adds a fresh
         * instance with the same channel, playlist, title and list ids.
         */
        override fun invoke(limits: ContentLimits) {
            // Captured before popBackStack so Retry can still add the new fragment through it.
            val fragmentManager = fragmentManager
            val context = context ?: return
            // The device total is the plural count and also the value put into the text.
            val devices = context.resources.getQuantityString(R.plurals.devices, limits.total, limits.total)
            val message = context.getString(R.string.limits_exceeded_message, devices)
            AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.limits_exceeded))
                .setMessage(message)
                .setPositiveButton(R.string.retry, DialogRetryListener(fragmentManager))
                .setNegativeButton(R.string.ok, null)
                .show()
            fragmentManager?.popBackStack()
        }

        inner class DialogRetryListener constructor(private val manager: FragmentManager?) : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface?, which: Int) {
                manager?.add(
                    create(
                        id = channelId,
                        playlist = lastSelectedPlaylist,
                        currentListTitle = currentListTitle,
                        currentListIds = currentList
                    )
                )
            }

        }

    }


    companion object {

        /**
         * Row keys set the display order: actions, current list, favorites, recents, related.
         */
        private const val ACTIONS_ROW_INDEX = 0

        const val EXTRA_CURRENT_LIST_TITLE = "current_list_title"
        const val EXTRA_PLAYLIST = "playlist"
        const val EXTRA_SHOW_CATALOG = "show_catalog"
        const val EXTRA_CHANNEL_ID = "channel_id"
        const val EXTRA_CURRENT_LIST_IDS = "current_list_ids"

        private const val CURRENT_ROW_INDEX = 1
        private const val FAVORITES_ROW_INDEX = 2
        private const val RECENTS_ROW_INDEX = 3
        private const val RELATED_ROW_INDEX = 4

        private val PREVIOUS_KEYS = intArrayOf(
                KeyEvent.KEYCODE_PAGE_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_NAVIGATE_PREVIOUS,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS
        )

        private val NEXT_KEYS = intArrayOf(
                KeyEvent.KEYCODE_PAGE_UP,
                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_NAVIGATE_NEXT,
                KeyEvent.KEYCODE_MEDIA_NEXT
        )

        private val CONFIRM_KEYS = intArrayOf(
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_DPAD_CENTER
        )

        /**
         * The Bundle keys written here are the same strings as the EXTRA constants the property
         * getters read.
         */
        fun create(
                id: String,
                playlist: Playlist? = null,
                currentListTitle: String? = null,
                currentListIds: List<String> = emptyList(),
                showCatalog: Boolean = false
        ) = TvChannelPlaybackFragment().apply {
            arguments = bundleOf(
                    "channel_id" to id,
                    "current_list_title" to currentListTitle,
                    "current_list_ids" to currentListIds.toTypedArray(),
                    "playlist" to playlist,
                    "show_catalog" to showCatalog
            )
        }
    }

}
