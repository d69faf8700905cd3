/*
 * Screen where the user enters a voucher code to log in. onCreate gets the view model, registers
 * an error callback that shows an error modal, and logs the view. onCreateView wires the buttons
 * and shows a loading state while model.isLoading is true. Between onResume and onPause the main
 * activity's channel switcher is turned off, so it is on again whenever this screen is not in
 * front.
 */
package com.belvofen.webtv.client.simple.ui.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.auth.VoucherAuthorizationViewModel
import com.belvofen.webtv.client.simple.ui.activity.MainActivity
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.settings.SupportFragment
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.useVoucher
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat
import com.kennyc.view.MultiStateView

class VoucherAuthorizationFragment : Fragment() {

    /**
     * Set in onCreate, which runs before onCreateView, so the click listener and loading binding
     * created there can use it.
     */
    private lateinit var model: VoucherAuthorizationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProviders.of(this).get(VoucherAuthorizationViewModel::class.java)
        // Errors from the view model become a modal whose text comes from findMessage on the
        // error; when the fragment has no context at that moment, for example after it is
        // detached, no modal is shown.
        model.onError { error ->
            context?.let { context ->
                Modal.Builder(context)
                        .setColorRes(R.color.color_error)
                        .setIcon(R.drawable.ic_error_icon)
                        .setTitle(R.string.error)
                        .let { builder ->
                            this@VoucherAuthorizationFragment.context?.let { messageContext ->
                                builder.setMessage(error.findMessage(messageContext))
                                        .setPositiveButton(R.string.ok)
                                        .show()
                            }
                        }
            }
        }
        // Logged once per fragment creation, not on each resume.
        context?.let { AnalyticsTracker.getInstance(it).logView(this) }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so the switcher is off only while this screen is resumed; when
        // MainActivity.get or its switcher yields null, nothing happens.
        MainActivity.get(this)?.channelSwitcher?.disable()
    }

    override fun onPause() {
        super.onPause()
        MainActivity.get(this)?.channelSwitcher?.enable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_voucher_authorization, container, false)
                .also { view ->
                    view.findViewById<Button>(R.id.back)
                            .setOnClickListener { activity?.onBackPressed() }

                    view.findViewById<MultiStateView>(R.id.loadingView)
                            .bind(model.isLoading) { loadingView, isLoading ->
                                loadingView.viewState = if (isLoading == true)
                                    MultiStateView.VIEW_STATE_LOADING
                                else
                                    MultiStateView.VIEW_STATE_CONTENT
                            }

                    view.findViewById<Button>(R.id.next)
                            .setOnClickListener {
                                // The text goes to logIn exactly as typed, with no trimming or
                                // empty check at this point.
                                val input = view.findViewById<EditTextCompat>(R.id.voucher).text.toString()
                                model.logIn(input)
                            }

                    view.findViewById<EditTextCompat>(R.id.voucher)
                            .useVoucher()

                    view.findViewById<Button>(R.id.support)
                            .setOnClickListener {
                                add(SupportFragment())
                            }
                }
    }
}
