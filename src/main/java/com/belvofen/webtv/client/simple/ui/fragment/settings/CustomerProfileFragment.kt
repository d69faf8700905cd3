/*
 * Shows the signed-in customer's profile screen. A view model supplies the loading state, customer
 * details, whether QR login is offered, and counts of active subscriptions and devices, and the
 * fragment binds each of these to a view. The view model is created in onCreate, which runs before
 * onCreateView reads it. Errors open a dialog whose only choices are retry or cancel, logging out
 * asks for confirmation first, and another button opens the log-in-on-other-device screen.
 */
package com.belvofen.webtv.client.simple.ui.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.CustomerProfileViewModel
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.auth.LogInOnOtherDeviceFragment
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.pop
import com.kennyc.view.MultiStateView
import de.hdodenhof.circleimageview.CircleImageView

class CustomerProfileFragment : Fragment() {

    /**
     * Assigned in onCreate, so it must not be touched before that callback.
     */
    private lateinit var model: CustomerProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = ViewModelProviders.of(this).get(CustomerProfileViewModel::class.java)
        model
            .onError {
                // If the fragment has no context, the error is dropped without a dialog. Because
                // the dialog is not cancellable, the user must pick retry (onRefresh) or cancel
                // (pop).
                Modal
                    .Builder(context ?: return@onError)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                    .setMessage(it.findMessage(context ?: return@onError))
                    .setPositiveButton(R.string.retry) { model.onRefresh() }
                    .setNegativeButton(R.string.cancel) { pop() }
                    .setCancellable(false)
                    .show()
            }

        // This comes after the error handler is registered, so returning early when there is no
        // context only skips analytics.
        AnalyticsTracker
            .getInstance(context ?: return)
            .logView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_customer_profile, container, false)

        view.findViewById<CircleImageView>(R.id.avatar).apply {
            // The URL passed is null, so the avatar shows the placeholder drawable.
            loadUrl(null, R.drawable.ic_user_avatar)
        }

        view.findViewById<MultiStateView>(R.id.loadingView)
            .bind(model.isLoading) {
                viewState = if (it) MultiStateView.VIEW_STATE_LOADING else MultiStateView.VIEW_STATE_CONTENT
            }

        view.findViewById<TextView>(R.id.nickname)
            .bind(model.customer) {
                text = it.username
            }

        // Only visibility depends on the resource flag. The click listener below is attached
        // either way.
        view.findViewById<Button>(R.id.logout).visibility = if (resources.getBoolean(R.bool.log_out_available)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        view.findViewById<TextView>(R.id.fullName)
            .bind(model.customer) {
                // A null or blank full name falls back to the no_user_info string, and email does
                // the same below.
                text = it.fullName.orEmpty().ifBlank { view.context.getString(R.string.no_user_info) }
            }
        view.findViewById<TextView>(R.id.email)
            .bind(model.customer) {
                text = it.email.orEmpty().ifBlank { view.context.getString(R.string.no_user_info_description) }
            }
        view.findViewById<TextView>(R.id.phone)
            .bind(model.customer) {
                // The default separator gives, for example, "111, 222" for two phones, and an
                // empty string when there are none.
                text = it.phones.joinToString()
            }
        view.findViewById<TextView>(R.id.phoneLabel)
            .bind(model.customer) {
                // INVISIBLE hides the label but keeps its layout space, unlike GONE.
                visibility = if (it.phones.isEmpty()) View.INVISIBLE else View.VISIBLE
            }
        view.findViewById<TextView>(R.id.address)
            .bind(model.customer) {
                text = it.address?.formattedAddress
            }
        view.findViewById<TextView>(R.id.addressLabel)
            .bind(model.customer) {
                // Both a null address and a blank formatted address hide the label.
                visibility = if (it.address?.formattedAddress.orEmpty().isBlank()) View.INVISIBLE else View.VISIBLE
            }

        view.findViewById<Button>(R.id.logout).setOnClickListener {
            Modal
                .Builder(inflater.context)
                .setMessage(R.string.are_you_sure_log_out)
                .setPositiveButton(R.string.yes, model::logOut)
                .setNegativeButton(R.string.no)
                .show()
        }

        // Observing with viewLifecycleOwner ties the updates to this view's lifetime, not the
        // fragment's.
        model.hasQrAuthMethod.observe(viewLifecycleOwner) {
            view.findViewById<Button>(R.id.logInOnOtherDevice).visibility = if (it) View.VISIBLE else View.GONE
        }

        view
            .findViewById<Button>(R.id.logInOnOtherDevice)
            .setOnClickListener {
                activity?.add(LogInOnOtherDeviceFragment())
            }

        view.findViewById<TextView>(R.id.activeSubscriptionsCount)
            .bind(model.activeSubscriptionsCount) {
                // The count is passed twice: once to pick the plural form and once as the format
                // argument. For example, 3 selects the form for 3 and inserts "3". A count of 0
                // hides the view.
                text = context.resources.getQuantityString(R.plurals.active_subscriptions, it, it)
                visibility = if (it == 0) View.GONE else View.VISIBLE
            }
        view.findViewById<TextView>(R.id.activeDevicesCount)
            .bind(model.activeDevicesCount) {
                text = context.resources.getQuantityString(R.plurals.active_devices, it, it)
                visibility = if (it == 0) View.GONE else View.VISIBLE
            }

        return view
    }
}
