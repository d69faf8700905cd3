/*
 * Shows the user's subscriptions as two horizontal lists, one of active and one of expired
 * subscriptions, with an add button below them, laid out for D-pad focus movement. onCreate gets
 * the view model, sets up an error modal that can retry or leave the screen, and logs a view
 * event. onCreateView then binds the model's lists, loading flag and voucher flag to the views.
 * Custom layout managers and a key listener move focus between the lists and the button, skipping
 * a list that has no items. Choosing an item hides this fragment and stacks a details fragment in
 * its place.
 */
package com.belvofen.webtv.client.simple.ui.fragment.settings

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.SubscriptionsViewModel
import com.belvofen.webtv.client.simple.presenter.SubscriptionPresenter
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.pop
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.kennyc.view.MultiStateView

class SubscriptionsFragment : Fragment() {

    /**
     * Set in onCreate, which runs before onCreateView, so every binding made there can read it.
     */
    private lateinit var model: SubscriptionsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProviders.of(this)[SubscriptionsViewModel::class.java]
        // The modal is built only while the fragment has a context. Retry asks the model to
        // refresh, and cancel leaves the screen. Because the modal is not cancellable, the user
        // has to pick one of these two buttons.
        model.onError {
            context?.let { context ->
                val builder = Modal.Builder(context)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                this.context?.let { messageContext ->
                    builder.setMessage(it.findMessage(messageContext))
                        .setPositiveButton(R.string.retry) {
                            model.onRefresh()
                        }
                        .setNegativeButton(R.string.cancel) {
                            pop()
                        }
                        .setCancellable(false)
                        .show()
                }
            }
        }

        context?.let {
            AnalyticsTracker.getInstance(it).logView(this)
        }
    }

    /**
     * The details fragment goes into this fragment's own container id. This fragment is hidden
     * rather than replaced, so its views and list state survive. The back stack entry makes Back
     * remove the details and show this screen again. When fragmentManager is null, nothing
     * happens.
     */
    private fun manageSubscription(subscription: Subscription) {
        fragmentManager?.beginTransaction()
            ?.hide(this)
            ?.add(id, SubscriptionDetailsFragment.create(subscription.id))
            ?.addToBackStack(null)
            ?.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_subscriptions, container, false)

        view.findViewById<RecyclerView>(R.id.activeSubscriptionsList)
            .bind(model.activeSubscriptions, SubscriptionPresenter {
                manageSubscription(it)
            })
        view.findViewById<RecyclerView>(R.id.activeSubscriptionsList).layoutManager = object : LinearLayoutManager(
            inflater.context, LinearLayoutManager.HORIZONTAL, false
        ) {
            // Moving down jumps to the expired list, or to the add button when that list is empty
            override fun onInterceptFocusSearch(focused: View, direction: Int) =
                when (direction) {
                    // getChildAt(0) is null when the expired list has no laid-out items, so focus
                    // falls through to the add button.
                    View.FOCUS_DOWN -> {
                        view.findViewById<RecyclerView>(R.id.expiredSubscriptionsList).getChildAt(0)
                            ?: view.findViewById<Button>(R.id.addSubscription)
                    }
                    // Returning the focused view keeps focus in place, so pressing up on the top
                    // list goes nowhere.
                    View.FOCUS_UP -> focused
                    else -> super.onInterceptFocusSearch(focused, direction)
                }
        }

        view.findViewById<RecyclerView>(R.id.expiredSubscriptionsList)
            .bind(model.expiredSubscriptions, SubscriptionPresenter {
                manageSubscription(it)
            })
        view.findViewById<RecyclerView>(R.id.expiredSubscriptionsList).layoutManager = object : LinearLayoutManager(
            inflater.context, LinearLayoutManager.HORIZONTAL, false
        ) {
            override fun onInterceptFocusSearch(focused: View, direction: Int) =
                when (direction) {
                    View.FOCUS_DOWN -> view.findViewById<Button>(R.id.addSubscription)
                    // Focus moves to the first active item, or stays put when the active list has
                    // none.
                    View.FOCUS_UP -> view.findViewById<RecyclerView>(R.id.activeSubscriptionsList).getChildAt(0) ?: focused
                    else -> super.onInterceptFocusSearch(focused, direction)
                }
        }

        view.findViewById<MultiStateView>(R.id.loadingView).bind(model.isLoading) { v, it ->
            v.viewState = if (it) MultiStateView.VIEW_STATE_LOADING else MultiStateView.VIEW_STATE_CONTENT
        }
        // Each empty label and its list are bound to the same data with opposite conditions. For
        // example, an empty active list shows its label and hides the list.
        view.findViewById<TextView>(R.id.activeSubscriptionsEmptyView).bind(model.activeSubscriptions) { v, it ->
            v.isGone = it.isNotEmpty()
        }
        view.findViewById<TextView>(R.id.expiredSubscriptionsEmptyView).bind(model.expiredSubscriptions) { v, it ->
            v.isGone = it.isNotEmpty()
        }
        view.findViewById<RecyclerView>(R.id.activeSubscriptionsList).bind(model.activeSubscriptions) { v, it ->
            v.isGone = it.isEmpty()
        }
        view.findViewById<RecyclerView>(R.id.expiredSubscriptionsList).bind(model.expiredSubscriptions) { v, it ->
            v.isGone = it.isEmpty()
        }

        // Pressing up on the add button focuses the first expired item, or the first active one
        view.findViewById<Button>(R.id.addSubscription).setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                (view.findViewById<RecyclerView>(R.id.expiredSubscriptionsList).getChildAt(0)
                    ?: view.findViewById<RecyclerView>(R.id.activeSubscriptionsList).getChildAt(0))
                    ?.also {
                        // The listener returns true, which consumes the press, only when a target
                        // item exists. With neither list populated it returns false, and default
                        // focus handling runs.
                        it.postRequestFocus()
                    } != null
            } else {
                false
            }
        }
        // The activation screen is added through the fragment that SettingsFragment[this] yields,
        // or through this one when that is null.
        view.findViewById<Button>(R.id.addSubscription).setOnClickListener {
            (SettingsFragment[this] ?: this).add(ProductActivationFragment())
        }
        // isInvisible keeps the button's space in the layout while hiding it. The observer is tied
        // to the view lifecycle, so it stops when the view is destroyed.
        model.voucherEnabled.observe(viewLifecycleOwner) {
            view.findViewById<Button>(R.id.addSubscription).isInvisible = !it
        }

        return view
    }
}
