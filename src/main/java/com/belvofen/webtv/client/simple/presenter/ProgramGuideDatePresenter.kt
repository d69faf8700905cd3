/*
 * Binds one day of the program guide's date strip, where each item pairs a Date with a flag
 * marking the chosen day. A click reports that Date to onClick. Both formatters are created once
 * per presenter and reused by every bind.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.ItemPresenter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProgramGuideDatePresenter(private val onClick: (Date) -> Unit) : ItemPresenter<Pair<Date, Boolean>> {
    /**
     * Abbreviated weekday name, in the locale that is current when the presenter is built.
     */
    private val dayOfWeekFormat = SimpleDateFormat("EEE", Locale.getDefault())
    private val dateFormat: DateFormat = SimpleDateFormat.getDateInstance()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.presenter_program_guide_date, parent, false).apply {
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    v.findViewById<TextView>(R.id.dayOfWeek).isSelected = hasFocus
                    v.findViewById<TextView>(R.id.date).isSelected = hasFocus
                }
            }
            // Six days fit across the parent's width
            layoutParams = layoutParams.apply {
                // Example: a parent 1200 px wide with 1 dp = 2 px gives 200 + 4 = 204 px. If the
                // parent has not been measured yet, its width is 0 and only the 2 dp remain.
                width = (parent.width / 6) + (2 * inflater.context.resources.getDimensionPixelSize(R.dimen.size_1_dp))
            }
        }
    }

    override fun onBindView(view: View, item: Pair<Date, Boolean>, position: Int, totalCount: Int) {
        view.findViewById<TextView>(R.id.dayOfWeek).text = dayOfWeekFormat.format(item.first)
        view.findViewById<TextView>(R.id.date).text = dateFormat.format(item.first)
        // Row selection comes from the item's flag, while the focus listener above separately
        // selects the two labels.
        view.isSelected = item.second
        view.setOnClickListener { onClick(item.first) }
    }
}
