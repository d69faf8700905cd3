/*
 * Shows a full-screen, transparent overlay over TV playback with the channel's logo, title and
 * genre, the current program's time range, progress and text, and a row of action buttons. The
 * channel id comes from the arguments set by create and is passed to the view model in onCreate.
 * The model's streams and the parent's playing state then update the views built in onCreateView.
 * Keys pressed in the dialog go first to the activity's channel switcher; otherwise up/down style
 * keys call the switch callbacks and schedule a dismissal three seconds later.
 */
package com.belvofen.webtv.client.simple.ui.fragment.tv.playback

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.model.tv.TvPlaybackInfoViewModel
import com.belvofen.webtv.client.simple.ui.activity.MainActivity
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.tv.ProgramGuideDialogFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.TrackSelectionDialogFragment
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.getDrawableCompat
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.google.android.material.button.MaterialButton
import java.text.SimpleDateFormat
import java.util.Locale

class TvPlaybackController : DialogFragment() {
    private lateinit var model: TvPlaybackInfoViewModel

    /**
     * Set only by create and defaults to a no-op, so a controller restored by the system after
     * recreation comes back with an empty callback.
     */
    private var onOpenListClickListener: () -> Unit = {}
    private var onSwitchToNext: () -> Unit = {}
    private var onSwitchToPrevious: () -> Unit = {}

    private var onChannelSelected: (String) -> Unit = {}

    /**
     * Lazy because the parent fragment is not attached at construction; the hard cast throws if
     * the parent is not a TvPlaybackFragment.
     */
    private val isPlaying by lazy {
        (parentFragment as TvPlaybackFragment).adapter.isPlayingObservable.toLiveData()
    }

    private var onDismiss: () -> Unit = {}
    /**
     * Bound to the main looper so the delayed dismissal runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Keeps the last scheduled dismissal so dismissDelayed can cancel it before scheduling a new
     * one.
     */
    private var dismissAction: Runnable? = null

    fun setOnDismissListener(onDismiss: () -> Unit) {
        this.onDismiss = onDismiss
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setChannelId, because model is lateinit and reading it earlier throws.
        model = ViewModelProviders.of(this).get(TvPlaybackInfoViewModel::class.java)

        // Missing arguments or a missing key fall back to an empty id.
        val channelId = arguments?.getString("channelId").orEmpty()
        setChannelId(channelId)

        context?.let { AnalyticsTracker.getInstance(it).logView(this) }
    }

    /**
     * Works only after onCreate has created the model.
     */
    fun setChannelId(id: String) {
        model.setTvChannelId(id)
    }

    fun onSwitchToNextChannel(action: () -> Unit) {
        this.onSwitchToNext = action
    }

    fun onChannelSelected(action: (String) -> Unit) {
        this.onChannelSelected = action
    }

    fun onSwitchToPreviousChannel(action: () -> Unit) {
        this.onSwitchToPrevious = action
    }

    /**
     * Restarts the timer rather than adding a second one: keys pressed one second apart dismiss
     * three seconds after the second press, i.e. four seconds after the first.
     */
    fun dismissDelayed() {
        dismissAction?.let { handler.removeCallbacks(it) }

        val dismissAction = Runnable { dismissAllowingStateLoss() }
        this.dismissAction = dismissAction

        handler.postDelayed(dismissAction, 3000)
    }

    /**
     * Does nothing when detached, destroyed or after state is saved, which also covers a delayed
     * dismissal that fires after the fragment has gone.
     */
    override fun dismissAllowingStateLoss() {
        val fragmentManager = fragmentManager ?: return
        if (fragmentManager.isDestroyed || fragmentManager.isStateSaved) return
        super.dismissAllowingStateLoss()
    }

    override fun dismiss() {
        val fragmentManager = fragmentManager ?: return
        if (fragmentManager.isDestroyed || fragmentManager.isStateSaved) return
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_tv_channel_info, container, false)

        // Follows the system clock setting, e.g. 14:05 in 24-hour mode versus 2:05 PM otherwise.
        val dateFormat = if (DateFormat.is24HourFormat(context)) {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        } else {
            SimpleDateFormat("h:mm a", Locale.getDefault())
        }

        // The focus listener shows the label only while the button is focused, so unfocused
        // buttons stay icon-only.
        root.findViewById<MaterialButton>(R.id.openList).onFocusChangeListener = ActionButtonListener(R.string.open_list)
        root.findViewById<MaterialButton>(R.id.openList).setOnClickListener {
            // The overlay is dismissed before the list callback runs.
            dismissAllowingStateLoss()
            onOpenListClickListener()
        }
        model.isEpgAvailable.observe(viewLifecycleOwner) { available ->
            root.findViewById<MaterialButton>(R.id.openEpg).visibility = if (available) View.VISIBLE else View.GONE
        }
        root.findViewById<MaterialButton>(R.id.openEpg).setOnClickListener {
            // Without a parent the click is ignored and the overlay stays open.
            val fragment = parentFragment ?: return@setOnClickListener

            // Dismissal happens before the channel check, so with no channel loaded yet the
            // overlay closes without opening the guide.
            dismissAllowingStateLoss()
            ProgramGuideDialogFragment.show(fragment.childFragmentManager, model.channel.value?.id ?: return@setOnClickListener)
        }
        root.findViewById<MaterialButton>(R.id.favorite).setOnClickListener {
            model.toggleFavorite()
        }
        // Hidden when the favorites menu item is not available in this context.
        root.findViewById<MaterialButton>(R.id.favorite).visibility = if (!MenuItemType.FAVORITES.isAvailable(requireContext())) View.GONE else View.VISIBLE
        root.findViewById<MaterialButton>(R.id.subtitles).setOnClickListener {
            // Safe cast here, unlike the play toggle below; a null channel id is passed through
            // unchanged.
            val fragment = parentFragment as? TvPlaybackFragment ?: return@setOnClickListener

            dismissAllowingStateLoss()
            TrackSelectionDialogFragment.show(fragment.childFragmentManager, fragment.adapter, model.channel.value?.id)
        }
        root.findViewById<MaterialButton>(R.id.info).setOnClickListener {
            // With no current program the click does nothing.
            val program = model.getCurrentProgram() ?: return@setOnClickListener

            Modal.Builder(it.context)
                    .setTitle(program.title)
                    .setMessage(program.description)
                    .setPositiveButton(R.string.ok)
                    .show()
        }
        root.findViewById<MaterialButton>(R.id.info).onFocusChangeListener = ActionButtonListener(R.string.info)
        root.findViewById<MaterialButton>(R.id.openEpg).onFocusChangeListener = ActionButtonListener(R.string.open_epg)
        root.findViewById<MaterialButton>(R.id.subtitles).onFocusChangeListener = ActionButtonListener(R.string.subtitles_language)


        // Each emission installs a new focus listener, and the text is also set directly, because
        // a listener only fires on the next focus change and would leave a focused button showing
        // the old label.
        isPlaying.observe(viewLifecycleOwner) { isPlaying ->
            root.findViewById<MaterialButton>(R.id.togglePlay).onFocusChangeListener = ActionButtonListener(if (isPlaying) R.string.pause else R.string.play)
            root.findViewById<MaterialButton>(R.id.togglePlay).icon = AppCompatResources.getDrawable(requireContext(), if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
            root.findViewById<MaterialButton>(R.id.togglePlay).text = if (root.findViewById<MaterialButton>(R.id.togglePlay).isFocused) getText(if (isPlaying) R.string.pause else R.string.play) else null
        }
        root.findViewById<MaterialButton>(R.id.togglePlay).setOnClickListener {
            // Hard cast; toggles based on the adapter's current state rather than the last
            // observed value.
            val fragment = parentFragment as TvPlaybackFragment
            fragment.setPlaying(!fragment.adapter.isPlaying)
        }
        model.isFavorite.toLiveData().observe(viewLifecycleOwner) { isFavorite ->
            root.findViewById<MaterialButton>(R.id.favorite).onFocusChangeListener = ActionButtonListener(if (isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites)
            // Calls the new listener by hand so a focused button switches between add and remove
            // labels at once.
            root.findViewById<MaterialButton>(R.id.favorite).onFocusChangeListener?.onFocusChange(root.findViewById(R.id.favorite), root.findViewById<MaterialButton>(R.id.favorite).isFocused)
            root.findViewById<MaterialButton>(R.id.favorite).icon = requireContext().getDrawableCompat(if (isFavorite) R.drawable.ic_favorite_on else R.drawable.ic_favorite_off)
        }
        model.getChannelGenre().toLiveData().observe(viewLifecycleOwner) {
            root.findViewById<TextView>(R.id.genre).text = it
        }
        model.channel.toLiveData().observe(viewLifecycleOwner) { channel ->
            root.findViewById<ImageViewCompat>(R.id.logo).loadUrl(channel.logos.firstOrNull()?.path, R.drawable.ic_tv_channel_placeholder)
            root.findViewById<TextView>(R.id.title).text = channel.title
        }
        model.program.toLiveData().observe(viewLifecycleOwner) { program ->
            val start = program.value?.start?.let(dateFormat::format) ?: "00:00"
            val stop = program.value?.stop?.let(dateFormat::format) ?: "00:00"
            // Checks isNull on the wrapper while the lines below test value for null.
            root.findViewById<MaterialButton>(R.id.info).visibility = if (program.isNull) View.GONE else View.VISIBLE
            root.findViewById<TextView>(R.id.currentProgramTime).text = "$start - $stop"
            root.findViewById<TextView>(R.id.currentProgramTime).visibility = if (program.value == null) View.GONE else View.VISIBLE
            // The max is set before the progress so the progress is not clamped to an old max;
            // e.g. a duration of 3600 and a position of 900 fill a quarter of the bar.
            root.findViewById<ProgressBar>(R.id.currentProgramProgress).max = program.value?.duration?.toInt() ?: 0
            // INVISIBLE keeps the bar's space in the layout, unlike GONE used for the time row.
            root.findViewById<ProgressBar>(R.id.currentProgramProgress).visibility = if (program.value == null) View.INVISIBLE else View.VISIBLE
            root.findViewById<ProgressBar>(R.id.currentProgramProgress).progress = program.value?.currentPosition?.toInt() ?: 0
            root.findViewById<TextView>(R.id.currentProgramName).text = program.value?.title
            root.findViewById<TextView>(R.id.currentProgramDescription).text = program.value?.description
        }

        return root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Window features are requested here, before any content is set on the dialog.
        return Dialog(requireContext(), R.style.AppTheme_Dialog).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
            } else {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            }

            // Removing the dim and the background keeps the video behind the overlay fully
            // visible.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            setOnDismissListener {
                // Reads onDismiss at dismissal time, so setOnDismissListener can be called after
                // the dialog has been created.
                onDismiss.invoke()
            }

            setOnKeyListener { _, keyCode, event ->
                if (currentFocus is EditText) return@setOnKeyListener false

                val activity = MainActivity.get(this@TvPlaybackController)
                val channelSwitcher = activity?.channelSwitcher
                // The channel switcher gets the first chance at every key; consumed keys skip the
                // handling below.
                if (activity != null && channelSwitcher != null && channelSwitcher.dispatchKeyEvent(event)) {
                    return@setOnKeyListener true
                } else if (event.action == KeyEvent.ACTION_DOWN) {
                    // Channel navigation keys switch the channel and keep the controller visible briefly
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP,
                        KeyEvent.KEYCODE_MEDIA_NEXT,
                        KeyEvent.KEYCODE_PAGE_UP,
                        KeyEvent.KEYCODE_NAVIGATE_NEXT -> {
                            onSwitchToNext()
                            dismissDelayed()
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN,
                        KeyEvent.KEYCODE_MEDIA_PREVIOUS,
                        KeyEvent.KEYCODE_PAGE_DOWN,
                        KeyEvent.KEYCODE_NAVIGATE_PREVIOUS -> {
                            onSwitchToPrevious()
                            dismissDelayed()
                            return@setOnKeyListener true
                        }
                    }
                }

                // Unhandled keys return false so default dialog handling, such as back to dismiss,
                // still applies.
                false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart has shown the dialog, so the full-screen size is applied to the
        // live window.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun show(fm: FragmentManager) {
        // Skips showing when the manager cannot commit, instead of throwing.
        if (fm.isDestroyed || fm.isStateSaved) return

        show(fm, javaClass.name)
    }

    /**
     * Holds either literal text or a string resource; a resource id of 0 means the literal text is
     * used.
     */
    private inner class ActionButtonListener private constructor(private val text: CharSequence?, private val textResId: Int) : View.OnFocusChangeListener {
        constructor(text: CharSequence) : this(text, 0)
        constructor(@StringRes textResId: Int) : this(null, textResId)

        override fun onFocusChange(view: View, hasFocus: Boolean) {
            // Marks the view selected while focused, which selector-based styling can use.
            view.isSelected = hasFocus
            (view as? TextView)?.text = if (hasFocus) {
                if (textResId == 0) {
                    text
                } else {
                    view.context.getText(textResId)
                }
            } else {
                // Losing focus clears the label.
                null
            }
        }
    }

    companion object {
        fun create(channelId: String, onOpenListClickListener: () -> Unit) = TvPlaybackController().apply {
            // Only the channel id survives recreation through the arguments; the listener is held
            // in a field only.
            arguments = bundleOf("channelId" to channelId)
            this.onOpenListClickListener = onOpenListClickListener
        }
    }
}
