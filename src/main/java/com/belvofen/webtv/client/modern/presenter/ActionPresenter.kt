/*
 * Renders leanback Action items as a cell with an icon and two text lines. onCreateViewHolder
 * inflates and wires the views once, and ActionViewHolder caches the three children.
 * onBindViewHolder fills the children and hides any empty part. onUnbindViewHolder drops the
 * drawable and the action reference so a recycled holder keeps neither.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Action
import androidx.leanback.widget.Presenter
import com.belvofen.webtv.client.R

class ActionPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.presenter_playback_action, parent, false)

        // Copies the cell's focus onto the selected state of all three children, so their
        // selected-state styling follows the focused cell.
        view.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                v.findViewById<View>(android.R.id.text1).isSelected = hasFocus
                v.findViewById<View>(android.R.id.text2).isSelected = hasFocus
                v.findViewById<View>(android.R.id.icon).isSelected = hasFocus
            }
        }
        // Starts hidden; onBindViewHolder sets its real visibility from label2 on every bind.
        view.findViewById<View>(android.R.id.text2).visibility = View.GONE
        return ActionViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val action = item as Action
        val holder = viewHolder as ActionViewHolder
        holder.mAction = action
        holder.icon.setImageDrawable(action.icon)
        holder.text1.text = action.label1
        holder.text2.text = action.label2
        // Null, empty or whitespace-only labels collapse their line. For example, label1 "Play"
        // with label2 null shows only the first line.
        holder.text1.visibility = if (action.label1.isNullOrBlank()) View.GONE else View.VISIBLE
        holder.text2.visibility = if (action.label2.isNullOrBlank()) View.GONE else View.VISIBLE
        holder.icon.visibility = if (action.icon == null) View.GONE else View.VISIBLE
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val holder = viewHolder as ActionViewHolder
        holder.icon.setImageDrawable(null)
        holder.mAction = null
    }

    class ActionViewHolder(view: View) : ViewHolder(view) {
        val icon: ImageView = view.findViewById(android.R.id.icon)
        val text1: TextView = view.findViewById(android.R.id.text1)
        val text2: TextView = view.findViewById(android.R.id.text2)
        /**
         * Set on bind and nulled on unbind, so it holds an Action only while the holder is bound.
         */
        var mAction: Action? = null
    }
}
