/*
 * Binds TvChannelProgram items into program-guide cards for a Leanback row. Each card shows the
 * title, a time label and the credits, plus a header chosen from how the program relates to its
 * previous entry. While the current clock falls inside start..stop, it also shows a play icon and
 * a progress bar. The day comparison for headers goes through getDate below, in the device's
 * default time zone. No per-view state is kept, so unbinding does nothing.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class ProgramGuidePresenter : Presenter() {

    private val dateFormat = SimpleDateFormat.getDateInstance(DateFormat.FULL)

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.presenter_program_guide, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Any?) {
        // Unchecked cast: an item of another type, or null, throws ClassCastException.
        with(item as TvChannelProgram) {
            holder.view.findViewById<TextView>(R.id.programName)!!.text = title
            holder.view.findViewById<TextView>(R.id.programTime)!!.text = getTimeLabel(holder.view.context)
            holder.view.findViewById<TextView>(R.id.programDescription)!!.text = credits

            // Header priority is the live program first, then the program right after it, then no
            // header when the previous program starts on the same calendar day, and otherwise the
            // full date. As a result, only the first program of each day gets a date.
            holder.view.findViewById<TextView>(R.id.title)!!.text = when {
                isCurrent -> holder.view.context.getString(R.string.currently_watching)
                this@with.previous?.isCurrent == true -> holder.view.context.getString(R.string.up_next)
                this@with.previous?.getDate() == this@with.getDate() -> null
                else -> dateFormat.format(start)
            }

            val now = System.currentTimeMillis()
            val isPlaying = start.time <= now && stop.time >= now
            holder.view.findViewById<FrameLayout>(R.id.playIcon)!!.visibility = if (isPlaying) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE keeps the bar's space, so playing and non-playing cards
            // stay aligned.
            holder.view.findViewById<ProgressBar>(R.id.progress)!!.visibility = if (isPlaying) View.VISIBLE else View.INVISIBLE
            holder.view.findViewById<ProgressBar>(R.id.progress)!!.progress = (100 * currentPositionPercent).toInt()

            // The 0 width in the fallback is overwritten at once, so only its WRAP_CONTENT height
            // matters; the current program gets the wider card dimension.
            holder.view.layoutParams = (holder.view.layoutParams ?: ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)).also {
                it.width = holder.view.resources.getDimensionPixelSize(if (isCurrent) R.dimen.epg_card_width_current else R.dimen.epg_card_width)
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}

    // Start of the day the program begins on, in milliseconds
    private fun TvChannelProgram.getDate() =
        Calendar.getInstance().apply {
            timeInMillis = start.time
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
}
