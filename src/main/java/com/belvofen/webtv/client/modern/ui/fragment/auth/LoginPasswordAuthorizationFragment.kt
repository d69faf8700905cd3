/*
 * Shows a TV guided-step screen where the user enters a login and password and submits them to a
 * view model, and it reacts to the model's state stream. onCreate subscribes to that stream:
 * loading and content states toggle the progress indicator, an error opens a modal dialog, and an
 * authenticated state stores the account token and logs an analytics event. Editing either text
 * field rewrites that field's title and enables Done only when both fields hold text. Clicking
 * Done passes both texts to the model's logIn. A custom actions stylist adds hints to the fields
 * and moves the caret to the end when a field gains focus.
 */
package com.belvofen.webtv.client.modern.ui.fragment.auth

import android.os.Bundle
import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import androidx.leanback.widget.GuidanceStylist.Guidance
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.model.auth.LoginPasswordAuthorizationViewModel
import com.belvofen.webtv.client.modern.model.auth.LoginPasswordAuthorizationViewModel.AuthenticatedState
import com.belvofen.webtv.client.modern.model.auth.LoginPasswordAuthorizationViewModel.ContentState
import com.belvofen.webtv.client.modern.model.auth.LoginPasswordAuthorizationViewModel.ErrorState
import com.belvofen.webtv.client.modern.model.auth.LoginPasswordAuthorizationViewModel.LoadingState
import com.belvofen.webtv.client.modern.util.ui.BaseGuidedStepSupportFragment
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.ui.activity.Modal
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class LoginPasswordAuthorizationFragment : BaseGuidedStepSupportFragment() {

    /**
     * These ids tie each action to its handling in the edit, click and bind callbacks and to the
     * findActionById lookups, so they must stay distinct.
     */
    companion object {
        const val ACTION_LOGIN = 0L
        const val ACTION_PASSWORD = 1L
        const val ACTION_DONE = 2L
        const val ACTION_BACK = 3L
    }

    /**
     * Holds the state subscription made in onCreate, which is cleared in onDestroy so the model no
     * longer calls back into a destroyed fragment.
     */
    private val disposables = CompositeDisposable()
    private lateinit var model: LoginPasswordAuthorizationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders scopes the model to this fragment, so it and its state stream survive
        // configuration changes.
        model = ViewModelProviders.of(this).get(LoginPasswordAuthorizationViewModel::class.java)
        disposables += model.state.subscribe { state ->
            when (state) {
                is ContentState -> setProgressVisible(false)
                is ErrorState -> {
                    // The model's state is reset before the dialog is shown. If the fragment has
                    // no context, the error is not displayed at all.
                    model.resetState()
                    context?.let {
                        Modal.Builder(it)
                                .setTitle(R.string.error)
                                .setMessage(state.error.findMessage(context))
                                .setPositiveButton(R.string.ok)
                                .setIcon(R.drawable.ic_error_icon)
                                .setColorRes(R.color.color_error)
                                .show()
                    }
                }
                is LoadingState -> setProgressVisible(true)
                is AuthenticatedState -> {
                    // Both the account store and the analytics tracker need a context, so a
                    // detached fragment neither saves the token nor logs the login.
                    context?.let {
                        Account.set(it, Account(state.token))
                        context?.let { analyticsContext ->
                            AnalyticsTracker.getInstance(analyticsContext).logLogin()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?) = Guidance(
            getString(R.string.login_with_your_account),
            getString(R.string.please_enter_your_login_and_password),
            getString(R.string.login_method),
            null)

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Any existing actions are discarded, so the screen always shows these four in order:
        // login, password, done, back. Done starts disabled, and both fields start with an empty
        // edit text.
        actions.clear()
        actions.addAll(listOf(
                GuidedAction.Builder(context)
                        .id(ACTION_LOGIN)
                        .title(R.string.user_name)
                        .description(R.string.user_name_description)
                        .editTitle("")
                        .editable(true)
                        .editInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT)
                        .build(),
                GuidedAction.Builder(context)
                        .id(ACTION_PASSWORD)
                        .title(R.string.password)
                        .description(R.string.please_enter_your_password)
                        .editTitle("")
                        .editInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
                        .editable(true)
                        .build(),
                GuidedAction.Builder(context)
                        .id(ACTION_DONE)
                        .title(R.string.done)
                        .enabled(false)
                        .build(),
                GuidedAction.Builder(context)
                        .id(ACTION_BACK)
                        .title(R.string.back)
                        .build()))
    }

    override fun onGuidedActionEditedAndProceed(action: GuidedAction?): Long {
        // A null action skips the title and Done updates and goes straight to the base class.
        if (action == null) return super.onGuidedActionEditedAndProceed(action)
        when (action.id) {
            // A blank login brings back the placeholder title. Otherwise the title shows the text
            // that was typed.
            ACTION_LOGIN -> action.title = if (action.editTitle.isNullOrBlank()) {
                getString(R.string.user_name_email)
            } else {
                action.editTitle
            }
            ACTION_PASSWORD -> action.title = if (action.editTitle.isNullOrBlank()) {
                getString(R.string.password)
            } else {
                // The password is masked in the title by turning each character into a bullet and
                // joining them with spaces, so "abc" is shown as "• • •".
                action.editTitle.map { "•" }.joinToString(" ")
            }
            else -> return super.onGuidedActionEditedAndProceed(action)
        }
        // Only login and password edits reach this point. Any other action returns early from the
        // else branch and leaves Done untouched.
        notifyActionChanged(action.id)
        val done = findActionById(ACTION_DONE)
        val login = findActionById(ACTION_LOGIN)
        val password = findActionById(ACTION_PASSWORD)
        // Whitespace does not count as input, so a login of "a" with a password of "  " keeps Done
        // disabled.
        done.isEnabled = login.editTitle.isNotBlank() && password.editTitle.isNotBlank()
        notifyActionChanged(ACTION_DONE)
        return super.onGuidedActionEditedAndProceed(action)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val viewHolder = super.onCreateViewHolder(parent, viewType)
                // Moves the cursor to the end of the text shortly after the field gains focus
                viewHolder?.editableTitleView?.setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        (view as EditText).postDelayed({
                            // The caret is placed after the last character, for example at index 5
                            // for "hello", so new typing appends to the text instead of replacing
                            // it.
                            view.setSelection(view.text.length)
                        }, 300L)
                    }
                }
                return viewHolder
            }

            override fun onBindViewHolder(vh: ViewHolder?, action: GuidedAction?) {
                super.onBindViewHolder(vh, action)
                // Hints are set on every bind because view holders are reused for different
                // actions. Actions other than the two fields get null, so a reused view does not
                // keep an old hint.
                vh?.editableTitleView?.hint = when (action?.id) {
                    ACTION_LOGIN -> this@LoginPasswordAuthorizationFragment.getString(R.string.user_name_email)
                    ACTION_PASSWORD -> this@LoginPasswordAuthorizationFragment.getString(R.string.password)
                    else -> null
                }
            }
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        when (action?.id) {
            // Back hands off to the activity's back handling instead of stepping through guided
            // steps here.
            ACTION_BACK -> activity?.onBackPressed()
            ACTION_DONE -> {
                val login = findActionById(ACTION_LOGIN)
                val password = findActionById(ACTION_PASSWORD)
                // The raw texts are sent without trimming. This call does not check for blank
                // input itself and relies on Done being disabled until both fields have text.
                model.logIn(login.editTitle.toString(), password.editTitle.toString())
            }
        }
    }
}
