/*
 * Renders one program-guide entry as a time range, a title and a live or catch-up badge, and
 * reports which entry has focus. onCreateView only inflates the row. onBindView fills it from a
 * TvChannelProgram and attaches fresh click and focus listeners that capture that program. When a
 * row gains focus, its program is pushed into a subject that is exposed as selectedProgram. Clicks
 * go to the constructor callback together with the clicked view.
 */
package com.belvofen.webtv.client.simple.presenter

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.toLiveData
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Locale

class ProgramGuideProgramPresenter(private val onViewClick: (View, TvChannelProgram) -> Unit) : ItemPresenter<TvChannelProgram> {

    /**
     * A BehaviorSubject keeps the latest focused program and replays it to new subscribers.
     */
    private val mSelectedProgram = BehaviorSubject.create<TvChannelProgram>()
    val selectedProgram: LiveData<TvChannelProgram> = mSelectedProgram.toLiveData()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val root = inflater.inflate(R.layout.presenter_program_guide_program, parent, false)
        // If the inflated layout already carries a focus listener, it is called once with the
        // current focus state; the per-item listener is attached only later in onBindView, so that
        // one is not reached here.
        root.onFocusChangeListener?.onFocusChange(root, root.isFocused)
        return root
    }

    /**
     * Both formats are built once per presenter and reused on every bind.
     */
    private val time24Format = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val time12Format = SimpleDateFormat("hh:mm a", Locale.getDefault())

    override fun onBindView(
        view: View,
        item: TvChannelProgram,
        position: Int,
        totalCount: Int
    ) {
        val context = view.context

        // The system 12/24-hour setting is read on each bind, so a start at 14:05 shows as "14:05"
        // or "02:05 PM".
        val format: SimpleDateFormat = if (DateFormat.is24HourFormat(view.context)) {
            time24Format
        } else {
            time12Format
        }
        (view.findViewById<View>(R.id.time) as TextView).text = "${format.format(item.start)} - ${format.format(item.stop)}"
        (view.findViewById<View>(R.id.title) as TextView).text = item.title

        (view.findViewById<View>(R.id.catchupIndicator) as AppCompatTextView).visibility = if (item.isCatchupAvailable || item.isCurrent) View.VISIBLE else View.GONE

        // The currently airing program uses the selector color list and every other program uses
        // button_text; the same list tints the badge icon, the badge text, the title and the time.
        val colors = ContextCompat.getColorStateList(context, if (item.isCurrent) R.color.program_guide_program_item_selector else R.color.button_text)

        (view.findViewById<View>(R.id.catchupIndicator) as AppCompatTextView).supportCompoundDrawablesTintList = colors
        (view.findViewById<View>(R.id.catchupIndicator) as AppCompatTextView).setTextColor(colors)
        (view.findViewById<View>(R.id.catchupIndicator) as AppCompatTextView).setText(if (item.isCurrent) R.string.live else R.string.catchup)
        (view.findViewById<View>(R.id.title) as TextView).setTextColor(colors)
        (view.findViewById<View>(R.id.time) as TextView).setTextColor(colors)

        // The listener is replaced on every bind so that a recycled row reports its new program.
        view.setOnClickListener { onViewClick(it, item) }

        view.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Only gaining focus emits a program; losing focus leaves the last one in place.
                mSelectedProgram.onNext(item)
            }
            (v.findViewById<View>(R.id.title) as TextView).isSelected = hasFocus
            (v.findViewById<View>(R.id.time) as TextView).isSelected = hasFocus
            (view.findViewById<View>(R.id.catchupIndicator) as AppCompatTextView).isSelected = hasFocus
        }
    }

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
    }

    private val map: MutableMap<String, Runnable> = hashMapOf()
}
