/*
 * Shows the details of one subscription and lets the user cancel it. The subscription id comes
 * from the fragment arguments and is handed to the view model in onCreate. onCreateView then
 * observes three view-model streams, turned into LiveData tied to the view lifecycle. The state
 * stream switches a MultiStateView between loading, error and content. The canCancelSubscription
 * stream shows or hides the cancel button, and the subscription stream fills the labels, logo and
 * progress bar. Cancelling goes through a confirmation dialog, and on success the view model's
 * callback shows a toast and pops the back stack.
 */
package com.belvofen.webtv.client.simple.ui.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.customer.SubscriptionStatus
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.SubscriptionDetailsViewModel
import com.belvofen.webtv.client.simple.util.Convert
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.getDrawableCompat
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.toLiveData
import com.kennyc.view.MultiStateView
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import android.widget.ProgressBar
import java.text.SimpleDateFormat

// Views of fragment_subscription_details_simple.
private val View.activeSince get() = findViewById<TextView>(R.id.activeSince)
/**
 * Each getter calls findViewById again on every access, so repeated uses inside the observers do a
 * fresh lookup each time.
 */
private val View.back get() = findViewById<Button>(R.id.back)
private val View.cancelSubscription get() = findViewById<Button>(R.id.cancelSubscription)
private val View.description get() = findViewById<TextView>(R.id.description)
private val View.logo get() = findViewById<ImageViewCompat>(R.id.logo)
private val View.period get() = findViewById<TextView>(R.id.period)
private val View.progress get() = findViewById<ProgressBar>(R.id.progress)
private val View.renewsOn get() = findViewById<TextView>(R.id.renewsOn)
private val View.subscriptionName get() = findViewById<TextView>(R.id.subscriptionName)
private val View.title get() = findViewById<TextView>(R.id.title)
private val View.multiStateView get() = findViewById<MultiStateView>(R.id.multiStateView)

class SubscriptionDetailsFragment : Fragment() {

    // Scoped to this fragment through ViewModelProvider(this), and created lazily on first access,
    // which is the call in onCreate.
    private val model by lazy { ViewModelProvider(this).get(SubscriptionDetailsViewModel::class.java) }

    // Falls back to an empty string when there are no arguments or the key is absent; create()
    // always supplies the key.
    private val subscriptionId get() = arguments?.getString("subscriptionId") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, including after recreation; the retry button in the ErrorState
        // branch calls the same method to reload.
        model.setSubscriptionId(subscriptionId)

        // If the fragment is detached when the callback fires, context is null and the toast is
        // skipped, but the back stack is still popped.
        model.onSubscriptionCancelled {
            context?.let {
                Toast.makeText(it, R.string.subscription_canceled, Toast.LENGTH_LONG).show()
            }
            fragmentManager?.popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_subscription_details_simple, container, false)

        // message and retry are nullable, so if the error layout lacks either view, the
        // assignments to it in the state observer do nothing.
        val errorView = view.multiStateView.getView(MultiStateView.ViewState.ERROR)
        val message = errorView?.findViewById<TextView>(androidx.preference.R.id.message)
        val retry = errorView?.findViewById<Button>(ott.i5.mw.client.tv.launcher.R.id.retry)

        // A default-locale date format, created once per view and shared by the "active since" and
        // "renews on" labels.
        val dateFormat = SimpleDateFormat.getDateInstance()

        view.back.setOnClickListener { fragmentManager?.popBackStack() }
        // Cancellation is only requested from the dialog's positive button; the negative button
        // passes a null listener and just closes the dialog.
        view.cancelSubscription.setOnClickListener {
            context?.let {
                AlertDialog.Builder(it)
                    .setMessage(R.string.are_you_sure_you_want_to_cancel_this_subscription)
                    .setPositiveButton(R.string.yes) { _, _ -> model.cancelSubscription() }
                    .setNegativeButton(R.string.no, null)
                    .show()
            }
        }

        model.state
            .toLiveData()
            .observe(viewLifecycleOwner) { state ->
                view.multiStateView.viewState = when (state) {
                    SubscriptionDetailsViewModel.LoadingState -> MultiStateView.ViewState.LOADING
                    is SubscriptionDetailsViewModel.CancelSubscriptionErrorState -> {
                        message?.text = state.error.findMessage(inflater.context)
                        retry?.setText(R.string.back)
                        // After a failed cancel, the single error button is relabelled "back" and
                        // returns to the content page without reloading.
                        retry?.setOnClickListener { model.showContent() }
                        MultiStateView.ViewState.ERROR
                    }
                    is SubscriptionDetailsViewModel.ErrorState -> {
                        message?.text = state.error.findMessage(inflater.context)
                        retry?.setText(R.string.retry)
                        // After a load error, the same button is relabelled "retry" and reloads by
                        // setting the id again.
                        retry?.setOnClickListener { model.setSubscriptionId(subscriptionId) }
                        MultiStateView.ViewState.ERROR
                    }
                    else -> MultiStateView.ViewState.CONTENT
                }
                // Focus is requested on the back button after every state change, including the
                // loading state.
                view.back.postRequestFocus()
            }

        model.canCancelSubscription
            .toLiveData()
            .observe(viewLifecycleOwner) { canCancel ->
                view.cancelSubscription.isVisible = canCancel
            }

        model.subscription
            .toLiveData()
            .observe(viewLifecycleOwner) { subscription ->
                val isActive = subscription?.status == SubscriptionStatus.ACTIVE

                // A missing created or expires date becomes 0 milliseconds.
                val startTime = subscription?.created?.time ?: 0L
                val currentTime = System.currentTimeMillis()
                val endTime = subscription?.expires?.time ?: 0L
                val timeLeft = endTime - currentTime

                // Share of the subscription period still remaining, in percent
                val progress = (timeLeft.toDouble() / (endTime - startTime).toDouble()) * 100

                // Takes the first poster path of the first product's spec, or, if that is null,
                // its first background path.
                val poster = subscription
                    ?.products
                    ?.firstOrNull()?.productSpec
                    ?.posters
                    ?.firstOrNull()?.path ?: subscription
                    ?.products
                    ?.firstOrNull()?.productSpec
                    ?.backgrounds
                    ?.firstOrNull()?.path

                view.logo.loadUrl(poster, R.drawable.ic_subscription_placeholder)
                // The remaining time and the bar show only for ACTIVE subscriptions, but the
                // progress value and drawable are set in every case.
                view.period.text = if (isActive) Convert.formatTime(view.context, timeLeft) else ""
                view.progress.progress = progress.toInt()
                view.progress.visibility = if (isActive) View.VISIBLE else View.INVISIBLE

                view.progress.progressDrawable = view.context.getDrawableCompat(
                    when {
                        // Above 60 uses the full drawable; strictly between 20 and 60 uses the
                        // 20-percent drawable. Anything else, including exactly 60 and exactly 20,
                        // gets the empty drawable, so 30 maps to the middle drawable.
                        progress > 60 -> R.drawable.bg_subscription_progress_full
                        progress < 60 && progress > 20 -> R.drawable.bg_subscription_progress_20_percent
                        else -> R.drawable.bg_subscription_progress_empty
                    }
                )

                view.subscriptionName.text = subscription?.products?.firstOrNull()?.title
                // A null created date sets the text to null, leaving the label empty; renewsOn
                // behaves the same way for expires.
                view.activeSince.text = subscription?.created?.let {
                    inflater.context.getString(R.string.active_since, dateFormat.format(it))
                }
                view.renewsOn.text = subscription?.expires?.let {
                    inflater.context.getString(R.string.renews_on, dateFormat.format(it))
                }
                view.description.text = subscription?.products?.firstOrNull()?.description
            }

        return view
    }

    companion object {
        /**
         * Stores the id in the fragment arguments under the key that subscriptionId reads, so the
         * id is restored when the framework recreates the fragment.
         */
        fun create(subscriptionId: String): SubscriptionDetailsFragment {
            return SubscriptionDetailsFragment().apply {
                arguments = bundleOf("subscriptionId" to subscriptionId)
            }
        }
    }
}
