// Stand-in for com.kennyc:multistateview (MultiStateView): a FrameLayout that shows the one child view of the current state.
// Layout rule: app:msv_loadingView / msv_errorView / msv_emptyView (layout refs) inflate those state views, and
// app:msv_viewState (content|loading|error|empty, default content) picks the initial state. A child written in the
// XML is the view of the state named by its android:tag ("content", "loading", "error", "empty"); untagged = content.
package com.kennyc.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belvofen.webtv.client.R
import java.util.EnumMap

class MultiStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    enum class ViewState { CONTENT, LOADING, ERROR, EMPTY }

    private val views = EnumMap<ViewState, View>(ViewState::class.java)

    var viewState: ViewState = ViewState.CONTENT
        set(value) {
            field = value
            showState()
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView)
        val inflater = LayoutInflater.from(context)
        mapOf(
            R.styleable.MultiStateView_msv_loadingView to ViewState.LOADING,
            R.styleable.MultiStateView_msv_errorView to ViewState.ERROR,
            R.styleable.MultiStateView_msv_emptyView to ViewState.EMPTY
        ).forEach { (index, state) ->
            val layout = a.getResourceId(index, 0)
            if (layout != 0) setViewForState(inflater.inflate(layout, this, false), state)
        }
        viewState = ViewState.values()[a.getInt(R.styleable.MultiStateView_msv_viewState, 0)]
        a.recycle()
    }

    fun getView(state: ViewState): View? = views[state]

    fun setViewForState(view: View, state: ViewState, switchToState: Boolean = false) {
        views.remove(state)?.let { removeView(it) }
        views[state] = view
        addView(view)
        if (switchToState) viewState = state
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (!views.containsValue(child)) {
            val state = ViewState.values().firstOrNull { it.name.equals(child.tag as? String, true) } ?: ViewState.CONTENT
            views.remove(state)?.let { removeView(it) }
            views[state] = child
        }
        super.addView(child, index, params)
        showState()
    }

    private fun showState() {
        views.forEach { (state, view) -> view.visibility = if (state == viewState) View.VISIBLE else View.GONE }
    }

    companion object {
        // The 1.x API named the states by constants; here they are the same ViewState values.
        @JvmField val VIEW_STATE_CONTENT = ViewState.CONTENT
        @JvmField val VIEW_STATE_LOADING = ViewState.LOADING
    }
}
