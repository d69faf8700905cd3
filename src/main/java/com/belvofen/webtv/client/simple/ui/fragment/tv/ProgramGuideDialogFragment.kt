/*
 * Shows a full-screen program guide dialog with three linked lists: dates, channels and the
 * programs of the selected channel. A ProgramGuideViewModel owned by this fragment holds the
 * state. onCreate hands it the channel id from the arguments, and onCreateView then binds every
 * list, progress bar, error text and arrow to the model's streams. Each list gets a layout manager
 * whose focus search moves D-pad focus between the lists, and clicks on programs go to a parent
 * fragment that implements OnProgramClickListener. The ticker that refreshes the running program's
 * progress is a single disposable, replaced on each selection and disposed in onDestroyView.
 */
package com.belvofen.webtv.client.simple.ui.fragment.tv

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.format.DateFormat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.tv.ProgramGuideViewModel
import com.belvofen.webtv.client.simple.presenter.ProgramGuideDatePresenter
import com.belvofen.webtv.client.simple.presenter.ProgramGuideProgramPresenter
import com.belvofen.webtv.client.simple.presenter.ProgramGuideTvChannelPresenter
import com.belvofen.webtv.client.simple.util.DiffCallback
import com.belvofen.webtv.client.simple.util.KeyEventListener
import com.belvofen.webtv.client.simple.util.bind
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.onScrollToEnd
import com.belvofen.webtv.client.simple.util.onScrollToStart
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.Closeable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class ProgramGuideDialogFragment : DialogFragment(), KeyEventListener {
    /**
     * Reads the id that show puts into the arguments; when the arguments or the key are missing,
     * the fallback string goes to the model unchanged.
     */
    private fun getChannelId() = arguments?.getString("channelId") ?: ""

    /**
     * Created lazily through ViewModelProvider on this fragment, so the same model instance is
     * reused while the fragment's ViewModelStore lives; its first use is in onCreate.
     */
    private val model by lazy {
        ViewModelProvider(this)[ProgramGuideViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the model already has the channel id when the lists are
        // bound to its streams.
        model.setTvChannelId(getChannelId())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Without dimming and with a transparent window background, only the inflated layout
            // is drawn over the screen behind.
            window?.clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )
            window?.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            // Only the key-down of BACK goes to onBackPressed; a true result consumes it and keeps
            // the dialog open, while false leaves the key to the dialog's own handling.
            setOnKeyListener { _, keyCode, event ->
                when {
                    event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK ->
                        this@ProgramGuideDialogFragment.onBackPressed()
                    else -> false
                }
            }
            window?.setWindowAnimations(R.style.AppTheme_Animation_Slide_Bottom)
        }
    }

    /**
     * Returns the item view of the selected date, or null when the dates are not loaded, no date
     * matches, or the item is not laid out yet; a null result from the focus interceptors lets the
     * normal focus search continue.
     */
    fun scrollToSelectedDate(requestFocus: Boolean = true): View? {
        // Dates match by millisecond value: with dates whose times are 1000, 2000 and 3000 and a
        // selected date at 2000, index is 1.
        val index = model.dates.value?.indexOfFirst {
            it.time == model.selectedDate.value?.time
        } ?: -1
        if (index < 0) return null
        // scrollToPosition only requests a layout, so the view holder looked up right after it can
        // still be null.
        view?.findViewById<RecyclerView>(R.id.datesList)?.scrollToPosition(index)
        val itemView = view?.findViewById<RecyclerView>(R.id.datesList)
            ?.findViewHolderForAdapterPosition(index)
            ?.itemView.also {
                if (requestFocus) {
                    it?.postRequestFocus()
                }
            }
        // The item may not be laid out yet: retry once the pending layout has run
        if (null == itemView && requestFocus) {
            // Posted to the view's message queue so the lookup runs after the pending layout; if
            // the holder is still missing, the method calls itself again, which scrolls and posts
            // another attempt.
            view?.findViewById<RecyclerView>(R.id.channelsList)?.post {
                view?.findViewById<RecyclerView>(R.id.datesList)?.findViewHolderForAdapterPosition(
                    index
                )?.itemView?.postRequestFocus()
                    ?: scrollToSelectedDate()
            }
        }
        return itemView
    }

    /**
     * Works like scrollToSelectedDate but for the channel whose id equals the selected channel id,
     * and it always requests focus.
     */
    fun scrollToCurrentChannel(): View? {
        val index = model.getChannels().indexOfFirst {
            it.id == model.selectedChannelId.value
        }
        if (index < 0) return null
        // Returns null before the view exists or after it is destroyed.
        val channelsList = view?.findViewById<RecyclerView>(R.id.channelsList) ?: return null
        channelsList.scrollToPosition(index)
        val itemView = view?.findViewById<RecyclerView>(R.id.channelsList)
            ?.findViewHolderForAdapterPosition(index)
            ?.itemView.apply {
                this?.postRequestFocus()
            }
        if (null == itemView) {
            view?.findViewById<RecyclerView>(R.id.channelsList)?.post {
                view?.findViewById<RecyclerView>(R.id.channelsList)?.findViewHolderForAdapterPosition(
                    index
                )?.itemView?.postRequestFocus()
                    ?: scrollToCurrentChannel()
            }
        }
        return itemView
    }

    /**
     * Targets the first program flagged as current; with no current program it returns null
     * without scrolling, so focus search falls back to the default.
     */
    fun scrollToCurrentProgram(): View? {
        val index = model.getPrograms().indexOfFirst {
            it.isCurrent
        }
        if (index < 0) return null
        view?.findViewById<RecyclerView>(R.id.programList)?.scrollToPosition(index)
        val itemView = view?.findViewById<RecyclerView>(R.id.programList)
            ?.findViewHolderForAdapterPosition(index)
            ?.itemView.apply {
                this?.postRequestFocus()
            }
        if (null == itemView) {
            view?.findViewById<RecyclerView>(R.id.channelsList)?.post {
                view?.findViewById<RecyclerView>(R.id.programList)?.findViewHolderForAdapterPosition(
                    index
                )?.itemView?.postRequestFocus()
                    ?: scrollToCurrentProgram()
            }
        }
        return itemView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(R.layout.fragment_program_guide, container, false)
        val context = inflater.context
        // Read once here and captured by the channel and program focus interceptors, which swap
        // the meaning of left and right when it is true.
        val isRtl = context.resources.getBoolean(R.bool.is_right_to_left)
        // Choosing a date in the presenter calls model.setDate; the diff callback is defined at
        // the bottom of this class.
        contentView.findViewById<RecyclerView>(R.id.datesList)
            .bind(
                model.datesList,
                ProgramGuideDatePresenter(model::setDate),
                PairDateDiffCallback
            )
        // Reaching either end of the dates list asks the model to extend or shrink the range of
        // dates.
        contentView.findViewById<RecyclerView>(R.id.datesList)
            .onScrollToEnd {
                model.loadMoreDates()
            }
        contentView.findViewById<RecyclerView>(R.id.datesList)
            .onScrollToStart {
                model.loadLessDates()
            }
        // Choosing a channel changes the model's selected channel id, the same value that
        // scrollToCurrentChannel and onBackPressed match against.
        contentView.findViewById<RecyclerView>(R.id.channelsList)
            .bind(
                model.channelsList,
                ProgramGuideTvChannelPresenter { model.setTvChannelId(it.id) },
                PairChannelDiffCallback
            )
        // Keeps the selected channel in view whenever the model publishes a new position.
        contentView.findViewById<RecyclerView>(R.id.channelsList)
            .bind(
                model.selectedChannelPosition
            ) { channelsList, index ->
                channelsList.scrollToPosition(index)
            }

        // ContentLoadingProgressBar shows and hides with a delay, so a short loading state may
        // never show the bar.
        contentView.findViewById<ContentLoadingProgressBar>(R.id.channelsListLoadingProgressBar)
            .bind(model.channels) { channelsList, content ->
                when (content) {
                    is ProgramGuideViewModel.LoadingChannelsState -> channelsList.show()
                    else -> channelsList.hide()
                }
            }
        // D-pad navigation between the dates, channels and programs lists
        contentView.findViewById<RecyclerView>(R.id.datesList).apply {
            // Left and right move through the dates as usual; up returns the focused view, so
            // focus stays on the top row.
            layoutManager = object : LinearLayoutManager(inflater.context, LinearLayoutManager.HORIZONTAL, false) {
                override fun onInterceptFocusSearch(focused: View, direction: Int) =
                    when (direction) {
                        View.FOCUS_LEFT, View.FOCUS_RIGHT -> super.onInterceptFocusSearch(
                            focused, direction
                        )
                        // Brings the selected date into view without requesting focus; the result
                        // is ignored, and the default search picks the target below.
                        View.FOCUS_DOWN -> scrollToSelectedDate(false).let {
                            super.onInterceptFocusSearch(focused, direction)
                        }
                        View.FOCUS_UP -> focused
                        else -> super.onInterceptFocusSearch(focused, direction)
                    }
            }
        }

        contentView.findViewById<RecyclerView>(R.id.channelsList).apply {
            layoutManager = object : com.belvofen.webtv.client.simple.util.ui.LinearLayoutManager(
                inflater.context, RecyclerView.VERTICAL, false
            ) {
                // Up on the first channel and down on the last return the focused view, so focus
                // cannot leave the list vertically. Sideways, the direction toward the programs
                // jumps to the current program; a null result there lets the default search
                // continue. With 5 channels, lastIndex is 4, and DOWN on position 4 keeps focus.
                override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                    val lastIndex = itemCount - 1
                    val position = getPosition(focused)
                    return when (direction) {
                        View.FOCUS_UP -> if (position == 0) focused else super.onInterceptFocusSearch(
                            focused,
                            direction
                        )
                        View.FOCUS_DOWN -> if (position == lastIndex) focused else super.onInterceptFocusSearch(
                            focused,
                            direction
                        )
                        View.FOCUS_LEFT -> if (isRtl) scrollToCurrentProgram() else focused
                        View.FOCUS_RIGHT -> if (isRtl) focused else scrollToCurrentProgram()
                        else -> super.onInterceptFocusSearch(focused, direction)
                    }
                }
            }
        }
        contentView.findViewById<RecyclerView>(R.id.programList).apply {
            layoutManager = object : com.belvofen.webtv.client.simple.util.ui.LinearLayoutManager(
                inflater.context, RecyclerView.VERTICAL, false
            ) {
                // Up from the first program goes to the selected date, down on the last keeps
                // focus, and the direction toward the channels jumps to the selected channel,
                // mirrored when isRtl is true.
                override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                    val lastIndex = itemCount - 1
                    val position = getPosition(focused)
                    return when (direction) {
                        View.FOCUS_UP -> if (position == 0) scrollToSelectedDate() else super.onInterceptFocusSearch(
                            focused,
                            direction
                        )
                        View.FOCUS_DOWN -> if (position == lastIndex) focused else super.onInterceptFocusSearch(
                            focused,
                            direction
                        )
                        View.FOCUS_LEFT -> if (isRtl) focused else scrollToCurrentChannel()
                        View.FOCUS_RIGHT -> if (isRtl) scrollToCurrentChannel() else focused
                        else -> super.onInterceptFocusSearch(focused, direction)
                    }
                }
            }
        }
        // Follows the device's 12/24-hour setting: 14:05 formats as "14:05", or as "2:05 PM" in an
        // English locale.
        val programTimeFormat = SimpleDateFormat(
            if (DateFormat.is24HourFormat(requireContext())) "HH:mm" else "h:mm a",
            Locale.getDefault()
        )
        // Clicking a program goes to openCatchup.
        val programPresenter = ProgramGuideProgramPresenter { _, it -> openCatchup(it) }
        // Shows the catchup title while the program list is non-empty; the selection observer
        // below writes the same view, so the later of the two updates wins.
        model.program.toLiveData().observe(viewLifecycleOwner) {
            contentView.findViewById<AppCompatTextView>(R.id.catchupTitle).visibility =
                if (it.value.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }

        // For each program emitted by the presenter, fills the title, time range and description
        // and restarts the progress ticker.
        programPresenter.selectedProgram.observe(viewLifecycleOwner) { program ->
            contentView.findViewById<AppCompatTextView>(R.id.catchupTitle).visibility =
                if (program.isCatchupAvailable) View.VISIBLE else View.INVISIBLE
            contentView.findViewById<AppCompatTextView>(R.id.name).apply {
                text = program.title
            }
            contentView.findViewById<AppCompatTextView>(R.id.programTime).apply {
                text = StringBuilder()
                    .append(programTimeFormat.format(program.start))
                    .append(" - ")
                    .append(programTimeFormat.format(program.stop))
            }
            contentView.findViewById<AppCompatTextView>(R.id.description).apply {
                text = program.description
            }

            // The previous ticker is disposed first, so at most one subscription writes to the
            // progress bar.
            programProgressDisposable?.dispose()
            contentView.findViewById<ProgressBar>(R.id.programProgress)
                .apply {
                    visibility = if (program.isCurrent) View.VISIBLE else View.INVISIBLE
                    // Refresh the progress of the running program every second
                    programProgressDisposable =
                        if (program.isCurrent) Observable.interval(0, 1, TimeUnit.SECONDS)
                            .map { program.currentPositionPercent }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                contentView.findViewById<ProgressBar>(R.id.programProgress).progress =
                                    (100 * it).toInt()
                            } else null
                }
        }
        // The list receives only the program items. On each update it scrolls to the current
        // program and, 100 ms later, focuses its view once the scroll has had time to lay out.
        // With no current program the index is -1, so no scroll happens and the delayed lookup
        // finds no view.
        contentView.findViewById<RecyclerView>(R.id.programList).bind(
            model.program.map { it.value },
            programPresenter
        ) { programList, programs ->
            val index = programs.indexOfFirst { it.isCurrent }
            if (index >= 0) {
                programList.scrollToPosition(index)
            }
            programList.postDelayed({
                programList.layoutManager?.findViewByPosition(index)?.postRequestFocus()
            }, 100)
        }

        contentView.findViewById<ContentLoadingProgressBar>(R.id.programLoadingProgress)
            .bind(
                model.program
            ) { programLoadingProgress, content ->
                when (content) {
                    is ProgramGuideViewModel.LoadingProgramsState -> programLoadingProgress.show()
                    else -> programLoadingProgress.hide()
                }
            }
        // The empty text appears only for a loaded state with an empty list, not during loading or
        // after an error.
        contentView.findViewById<TextView>(R.id.programEmpty)
            .bind(
                model.program
            ) { programEmpty, content ->
                programEmpty.visibility =
                    if (content is ProgramGuideViewModel.ContentProgramsState && content.value.isEmpty())
                        View.VISIBLE
                    else
                        View.GONE
            }
        // The error text appears only in the error state and takes its message from the error via
        // findMessage; in every other state the text is cleared to null.
        contentView.findViewById<TextView>(R.id.programLoadingError)
            .bind(
                model.program
            ) { programLoadingError, content ->
                val errorProgramsState = (content as? ProgramGuideViewModel.ErrorProgramsState)
                programLoadingError.visibility =
                    if (errorProgramsState != null) View.VISIBLE else View.GONE
                programLoadingError.text =
                    errorProgramsState?.error?.findMessage(programLoadingError.context)
            }
        contentView.findViewById<TextView>(R.id.channelsListError)
            .bind(
                model.channels
            ) { channelsListError, content ->
                val errorChannelsState = (content as? ProgramGuideViewModel.ErrorChannelsState)
                channelsListError.visibility =
                    if (errorChannelsState != null) View.VISIBLE else View.GONE
                channelsListError.text =
                    errorChannelsState?.error?.findMessage(channelsListError.context)
            }

        // The arrows are hidden in every state except loaded content; the scroll listeners below
        // then refine them by position.
        contentView.findViewById<ImageViewCompat>(R.id.programListArrowDown)
            .bind(
                model.program
            ) { programListArrowDown, content ->
                programListArrowDown.visibility =
                    if (content !is ProgramGuideViewModel.ContentProgramsState)
                        View.INVISIBLE
                    else
                        View.VISIBLE
            }

        contentView.findViewById<ImageViewCompat>(R.id.channelsListArrowUp)
            .bind(
                model.channels
            ) { channelsListArrowUp, content ->
                channelsListArrowUp.visibility =
                    if (content !is ProgramGuideViewModel.ContentChannelsState)
                        View.INVISIBLE
                    else
                        View.VISIBLE
            }

        contentView.findViewById<ImageViewCompat>(R.id.channelsListArrowDown)
            .bind(
                model.channels
            ) { channelsListArrowUp, content ->
                channelsListArrowUp.visibility =
                    if (content !is ProgramGuideViewModel.ContentChannelsState)
                        View.INVISIBLE
                    else
                        View.VISIBLE
            }

        // Hides the down arrow when the list is empty (max is -1) or its last item is fully
        // visible: with 10 programs, max is 9, and the arrow hides when position 9 is fully shown.
        contentView.findViewById<RecyclerView>(R.id.programList).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager =
                    (recyclerView.layoutManager as? com.belvofen.webtv.client.simple.util.ui.LinearLayoutManager)
                        ?: return
                val position = layoutManager.findLastCompletelyVisibleItemPosition()
                val max = layoutManager.itemCount - 1
                contentView.findViewById<ImageViewCompat>(R.id.programListArrowDown).visibility =
                    if (max == -1 || position == max) View.INVISIBLE else View.VISIBLE
            }
        })

        // Each arrow hides when its end item is fully visible; with no channels, max is -1 and the
        // last fully visible position is also -1, so the down arrow hides.
        contentView.findViewById<RecyclerView>(R.id.channelsList).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager =
                    (recyclerView.layoutManager as? com.belvofen.webtv.client.simple.util.ui.LinearLayoutManager)
                        ?: return
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager.findLastCompletelyVisibleItemPosition()
                val max = layoutManager.itemCount - 1
                contentView.findViewById<ImageViewCompat>(R.id.channelsListArrowUp).visibility =
                    if (first == 0) View.INVISIBLE else View.VISIBLE
                contentView.findViewById<ImageViewCompat>(R.id.channelsListArrowDown).visibility =
                    if (last == max) View.INVISIBLE else View.VISIBLE
            }
        })
        return contentView
    }

    /**
     * A current program asks the parent to play its channel, and a past program with catchup asks
     * the parent to play that program. Any other program, a missing listener or a parent that does
     * not implement the interface all give false. The dialog is dismissed only when the result is
     * true.
     */
    private fun openCatchup(program: TvChannelProgram): Boolean {
        val onProgramClickListener = (parentFragment as? OnProgramClickListener)
        return (if (program.isCurrent) {
            onProgramClickListener?.onChannelClick(program.channelId)
        } else {
            if (program.isCatchupAvailable) {
                onProgramClickListener?.onProgramClick(
                    tvChannelId = program.channelId,
                    tvProgramId = program.id,
                )
            } else {
                null
            }
        } ?: false).also {
            if (it)
                dismissAllowingStateLoss()
        }
    }

    /**
     * Implemented by the parent fragment; returning true tells openCatchup to dismiss the guide.
     */
    interface OnProgramClickListener {
        fun onChannelClick(tvChannelId: String): Boolean
        fun onProgramClick(tvChannelId: String, tvProgramId: String): Boolean
    }

    /**
     * Shared by the selection observer, which replaces it, and onDestroyView, which ends it.
     */
    private var programProgressDisposable: Disposable? = null
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the ticker so it no longer writes to the views of a destroyed layout.
        programProgressDisposable?.dispose()
        programProgressDisposable = null
    }

    private fun showPopup(view: View, program: TvChannelProgram) {
        val parent = view.parent as? View
        PopupMenu(ContextThemeWrapper(context, R.style.AppTheme_PopupMenu), view).apply {
            val channelId = program.channelId
            val channel = model.getChannel(channelId)
            val onProgramClickListener = (parentFragment as? OnProgramClickListener)
            if (view.resources.getBoolean(R.bool.ui_switch_channels_from_epg_screen)) {
                menu.add(
                    view.context.getString(
                        R.string.play_placeholder,
                        channel?.title
                    )
                ).setOnMenuItemClickListener {
                    onProgramClickListener?.onChannelClick(program.channelId)
                    dismissAllowingStateLoss()
                    true
                }
            }
            if (program.isCatchupAvailable) {
                menu.add(
                    view.context.getString(
                        R.string.play_placeholder,
                        program.title
                    )
                ).setOnMenuItemClickListener {
                    onProgramClickListener?.onProgramClick(
                        tvChannelId = program.channelId,
                        tvProgramId = program.id,
                    ) != null
                }
            }
            setOnDismissListener { parent?.isSelected = false }
            if (menu.size() > 0) {
                show()
                parent?.isSelected = true
            }
        }
    }

    /**
     * Back moves focus one list at a time: from the programs to the selected date, then from the
     * dates to the selected channel. When focus is in neither list, or the target item is not
     * found, it returns false and the dialog handles back itself.
     */
    override fun onBackPressed(): Boolean {
        val focusedView = view?.findViewById<RecyclerView>(R.id.programList)?.findFocus()
        if (focusedView == null) {
            val focusedDate = view?.findViewById<RecyclerView>(R.id.datesList)?.findFocus()
            if (focusedDate != null) {
                // Matches by the selected channel id, like scrollToCurrentChannel, but focuses
                // through the layout manager without a retry.
                val index = model.getChannels().indexOfFirst {
                    it.id == model.selectedChannelId.value
                }
                if (index >= 0) {
                    view?.findViewById<RecyclerView>(R.id.channelsList)?.scrollToPosition(index)
                    view?.findViewById<RecyclerView>(R.id.channelsList)?.layoutManager?.findViewByPosition(
                        index
                    )?.postRequestFocus()
                }
                return index >= 0
            }
            return false
        } else {
            // The position of the selected date in the dates list, or -1 when the dates are not
            // loaded.
            val selectedDateIndex = model.dates.value?.indexOfFirst {
                it.time == model.selectedDate.value?.time
            } ?: -1
            if (selectedDateIndex >= 0) {
                view?.findViewById<RecyclerView>(R.id.datesList)?.scrollToPosition(selectedDateIndex)
                view?.findViewById<RecyclerView>(R.id.datesList)?.layoutManager?.findViewByPosition(
                    selectedDateIndex
                )?.postRequestFocus()
            }
            return selectedDateIndex >= 0
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen each time the fragment starts.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    /**
     * Two dates count as the same item only when both the date and the flag are equal, so changing
     * the flag replaces the item instead of updating it in place.
     */
    private object PairDateDiffCallback : DiffCallback<Pair<Date, Boolean>> {
        override fun areItemsTheSame(
            oldItem: Pair<Date, Boolean>,
            newItem: Pair<Date, Boolean>
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: Pair<Date, Boolean>,
            newItem: Pair<Date, Boolean>
        ): Boolean {
            // Compares the dates by millisecond value together with the flag.
            return oldItem.first.time == newItem.first.time &&
                    oldItem.second == newItem.second
        }
    }

    /**
     * Identity requires equal pairs, meaning equal channels and equal flags. Content compares only
     * the first logo's path, the title and the flag; channels with no logos give null paths on
     * both sides, which count as equal.
     */
    private object PairChannelDiffCallback : DiffCallback<Pair<TvChannel, Boolean>> {
        override fun areItemsTheSame(
            oldItem: Pair<TvChannel, Boolean>,
            newItem: Pair<TvChannel, Boolean>
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: Pair<TvChannel, Boolean>,
            newItem: Pair<TvChannel, Boolean>
        ): Boolean {
            return oldItem.first.logos.firstOrNull()?.path == newItem.first.logos.firstOrNull()?.path &&
                    oldItem.first.title == newItem.first.title &&
                    oldItem.second == newItem.second
        }
    }

    companion object {
        /**
         * Stores the channel id under the key that getChannelId reads and uses the class name as
         * the fragment tag. The returned Closeable dismisses the dialog while allowing state loss,
         * so it can be closed even after the host's state is saved.
         */
        fun show(fm: FragmentManager, channelId: String): Closeable {
            val f = ProgramGuideDialogFragment().apply {
                arguments = bundleOf(
                    "channelId" to channelId
                )
            }
            f.show(fm, f.javaClass.name)
            return object : Closeable {
                override fun close() {
                    f.dismissAllowingStateLoss()
                }
            }
        }
    }
}
