/*
 * Runs the guided-step screen for entering an activation code. The code field and its styling come
 * from VoucherAuthorizationFragment helpers. The activate action starts disabled, and
 * enableWithCode is called after each edit of the field. A click on activate sends the edited text
 * to ProductActivationViewModel. The fragment follows the model's state: it shows progress while
 * loading, and on an error or a success it resets the state before showing the error or
 * ProductActivatedFragment.
 */
package com.belvofen.webtv.client.modern.ui.fragment.activation

import android.os.Bundle
import androidx.leanback.widget.GuidanceStylist.Guidance
import androidx.leanback.widget.GuidedAction
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.model.ProductActivationViewModel
import com.belvofen.webtv.client.modern.model.StateViewModel
import com.belvofen.webtv.client.modern.util.add
import com.belvofen.webtv.client.modern.ui.fragment.auth.VoucherAuthorizationFragment.Companion.codeAction
import com.belvofen.webtv.client.modern.ui.fragment.auth.VoucherAuthorizationFragment.Companion.codeStylist
import com.belvofen.webtv.client.modern.ui.fragment.auth.VoucherAuthorizationFragment.Companion.enableWithCode
import com.belvofen.webtv.client.modern.ui.fragment.auth.VoucherAuthorizationFragment.Companion.showError
import com.belvofen.webtv.client.modern.util.ui.BaseGuidedStepSupportFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

/** Activates a product by its code; the instructions tell where to get one. */
class ProductActivationFragment : BaseGuidedStepSupportFragment() {
    companion object {
        /**
         * Ids of the four actions in list order. ACTION_CODE is also used to look up the code
         * field when activating.
         */
        const val ACTION_CODE = 0L
        const val ACTION_ACTIVATE = 1L
        const val ACTION_INSTRUCTIONS = 2L
        const val ACTION_BACK = 3L
    }

    private val model by lazy { StateViewModel.get<ProductActivationViewModel>(this) }
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed in onCreate and cleared in onDestroy, so the subscription follows the
        // fragment's own lifetime, not its view's.
        disposables += model.state.subscribe { state ->
            setProgressVisible(state is ProductActivationViewModel.LoadingState)
            when (state) {
                is ProductActivationViewModel.ErrorState -> {
                    // The state is reset first, then the error is shown.
                    model.resetState()
                    showError(context, state.error)
                }
                is ProductActivationViewModel.ProductActivatedState -> {
                    model.resetState()
                    // Uses the child fragment manager, so the dialog belongs to this fragment.
                    ProductActivatedFragment.show(childFragmentManager)
                }
            }
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?) = Guidance(
        getString(R.string.activate), getString(R.string.product_activation_description), null, null)

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions += codeAction(context, ACTION_CODE, R.string.activation_code)
        // Starts disabled; enableWithCode can enable it once the code field has text.
        actions += GuidedAction.Builder(context).id(ACTION_ACTIVATE).title(R.string.activate).enabled(false).build()
        actions += GuidedAction.Builder(context).id(ACTION_INSTRUCTIONS).title(R.string.activation_instructions).build()
        actions += GuidedAction.Builder(context).id(ACTION_BACK).title(R.string.back).build()
    }

    override fun onGuidedActionEditedAndProceed(action: GuidedAction?): Long {
        // enableWithCode gets the edited action and both ids. The base result then decides where
        // focus goes next.
        enableWithCode(action, ACTION_CODE, ACTION_ACTIVATE, R.string.activation_code)
        return super.onGuidedActionEditedAndProceed(action)
    }

    override fun onCreateActionsStylist() = codeStylist()

    override fun onGuidedActionClicked(action: GuidedAction?) {
        when (action?.id) {
            // Reads the code field's edit text at click time. editTitle is a CharSequence, hence
            // toString.
            ACTION_ACTIVATE -> model.activate(findActionById(ACTION_CODE).editTitle.toString())
            ACTION_INSTRUCTIONS -> add(ProductActivationInstructionsFragment())
            ACTION_BACK -> activity?.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Subscriptions are cleared before the base teardown runs.
        disposables.clear()
        super.onDestroy()
    }
}
