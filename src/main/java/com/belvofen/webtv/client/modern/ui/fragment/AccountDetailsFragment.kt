/*
 * Shows the customer's account screen. It has a list whose first row summarizes the customer and
 * whose other rows are subscriptions, plus buttons for logging out, activating a product, logging
 * in on another device and managing a subscription. The fragment observes two streams from
 * AccountDetailsViewModel. The state stream switches the MultiStateView between loading, content
 * and error, and the data stream sets button visibility and fills the adapter's list. Both row
 * bindings are built when the fragment is constructed, but their lambdas run only when rows are
 * bound, after the view exists.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.customer.SubscriptionPeriod
import com.belvofen.webtv.client.modern.model.AccountDetailsViewModel
import com.belvofen.webtv.client.modern.ui.fragment.activation.ProductActivationFragment
import com.belvofen.webtv.client.modern.ui.fragment.auth.LogInOnOtherDeviceFragment
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.ui.adapter.SimpleAdapter
import com.google.android.material.button.MaterialButton
import com.kennyc.view.MultiStateView
import java.text.SimpleDateFormat

class AccountDetailsFragment : Fragment() {
    /**
     * Resolved on first use, which happens inside onCreateView; scoping the provider to this
     * fragment keeps the same model and its loaded data when the view is recreated.
     */
    private val model: AccountDetailsViewModel by lazy {
        ViewModelProvider(this).get(AccountDetailsViewModel::class.java)
    }

    /**
     * Date format for the default locale, shared by both row bindings for creation, renewal and
     * expiry dates.
     */
    private val dateFormat = SimpleDateFormat.getDateInstance()

    /**
     * Shared by every subscription row click and the manage-first button, so both open the same
     * details screen for a given id.
     */
    fun manageSubscription(subscriptionId: String) {
        add(SubscriptionDetailsFragment.create(subscriptionId))
    }

    /**
     * Header row binding: shows the account creation date, then either the email or, when there is
     * none, a plan summary built from the first subscription.
     */
    private val accountBinding = CustomerDetailsBindingBuilder(
        R.layout.view_customer_details_item
    ).onBind { v, item, _, _ ->
        v.findViewById<AppCompatTextView>(R.id.userCreatedOn).text =
            getString(R.string.created_on_x, dateFormat.format(item.customer.created))

        // A blank email counts as missing, which also switches the title from account email to
        // plan name.
        val email = item.customer.email?.takeIf(String::isNotBlank)
        v.findViewById<AppCompatTextView>(R.id.accountEmailTitle).setText(
            if (email != null) R.string.account_email else R.string.plan_name
        )
        v.findViewById<AppCompatTextView>(R.id.subscriptionDetails).isVisible =
            !hideLabelForBrands.contains("i5") && item.subscriptions.isNotEmpty()
        v.findViewById<AppCompatTextView>(R.id.email).text = email ?: when {
            item.subscriptions.isEmpty() -> getText(R.string.no_active_subscriptions)
            else -> {
                // Only the first subscription is summarized. For example, period MONTHS with
                // duration 3 picks the months plural for quantity 3, and the provider title, a
                // space and that text fill x_voucher.
                val subscription = item.subscriptions.first()
                val quantity = when (subscription.period) {
                    SubscriptionPeriod.YEARS -> resources.getQuantityString(
                        R.plurals.years,
                        subscription.duration,
                        subscription.duration
                    )
                    SubscriptionPeriod.DAYS -> resources.getQuantityString(
                        R.plurals.days,
                        subscription.duration,
                        subscription.duration
                    )
                    SubscriptionPeriod.MONTHS -> resources.getQuantityString(
                        R.plurals.months,
                        subscription.duration,
                        subscription.duration
                    )
                }
                getString(
                    R.string.x_voucher,
                    item.serviceProvider.title + " " + quantity
                )
            }
        }
    }.build()

    /**
     * Subscription rows: while a row has focus its manage button is marked selected, and clicking
     * the row opens that subscription's details.
     */
    private val subscriptionBinding = SubscriptionItemBindingBuilder(
        R.layout.view_subscription_item
    ).onViewCreated { v ->
        v.setOnFocusChangeListener { _, hasFocus ->
            v.findViewById<MaterialButton>(R.id.manageSubscription).isSelected = hasFocus
        }
    }
        .onBind { v, subscription, _, viewType ->
            v.findViewById<AppCompatTextView>(R.id.name).text =
                subscription.products.joinToString("\n") { it.title }

            v.findViewById<AppCompatTextView>(R.id.createdOn).text =
                getString(R.string.created_on_x, dateFormat.format(subscription.created))

            // While billing cycles remain, the expiry date is labelled as a renewal date. For
            // example, cycle 3 of 12 uses renews_on_x, while cycle 12 of 12 uses expires.
            v.findViewById<AppCompatTextView>(R.id.renewsOn).text = if (
                subscription.billingCycle < subscription.numberOfBillingCycles
            ) {
                getString(R.string.renews_on_x, dateFormat.format(subscription.expires))
            } else {
                getString(R.string.expires, dateFormat.format(subscription.expires))
            }
            // Descriptions of several products are separated by a blank line, while their titles
            // above are separated by a single newline.
            v.findViewById<AppCompatTextView>(R.id.description).text =
                subscription.products.joinToString("\n\n") { it.description }

            v.findViewById<MaterialButton>(R.id.manageSubscription).isVisible =
                !hideLabelForBrands.contains("i5") && viewType != 2
            v.setOnClickListener { manageSubscription(subscription.id) }
        }.build()

    /**
     * One adapter serves both kinds of row; each binding's canBind accepts only its own item type,
     * Data for the header and Subscription for the others.
     */
    private val subscriptionsAdapter = SimpleAdapter(
        accountBinding,
        subscriptionBinding
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here; the returned view is added to the container by the fragment
        // machinery.
        val v = inflater.inflate(R.layout.fragment_account_details, container, false)

        // Visibility comes from a boolean resource, so resource configuration decides whether
        // log-out is offered.
        v.findViewById<MaterialButton>(R.id.logOut).isVisible =
            resources.getBoolean(R.bool.log_out_available)

        // Asks for confirmation first; only the positive button calls model.logOut.
        v.findViewById<MaterialButton>(R.id.logOut).setOnClickListener {
            Modal.Builder(inflater.context)
                .setMessage(R.string.are_you_sure_log_out)
                .setPositiveButton(R.string.yes, model::logOut)
                .setNegativeButton(R.string.no)
                .show()
        }
        // Reads the latest loaded data directly and does nothing if no data has arrived or the
        // subscription list is empty.
        v.findViewById<MaterialButton>(R.id.manageFirstSubscription).setOnClickListener {
            model.data.value?.subscriptions?.firstOrNull()?.id?.let(::manageSubscription)
        }

        v.findViewById<MaterialButton>(R.id.logInOnOtherDevices).setOnClickListener {
            add(LogInOnOtherDeviceFragment())
        }

        v.findViewById<MaterialButton>(R.id.activateProduct).setOnClickListener {
            add(ProductActivationFragment())
        }

        v.findViewById<RecyclerView>(R.id.subscriptions).adapter = subscriptionsAdapter

        // Runs on every state change; the when is used as an expression, so it must cover every
        // state.
        model.state.observe(viewLifecycleOwner) { state ->
            v.findViewById<MultiStateView>(R.id.stateView).viewState = when (state) {
                AccountDetailsViewModel.State.Content -> MultiStateView.ViewState.CONTENT
                is AccountDetailsViewModel.State.Error -> MultiStateView.ViewState.ERROR
                AccountDetailsViewModel.State.Loading -> MultiStateView.ViewState.LOADING
            }

            // In non-error states this is null, which clears any message left from an earlier
            // error.
            val error = (state as? AccountDetailsViewModel.State.Error)?.error
            val errorView = v.findViewById<MultiStateView>(R.id.stateView)
                .getView(MultiStateView.ViewState.ERROR)
            errorView?.findViewById<TextView>(R.id.message)?.text =
                error?.let { it.findMessage(context) }
            // The listener is set again on every state change, and retry asks the model to
            // refresh.
            errorView?.findViewById<Button>(R.id.retry)?.setOnClickListener {
                model.refresh()
            }

            // Focus moves to retry only in the error state.
            if (error != null) {
                errorView?.findViewById<Button>(R.id.retry)?.postRequestFocus()
            }
        }

        // Each emission rebuilds the list as the Data header followed by its subscriptions; for
        // example, two subscriptions give three rows. The submit callback then moves focus into
        // the list.
        model.data.observe(viewLifecycleOwner) { data ->
            v.findViewById<MaterialButton>(R.id.activateProduct).isVisible =
                data.isVoucherActivationAllowed
            v.findViewById<MaterialButton>(R.id.logInOnOtherDevices).isVisible =
                data.hasQrAuthMethod
            subscriptionsAdapter.submitList(listOf(data) + data.subscriptions) {
                v.findViewById<RecyclerView>(R.id.subscriptions).requestFocus()
            }
            // The manage-first button also requires exactly one subscription, the same one its
            // click handler opens.
            v.findViewById<MaterialButton>(R.id.manageFirstSubscription).isVisible =
                !hideLabelForBrands.contains("i5") && data.subscriptions.size == 1
        }

        return v
    }

    companion object {
        // Brands for which the subscription labels and manage buttons are hidden
        private val hideLabelForBrands = arrayOf("kapangUS", "kapang", "viewTV")
    }
}
