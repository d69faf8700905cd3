/*
 * Runs a Leanback guided step where the user types a voucher code and confirms it with Done. Done
 * stays disabled until the code field holds non-blank text. On Done, the typed code goes to the
 * view model, whose state stream is subscribed in onCreate and cleared in onDestroy. That stream
 * shows progress while loading and opens an error dialog on failure. On success it stores an
 * account built from the returned token and logs a login.
 */
package com.belvofen.webtv.client.modern.ui.fragment.auth

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import androidx.leanback.widget.GuidanceStylist.Guidance
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.model.StateViewModel
import com.belvofen.webtv.client.modern.model.auth.VoucherAuthorizationViewModel
import com.belvofen.webtv.client.modern.util.ui.BaseGuidedStepSupportFragment
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.ui.activity.Modal
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

/** Signs in with a voucher code. */
class VoucherAuthorizationFragment : BaseGuidedStepSupportFragment() {
    companion object {
        /**
         * These ids tie the actions built in onCreateActions to the checks in
         * onGuidedActionEditedAndProceed and onGuidedActionClicked.
         */
        const val ACTION_VOUCHER = 0L
        const val ACTION_DONE = 1L
        const val ACTION_BACK = 2L

        /** The code field of a code step: this one and product activation. */
        fun codeAction(context: Context?, id: Long, title: Int): GuidedAction = GuidedAction.Builder(context).id(id)
            .title(title).editTitle("").editable(true).editInputType(InputType.TYPE_CLASS_TEXT).build()

        /**
         * The code field [codeId]'s row shows the typed code, or its [title] while the code is blank, as the password step
         * does; the [doneId] action is enabled once the field holds a code.
         */
        fun BaseGuidedStepSupportFragment.enableWithCode(action: GuidedAction?, codeId: Long, doneId: Long, title: Int) {
            // A null action gives a null id, which never equals codeId, so null and other edited
            // actions fall through untouched.
            if (action?.id == codeId) {
                // Blank input, such as "  ", shows the title string instead, while editTitle keeps
                // the typed text.
                action.edit { this.title = editTitle.ifBlank { getString(title) } }
                // Re-checked on every edit of the code field, so clearing the code disables Done
                // again.
                findAction(doneId) { isEnabled = !action.editTitle.isNullOrBlank() }
            }
        }

        /** The stylist of a code step: editing the code again puts the cursor after it. */
        fun codeStylist() = object : GuidedActionsStylist() {
            // Each created holder with an editable title view gets the focus listener.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                super.onCreateViewHolder(parent, viewType).apply {
                    // Moves the cursor to the end of the code shortly after the field gains focus
                    editableTitleView?.setOnFocusChangeListener { view, hasFocus ->
                        if (hasFocus) (view as EditText).postDelayed({ view.setSelection(view.text.length) }, 300L)
                    }
                }
        }

        /**
         * With a null context this returns without showing anything; the message text comes from
         * the error itself.
         */
        fun showError(context: Context?, error: Throwable) {
            Modal.Builder(context ?: return)
                .setTitle(R.string.error)
                .setMessage(error.findMessage(context))
                .setPositiveButton(R.string.ok)
                .setIcon(R.drawable.ic_error_icon)
                .setColorRes(R.color.color_error)
                .show()
        }
    }

    /**
     * Lazy, so the view model is first obtained when onCreate subscribes to its state.
     */
    private val model by lazy { StateViewModel.get<VoucherAuthorizationViewModel>(this) }
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Progress is visible only for LoadingState and is hidden by any other state.
        disposables += model.state.subscribe { state ->
            setProgressVisible(state is VoucherAuthorizationViewModel.LoadingState)
            when (state) {
                is VoucherAuthorizationViewModel.ErrorState -> {
                    // The error is read from the captured state, so resetting before the dialog
                    // does not lose it.
                    model.resetState()
                    showError(context, state.error)
                }
                is VoucherAuthorizationViewModel.AuthorizedState -> context?.let {
                    // With no context attached, the token is neither stored nor logged.
                    Account.set(it, Account(state.token))
                    AnalyticsTracker.getInstance(it).logLogin()
                }
            }
        }
    }

    /**
     * No breadcrumb and no icon are shown.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?) = Guidance(
        getString(R.string.voucher_login), getString(R.string.login_using_your_voucher_code), null, null)

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions += codeAction(context, ACTION_VOUCHER, R.string.voucher)
        // Starts disabled; only enableWithCode turns it on once a code is typed.
        actions += GuidedAction.Builder(context).id(ACTION_DONE).title(R.string.done).enabled(false).build()
        actions += GuidedAction.Builder(context).id(ACTION_BACK).title(R.string.back).build()
    }

    /**
     * The Done check runs first, then the base class decides where focus moves.
     */
    override fun onGuidedActionEditedAndProceed(action: GuidedAction?): Long {
        enableWithCode(action, ACTION_VOUCHER, ACTION_DONE, R.string.voucher)
        return super.onGuidedActionEditedAndProceed(action)
    }

    override fun onCreateActionsStylist() = codeStylist()

    override fun onGuidedActionClicked(action: GuidedAction?) {
        when (action?.id) {
            // Reads editTitle, the raw typed text, not the title, which may show the placeholder
            // string.
            ACTION_DONE -> model.setVoucher(findActionById(ACTION_VOUCHER).editTitle.toString())
            // Any other id, including the code field itself, is ignored here.
            ACTION_BACK -> activity?.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Cleared before the base teardown so no state update reaches a destroyed fragment.
        disposables.clear()
        super.onDestroy()
    }
}
