/*
 * Runs the guided-step account menu, driven by a ManageAccountViewModel. The model's view state
 * shows progress while loading. Its QR-auth flag rebuilds the action list, and each error opens a
 * modal whose retry calls refresh. The action list depends on hasQrAuthMethod, so the other-device
 * action appears only after the model reports true. A click opens the account details, opens the
 * other-device sign-in, or goes back.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.databinding.FragmentManageAccountBinding
import com.belvofen.webtv.client.modern.model.ManageAccountViewModel
import com.belvofen.webtv.client.modern.ui.fragment.auth.LogInOnOtherDeviceFragment
import com.belvofen.webtv.client.modern.util.add
import com.belvofen.webtv.client.modern.util.ui.BaseGuidedStepSupportFragment
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.kennyc.view.MultiStateView

/** Account menu: the account details, signing in another device (when the server offers it), back. */
class ManageAccountFragment : BaseGuidedStepSupportFragment() {
    companion object {
        /**
         * Ids matched in onGuidedActionClicked; they must stay distinct.
         */
        const val ACTION_ACCOUNT = 0L
        const val ACTION_OTHER_DEVICE = 1L
        const val ACTION_BACK = 2L
    }

    /**
     * Starts false, so the first list built has no other-device entry until the model reports
     * otherwise.
     */
    private var hasQrAuthMethod = false
    private val model by lazy { ViewModelProviders.of(this).get(ManageAccountViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Progress shows for LOADING and hides for any other state.
        model.viewState.observe(this) { setProgressVisible(it == MultiStateView.ViewState.LOADING, ACTION_BACK) }
        model.hasQrAuthMethod.observe(this) {
            hasQrAuthMethod = it
            // onCreateActions only appends, so it is given a fresh list, which then replaces the
            // current actions. Passing the existing list would duplicate every entry.
            actions = mutableListOf<GuidedAction>().also { list -> onCreateActions(list, null) }
        }
        // With no context, the error is dropped and no modal opens.
        model.error.observe(this) { error ->
            Modal.Builder(context ?: return@observe)
                .setTitle(R.string.error)
                .setMessage(error.findMessage(context))
                .setPositiveButton(R.string.retry) { model.refresh() }
                .setNegativeButton(R.string.close)
                .setIcon(R.drawable.ic_error_icon)
                .setColorRes(R.color.color_error)
                .show()
        }
    }

    override fun onCreateGuidanceStylist() = object : GuidanceStylist() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, guidance: Guidance?): View {
            val binding = FragmentManageAccountBinding.inflate(inflater, container, false)
            binding.title.setText(R.string.my_account)
            binding.avatar.setImageResource(R.drawable.ic_account_solid)
            binding.logo.setImageResource(R.drawable.ic_logo)
            return binding.root
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The order is fixed: account, then other device when offered, then back.
        actions += GuidedAction.Builder(context).id(ACTION_ACCOUNT).title(R.string.account).build()
        if (hasQrAuthMethod) {
            actions += GuidedAction.Builder(context).id(ACTION_OTHER_DEVICE).title(R.string.log_in_on_other_device).build()
        }
        actions += GuidedAction.Builder(context).id(ACTION_BACK).title(R.string.back).build()
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        when (action?.id) {
            ACTION_ACCOUNT -> add(AccountDetailsFragment())
            ACTION_OTHER_DEVICE -> add(LogInOnOtherDeviceFragment())
            // Back goes to the activity, the same as the remote's back key.
            ACTION_BACK -> activity?.onBackPressed()
        }
    }
}
