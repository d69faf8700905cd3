/*
 * A dialog fragment that shows a full-height side panel on the end edge of the screen, with a
 * title and a list of options. Options and the title are set through chainable calls, which work
 * both before and after the view exists. Tapping an option runs its action and then closes the
 * dialog. The onDismiss action runs when the fragment is destroyed.
 */
package com.belvofen.webtv.client.simple.util.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.DeviceRepository

class SelectorDialog : DialogFragment() {
    data class Option(
        val title: CharSequence? = null,
        @StringRes val titleRes: Int = 0,
        val onClick: () -> Unit = {}
    ) {
        // The text title wins over the resource; a titleRes of 0 counts as unset, so an option
        // with neither gives null.
        fun getTitle(context: Context) = title ?: titleRes.takeIf { it != 0 }?.let { context.getString(it) }
    }

    /**
     * The adapter reads this list each time it binds, so added options show up without building a
     * new adapter.
     */
    val options = ArrayList<Option>()

    private var onDismiss: () -> Unit = {}
    private var title: CharSequence? = null

    @StringRes
    private var titleRes = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_selector, container, false)
        // The title is resolved here, so a setTitle call made before show still reaches the view;
        // the text title wins over titleRes.
        root.findViewById<TextView>(R.id.title).text = title ?: titleRes.takeIf { it != 0 }?.let { getString(it) }
        root.findViewById<RecyclerView>(R.id.options).adapter = object : RecyclerView.Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val view = inflater.inflate(R.layout.presenter_option, parent, false)
                return object : ViewHolder(view) {}
            }

            override fun getItemCount() = options.size

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val option = options[position]
                holder.itemView.findViewById<TextView>(android.R.id.text1).text = option.getTitle(holder.itemView.context)
                holder.itemView.setOnClickListener {
                    option.onClick()
                    // The option's action runs before the dismiss, and dismissAllowingStateLoss
                    // does not throw if state was already saved.
                    dismissAllowingStateLoss()
                }
            }
        }
        return root
    }

    fun onDismiss(action: () -> Unit): SelectorDialog {
        onDismiss = action
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because this runs in onDestroy, the action fires on any destruction of the fragment, not
        // only after an option is picked.
        onDismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window?.setWindowAnimations(R.style.selector_dialog_animations)
            }
    }

    override fun onResume() {
        super.onResume()
        // Full-height side panel docked to the end edge of the screen
        dialog
            ?.window
            ?.attributes
            ?.let {
                // The width is a fixed share of the screen: for example, 1920 × 0.2224 = 427.008,
                // which becomes 427 px.
                it.width = (DeviceRepository.screenWidth * 0.2224f).toInt()
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
                it.gravity = Gravity.END
                // The changed attributes are assigned back so that the window applies them.
                dialog?.window?.attributes = it
            }
    }

    fun setTitle(title: CharSequence?): SelectorDialog {
        this.title = title
        // Before onCreateView the view is null, so only the stored value is kept.
        view?.findViewById<TextView>(R.id.title)?.text = title
        return this
    }

    fun setTitle(@StringRes title: Int): SelectorDialog {
        this.titleRes = title
        view?.findViewById<TextView>(R.id.title)?.setText(title)
        return this
    }

    fun addOption(label: CharSequence, onClick: () -> Unit): SelectorDialog {
        options.add(Option(label, onClick = onClick))
        // The new item is always last, so with three options the insert is reported at index 2.
        view?.findViewById<RecyclerView>(R.id.options)?.adapter?.notifyItemInserted(options.size - 1)
        return this
    }

    fun addOption(@StringRes label: Int, onClick: () -> Unit): SelectorDialog {
        options.add(Option(titleRes = label, onClick = onClick))
        view?.findViewById<RecyclerView>(R.id.options)?.adapter?.notifyItemInserted(options.size - 1)
        return this
    }

    fun show(fm: FragmentManager) {
        // Showing after state is saved would throw, so here the call does nothing instead.
        if (!fm.isDestroyed && !fm.isStateSaved) {
            show(fm, javaClass.name)
        }
    }
}
