/*
 * Shows one subscription's details and lets the user cancel it. The id travels from create()
 * through the fragment arguments to the view model in onCreate. onCreateView then observes three
 * model streams for the view's lifetime: whether cancelling is allowed, a loading/error/content
 * state that switches the MultiStateView, and the subscription itself, which fills the texts and
 * the progress bar. A confirmed cancel goes to the model, whose success callback shows a toast and
 * pops the back stack.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.customer.SubscriptionStatus
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.SubscriptionDetailsViewModel
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.toast
import com.kennyc.view.MultiStateView
import android.widget.ProgressBar
import com.belvofen.webtv.client.SubpixelTextView
import com.google.android.material.button.MaterialButton
import java.text.SimpleDateFormat

// Views of fragment_subscription_details.
private val View.multiStateView get() = findViewById<MultiStateView>(R.id.multiStateView)
/**
 * Each accessor calls findViewById on every read, so repeated uses repeat the lookup.
 */
private val View.back get() = findViewById<MaterialButton>(R.id.back)
private val View.cancelSubscription get() = findViewById<MaterialButton>(R.id.cancelSubscription)
private val View.name get() = findViewById<SubpixelTextView>(R.id.name)
private val View.createdOn get() = findViewById<SubpixelTextView>(R.id.createdOn)
private val View.renewsOn get() = findViewById<SubpixelTextView>(R.id.renewsOn)
private val View.description get() = findViewById<SubpixelTextView>(R.id.description)
private val View.subscriptionProgress get() = findViewById<ProgressBar>(R.id.subscriptionProgress)

class SubscriptionDetailsFragment : Fragment() {

    private val model by lazy {
        ViewModelProvider(this).get(SubscriptionDetailsViewModel::class.java)
    }

    // Falls back to an empty string when the arguments or the key are missing; create() is what
    // sets the key.
    private val subscriptionId
        get() = arguments?.getString("subscriptionId") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs before any view exists, so the id and the cancel callback are set once per
        // fragment instance; the callback's safe calls make it do nothing when the fragment has no
        // context or fragment manager.
        model.setSubscriptionId(subscriptionId)
        model.onSubscriptionCancelled {
            context?.toast(R.string.subscription_canceled)
            fragmentManager?.popBackStack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_subscription_details, container, false)

        // The error layout may lack these children, so message and retry are nullable and every
        // use goes through a safe call.
        val errorView = view.multiStateView.getView(MultiStateView.ViewState.ERROR)
        val message = errorView?.findViewById<TextView>(R.id.message)
        val retry = errorView?.findViewById<Button>(R.id.retry)

        // One default-locale date format serves both the created and the renewal lines.
        val dateFormat = SimpleDateFormat.getDateInstance()

        view.back.setOnClickListener {
            activity?.onBackPressed()
        }

        // Cancelling happens only after the positive answer; the negative button just closes the
        // dialog.
        view.cancelSubscription.setOnClickListener {
            context?.let { context ->
                AlertDialog.Builder(context)
                        .setMessage(R.string.are_you_sure_you_want_to_cancel_this_subscription)
                        .setPositiveButton(R.string.yes) { _, _ ->
                            model.cancelSubscription()
                        }
                        .setNegativeButton(R.string.no, null)
                        .show()
            }
        }

        // Observers use viewLifecycleOwner so they stop when the view is destroyed, even if the
        // fragment lives on.
        model.canCancelSubscription.toLiveData().observe(viewLifecycleOwner) { canCancel ->
            view.cancelSubscription.isVisible = canCancel
        }

        model.state.toLiveData().observe(viewLifecycleOwner) { state ->
            val viewState = when (state) {
                SubscriptionDetailsViewModel.LoadingState -> {
                    MultiStateView.ViewState.LOADING
                }
                is SubscriptionDetailsViewModel.CancelSubscriptionErrorState -> {
                    // A failed cancel reuses the error layout, but its button reads Back and only
                    // returns to the content, without retrying the cancel.
                    retry?.setText(R.string.back)
                    retry?.setOnClickListener {
                        model.showContent()
                    }
                    message?.setText(state.error.findMessage(inflater.context))
                    MultiStateView.ViewState.ERROR
                }
                is SubscriptionDetailsViewModel.ErrorState -> {
                    // A failed load retries by sending the same id again, which reloads the
                    // subscription.
                    retry?.setText(R.string.retry)
                    retry?.setOnClickListener {
                        model.setSubscriptionId(subscriptionId)
                    }
                    message?.setText(state.error.findMessage(inflater.context))
                    MultiStateView.ViewState.ERROR
                }
                else -> {
                    // Every other state shows the content.
                    MultiStateView.ViewState.CONTENT
                }
            }

            view.multiStateView.viewState = viewState
            // Focus moves to the back button after every state change.
            view.back.postRequestFocus()
        }

        model.subscription.toLiveData().observe(viewLifecycleOwner) { subscription ->
            val endTimestamp = subscription?.expires?.time ?: 1L
            // Missing dates fall back to 1L, so both timestamps are always defined.
            val startTimestamp = subscription?.created?.time ?: 1L
            // Example: start 0, end 100, now 25 gives 100 * (1 - 75 / 100) = 25 percent elapsed.
            val nowTimeStamp = System.currentTimeMillis()
            // A null subscription also counts as pending, because its status is not ACTIVE.
            val isPending = subscription?.status != SubscriptionStatus.ACTIVE

            // Elapsed part of the subscription period, in percent
            val percentage = (100 * (1.0 - (endTimestamp - nowTimeStamp).toDouble() / (endTimestamp - startTimestamp).toDouble())).toInt()

            // Several products are shown one per line.
            view.name.text = subscription?.products?.joinToString("\n") { it.title }
            view.createdOn.text = subscription?.created?.let { view.context.getString(R.string.created_on_x, dateFormat.format(it)) }
            // The subscription renews while billingCycle is below numberOfBillingCycles; in the
            // last cycle the expiry date is shown instead.
            view.renewsOn.text = if (subscription.billingCycle < subscription.numberOfBillingCycles) {
                getString(R.string.renews_on_x, dateFormat.format(subscription.expires))
            } else {
                getString(R.string.expires, dateFormat.format(subscription.expires))
            }
            view.subscriptionProgress.progress = percentage
            // Below 20 the empty drawable is used, 20 to 60 the 20-percent drawable, and above 60
            // the full one; for example, 45 picks the 20-percent drawable.
            view.subscriptionProgress.progressDrawable = AppCompatResources.getDrawable(requireContext(),
                    when {
                        percentage < 20 -> R.drawable.bg_subscription_progress_empty
                        percentage <= 60 -> R.drawable.bg_subscription_progress_20_percent
                        else -> R.drawable.bg_subscription_progress_full
                    }
            )
            // The bar is hidden for any status other than ACTIVE.
            view.subscriptionProgress.isVisible = !isPending
            // Descriptions are separated by a blank line.
            view.description.text = subscription.products?.joinToString("\n\n") { it.description }
        }
        return view
    }

    companion object {

        /**
         * The bundle key must match the one read by subscriptionId.
         */
        fun create(subscriptionId: String) = SubscriptionDetailsFragment().apply {
            arguments = bundleOf("subscriptionId" to subscriptionId)
        }
    }
}
