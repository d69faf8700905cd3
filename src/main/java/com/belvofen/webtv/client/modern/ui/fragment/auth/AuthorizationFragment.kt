/*
 * Shows a Leanback guided-step screen that lists the authorization methods from
 * AuthMethodsViewModel and opens the matching sign-in or sign-up screen. The list starts with only
 * the default actions. The fragment then observes the view model's state. Loading toggles
 * progress, content rebuilds the actions with the methods placed ahead of the defaults and
 * rewrites the description, and an error opens a retryable modal. Method actions carry the
 * method's hash code as id, and onGuidedActionClicked matches that id back to pick a fragment. A
 * delayed runnable selects the first action and is removed once the view is destroyed.
 */
package com.belvofen.webtv.client.modern.ui.fragment.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionDiffCallback
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.auth.AuthMethod
import com.belvofen.webtv.client.api.entities.auth.SignInMethod
import com.belvofen.webtv.client.api.entities.auth.SignUpMethod
import com.belvofen.webtv.client.modern.model.auth.AuthMethodsViewModel
import com.belvofen.webtv.client.modern.ui.activity.AppSettingsActivity
import com.belvofen.webtv.client.modern.ui.fragment.SupportFragment
import com.belvofen.webtv.client.modern.util.add
import com.belvofen.webtv.client.modern.util.postDelayed
import com.belvofen.webtv.client.modern.util.removeCallback
import com.belvofen.webtv.client.modern.util.ui.BaseGuidedStepSupportFragment
import com.belvofen.webtv.client.modern.util.ui.add
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.observe

class AuthorizationFragment : BaseGuidedStepSupportFragment() {

    companion object {
        /**
         * Fixed ids for the two default actions. Method actions take their ids from hash codes
         * instead.
         */
        const val ACTION_SUPPORT = -1L
        const val ACTION_SETTINGS = -2L
    }

    /**
     * Created lazily on first access and scoped to this fragment through ViewModelProvider(this).
     */
    private val model: AuthMethodsViewModel by lazy {
        ViewModelProvider(this).get(AuthMethodsViewModel::class.java)
    }

    /**
     * The description starts empty and is filled in by the observer in onViewCreated once the
     * methods arrive.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.user_login),
            "",
            getString(R.string.login_method),
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_log_in),
        )
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Until the view model reports content, only support and, when allowed, settings are
        // listed. They stay reachable while loading or after an error.
        actions += createDefaultActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The runnable is posted each time content arrives. Removing it here keeps it from running
        // against a destroyed view.
        removeCallback(scrollToFirstAction)
    }

    /**
     * runCatching absorbs any exception thrown while setting the selection, so a late run cannot
     * crash the screen.
     */
    private val scrollToFirstAction: Runnable = Runnable { runCatching { selectedActionPosition = 0 } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a diff callback set, each later assignment to actions is compared against the
        // current list rather than swapped in wholesale.
        setActionsDiffCallback(GuidedActionDiffCallback())
        model.state.observe(viewLifecycleOwner) {
            // Progress is shown only for LoadingState. Every other state passed here hides it
            // again.
            setProgressVisible(it is AuthMethodsViewModel.LoadingState, ACTION_SUPPORT, ACTION_SETTINGS)
            when (it) {
                is AuthMethodsViewModel.ContentState -> {
                    actions = createActions(it.methods)
                    // Waits 100 ms before selecting index 0, which is the first method, or support
                    // if the method list is empty.
                    postDelayed(100, scrollToFirstAction)
                    guidanceStylist.descriptionView.text = when {
                        // Worked choices: [PASSWORD, EMAIL] has size 2 and a SignUpMethod, so it
                        // gets the welcome text. [DEVICE_CODE, VOUCHER] gets the choose text. An
                        // empty list also lands in this branch, so first() below is never called
                        // on it.
                        it.methods.size != 1 -> when {
                            it.methods.any { it is SignUpMethod } -> {
                                getString(R.string.login_welcome_message, getString(R.string.app_tm))
                            }
                            else -> getText(R.string.choose_your_preferred_method_of_authorization_to_proceed)
                        }
                        else -> {
                            when (it.methods.first()) {
                                SignInMethod.DEVICE_CODE -> {
                                    getString(
                                        R.string.continue_with_authorization,
                                        getText(R.string.device_code_authorization)
                                    )
                                }
                                SignInMethod.VOUCHER -> {
                                    getString(
                                        R.string.continue_with_authorization,
                                        getText(R.string.voucher_authorization)
                                    )
                                }
                                SignInMethod.PASSWORD -> {
                                    getString(
                                        R.string.continue_with_authorization,
                                        getText(R.string.username_password_authorization)
                                    )
                                }
                                else -> {
                                    // Any single method other than the three sign-in values,
                                    // SignUpMethod.EMAIL included, gets the sign-up wording.
                                    getString(
                                        R.string.continue_with_authorization,
                                        getText(R.string.sign_up)
                                    )
                                }
                            }
                        }
                    }
                }
                is AuthMethodsViewModel.ErrorState -> {
                    // The modal is skipped when the fragment has no context. Retry asks the view
                    // model to refresh, which feeds a new state back into this observer.
                    context?.let { context ->
                        Modal.Builder(context)
                            .setTitle(R.string.error)
                            .setMessage(it.error.findMessage(context))
                            .setPositiveButton(R.string.retry) { model.refresh() }
                            .setNegativeButton(R.string.cancel)
                            .setIcon(R.drawable.ic_error_icon)
                            .setColorRes(R.color.color_error)
                            .show()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Methods come first so they fill the top positions, and the defaults follow.
     */
    private fun createActions(methods: List<AuthMethod>): List<GuidedAction> {
        val actions = mutableListOf<GuidedAction>()
        actions += methods.toActions()
        actions += createDefaultActions()
        return actions
    }

    private fun createDefaultActions(): List<GuidedAction> {
        val actions = mutableListOf<GuidedAction>()
        actions.add(
            GuidedAction.Builder(context)
                .id(ACTION_SUPPORT)
                .title(R.string.support)
                .build()
        )
        // Settings is added only when the device is treated as a launcher and the settings menu
        // item is available. Otherwise support is the only default action.
        if (DeviceRepository.isLauncher()) {
            if (MenuItemType.SETTINGS.isAvailable(requireContext())) {
                actions.add(
                    GuidedAction.Builder(context)
                        .id(ACTION_SETTINGS)
                        .title(R.string.settings)
                        .build()
                )
            }
        }
        return actions
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action gives a null id, which matches no branch, so nothing happens. The method
        // branches must compute hashCode().toLong() exactly as toActions does, or clicks will not
        // find their screen.
        when (action?.id) {
            ACTION_SUPPORT -> parentFragmentManager.add(SupportFragment())
            ACTION_SETTINGS -> startActivity(Intent(requireContext(), AppSettingsActivity::class.java))
            SignInMethod.DEVICE_CODE.hashCode().toLong() -> {
                parentFragmentManager.add(DeviceCodeAuthorizationFragment())
            }
            SignInMethod.VOUCHER.hashCode().toLong() -> {
                parentFragmentManager.add(VoucherAuthorizationFragment())
            }
            SignInMethod.PASSWORD.hashCode().toLong() -> {
                parentFragmentManager.add(LoginPasswordAuthorizationFragment())
            }
            SignUpMethod.EMAIL.hashCode().toLong() -> {
                parentFragmentManager.add(RegisterEmailFragment())
            }
        }
    }

    /**
     * Methods not listed here get an empty title.
     */
    private fun AuthMethod.getTitle(): String {
        return when (this) {
            SignInMethod.DEVICE_CODE -> getString(R.string.device_authorization)
            SignInMethod.VOUCHER -> getString(R.string.voucher_login)
            SignInMethod.PASSWORD -> getString(R.string.login_with_username_and_password)
            SignUpMethod.EMAIL -> getString(R.string.sign_up)
            else -> ""
        }
    }

    /**
     * Methods not listed here get an empty description, mirroring getTitle.
     */
    private fun AuthMethod.getDescription(): String {
        return when (this) {
            SignInMethod.DEVICE_CODE -> getString(R.string.device_code_description)
            SignInMethod.VOUCHER -> getString(R.string.login_using_your_voucher_code)
            SignInMethod.PASSWORD -> getString(R.string.activate_with_your_login_information)
            SignUpMethod.EMAIL -> getString(R.string.create_your_own_account_with_your_email_and_password)
            else -> ""
        }
    }

    // Each auth method action is identified by the method's hash code
    private fun List<AuthMethod>.toActions(): List<GuidedAction> {
        // Builds one action per method, in list order, using the title and description helpers
        // above.
        return map {
            GuidedAction.Builder(context)
                .id(it.hashCode().toLong())
                .title(it.getTitle())
                .description(it.getDescription())
                .build()
        }
    }
}
