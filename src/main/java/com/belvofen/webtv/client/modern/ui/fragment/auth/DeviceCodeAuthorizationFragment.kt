/*
 * Runs a device-code sign-in screen whose only action is Cancel, while a custom guidance view
 * shows the state from DeviceCodeViewModel. That view subscribes to model.state. Loading toggles
 * the progress indicator, Error resets the state and shows a modal, CodeExpired backs out,
 * Authorized stores the Account and logs the login, and Pending fills in the URL, code, QR image
 * and seconds left. Subscriptions collect in disposables and are cleared in both onDestroyView and
 * onDestroy.
 */
package com.belvofen.webtv.client.modern.ui.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.model.auth.DeviceCodeViewModel
import com.belvofen.webtv.client.modern.util.setQRCode
import com.belvofen.webtv.client.modern.util.ui.BaseGuidedStepSupportFragment
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class DeviceCodeAuthorizationFragment : BaseGuidedStepSupportFragment() {
    /**
     * Assigned in onCreate, and the guidance view's subscription reads it, so view creation must
     * come after onCreate.
     */
    internal lateinit var model: DeviceCodeViewModel
    internal val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProviders.of(this).get(DeviceCodeViewModel::class.java)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Clearing first leaves Cancel as the only action.
        actions.clear()
        actions.add(GuidedAction.Builder(context).id(ACTION_CANCEL).title(R.string.cancel).build())
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // Ids other than ACTION_CANCEL are ignored, and super is not called for them.
        when (action?.id) {
            ACTION_CANCEL -> {
                activity?.onBackPressed()
            }
        }
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, guidance: Guidance?): View {
                val view = inflater.inflate(R.layout.fragment_device_code_authorization, container, false)
                // Held until onDestroyView; each call to onCreateView adds one subscription.
                disposables += model.state.subscribe { state ->
                    setProgressVisible(state is DeviceCodeViewModel.LoadingState)
                    if (state is DeviceCodeViewModel.ErrorState) {
                        // Runs before the context check, so the error is consumed even when the
                        // fragment is detached and no dialog is shown.
                        model.resetState()
                        val context = context ?: return@subscribe
                        Modal.Builder(context)
                                .setTitle(R.string.error)
                                .setMessage(state.error.findMessage(context))
                                .setPositiveButton(R.string.ok)
                                .setIcon(R.drawable.ic_error_icon)
                                .setColorRes(R.color.color_error)
                                .show()
                    } else if (state is DeviceCodeViewModel.CodeExpiredState) {
                        activity?.onBackPressed()
                    } else if (state is DeviceCodeViewModel.AuthorizedState) {
                        // With no context, the handler returns without storing the account or
                        // logging the login.
                        Account.set(context ?: return@subscribe, Account(state.token))
                        AnalyticsTracker.getInstance(context ?: return@subscribe).logLogin()
                    } else if (state is DeviceCodeViewModel.PendingState) {
                        // Writes into the view inflated by this same onCreateView call, which the
                        // subscription captures.
                        view.findViewById<TextView>(R.id.site).text = state.authorizationUrl
                        view.findViewById<TextView>(R.id.code).text = state.authCode
                        view.findViewById<ImageViewCompat>(R.id.qrCode).setQRCode(state.qrCodeUrl)
                        view.findViewById<TextView>(R.id.time).text = state.secondsLeft.toString()
                    }
                }
                return view
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the subscriptions but leaves the container usable, so a recreated view
        // can subscribe again.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A no-op when onDestroyView has already cleared everything.
        disposables.clear()
    }

    companion object {
        /**
         * Fixed id that onCreateActions assigns and onGuidedActionClicked matches.
         */
        private const val ACTION_CANCEL = -5L
    }
}
