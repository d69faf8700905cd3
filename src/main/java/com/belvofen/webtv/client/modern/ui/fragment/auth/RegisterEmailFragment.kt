/*
 * Shows a leanback guided-step form for creating an account with an email, a password, a repeated
 * password and, when the view model allows it, a city. A fragment-scoped RegisterViewModel drives
 * the form: its loading state toggles a progress indicator, its errors open a modal dialog, and
 * its city value fills the city row. Every edit passes through onGuidedActionEditedAndProceed,
 * which refreshes the row titles and enables Done only once the inputs agree. Clicking Done hands
 * the email and password to the model's register call.
 */
package com.belvofen.webtv.client.modern.ui.fragment.auth

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.model.RegisterViewModel
import com.belvofen.webtv.client.modern.util.ui.BaseGuidedStepSupportFragment
import com.belvofen.webtv.client.modern.util.ui.add
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.observe

class RegisterEmailFragment : BaseGuidedStepSupportFragment() {
    /**
     * Created lazily and scoped to this fragment, so it is first built when onCreate subscribes to
     * it and it lives as long as the fragment.
     */
    private val model: RegisterViewModel by lazy { ViewModelProvider(this).get(RegisterViewModel::class.java) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ACTION_CANCEL is passed to setProgressVisible together with the loading flag.
        model.isLoading.observe(this) { setProgressVisible(it, ACTION_CANCEL) }
        model.error.observe(this) {
            // If the fragment has no context when an error arrives, no dialog is built.
            Modal.Builder(context ?: return@observe)
                .setTitle(R.string.error)
                .setMessage(it.findMessage(context))
                .setPositiveButton(R.string.ok)
                .setIcon(R.drawable.ic_error_icon)
                .setColorRes(R.color.color_error)
                .show()
        }
    }

    /**
     * Title, description and breadcrumb come from string resources, and no icon is given.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance =
        GuidanceStylist.Guidance(
            getString(R.string.create_your_account),
            getString(R.string.register_email_description),
            getString(R.string.sign_up),
            null
        )

    override fun onCreateActionsStylist(): GuidedActionsStylist = object : GuidedActionsStylist() {}

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The three text rows start with empty edit text. Their input types ask for an email
        // keyboard on the first row and masked entry on the other two.
        actions.add(
            GuidedAction.Builder(context)
                .id(ACTION_EMAIL)
                .title(R.string.email_title)
                .editTitle("")
                .description(R.string.please_enter_your_email)
                .editDescription(R.string.please_enter_your_email)
                .editInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT)
                .editable(true)
                .build()
        )
        actions.add(
            GuidedAction.Builder(context)
                .id(ACTION_PASSWORD)
                .title(R.string.password)
                .editTitle("")
                .description(R.string.please_enter_your_password)
                .editDescription(R.string.please_enter_your_password)
                .editInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
                .editable(true)
                .build()
        )
        actions.add(
            GuidedAction.Builder(context)
                .id(ACTION_RETYPE_PASSWORD)
                .title(R.string.re_type_password)
                .editTitle("")
                .description(R.string.please_retype_your_password)
                .editDescription(R.string.please_retype_your_password)
                .editInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
                .editable(true)
                .build()
        )

        // The city row exists only when the model enables it, so later lookups of ACTION_PICK_CITY
        // may return null.
        if (model.isCityEnabled) {
            actions.add(
                GuidedAction.Builder(context)
                    .id(ACTION_PICK_CITY)
                    .title(R.string.city)
                    .description(R.string.your_city)
                    .build()
            )
        }

        // Done starts disabled, and onGuidedActionEditedAndProceed enables it once validation
        // passes.
        actions.add(
            GuidedAction.Builder(context)
                .id(ACTION_DONE)
                .title(R.string.done)
                .enabled(false)
                .build()
        )
        actions.add(
            GuidedAction.Builder(context)
                .id(ACTION_CANCEL)
                .title(R.string.cancel)
                .build()
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        when (action?.id) {
            // The picker reports its choice through postValue on model.city, and the observer in
            // onViewCreated turns that value into the row title.
            ACTION_PICK_CITY -> parentFragmentManager.add(CityPickerFragment.create(model.city::postValue))
            ACTION_DONE -> {
                // The retyped password is not sent to the model. Its match with the password was
                // already required before Done could be enabled.
                val email = findActionById(ACTION_EMAIL).editTitle.toString()
                val password = findActionById(ACTION_PASSWORD).editTitle.toString()
                model.register(email, password)
            }
            ACTION_CANCEL -> activity?.onBackPressed()
        }
    }

    /**
     * Runs after any row is edited and recomputes every row's title and the Done state from the
     * current edit values, not only those of the edited action.
     */
    override fun onGuidedActionEditedAndProceed(action: GuidedAction): Long {
        findActionById(ACTION_EMAIL)?.let {
            it.title = if (it.editTitle.isNotBlank()) it.editTitle else getString(R.string.user_name)
            notifyActionChanged(ACTION_EMAIL)
        }
        // Passwords are shown masked, one asterisk per character
        findActionById(ACTION_PASSWORD)?.let {
            // For input "abc" the title becomes "***". A blank value restores the prompt string as
            // the title.
            it.title = if (it.editTitle.isNotBlank()) it.editTitle.map { "*" }.joinToString("") else getString(R.string.password)
            notifyActionChanged(ACTION_PASSWORD)
        }
        findActionById(ACTION_RETYPE_PASSWORD)?.let {
            it.title = if (it.editTitle.isNotBlank()) it.editTitle.map { "*" }.joinToString("") else getString(R.string.re_type_password)
            notifyActionChanged(ACTION_RETYPE_PASSWORD)
        }
        findActionById(ACTION_DONE)?.let {
            it.isEnabled =
                findActionById(ACTION_EMAIL).editTitle.isNotBlank() && findActionById(ACTION_PASSWORD).editTitle.toString()
                    .isNotBlank() && findActionById(ACTION_RETYPE_PASSWORD).editTitle.toString() == findActionById(
                    ACTION_PASSWORD
                ).editTitle.toString()
            notifyActionChanged(ACTION_DONE)
        }
        return ACTION_PASSWORD
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, so updates stop once the view is destroyed. If there is no
        // city row the update is ignored, and a null city clears the row's title.
        model.city.observe(viewLifecycleOwner) { city ->
            findActionById(ACTION_PICK_CITY)?.let {
                it.title = city?.name
                notifyActionChanged(ACTION_PICK_CITY)
            }
        }
    }

    companion object {
        /**
         * Row ids are negative and distinct, and the click and edit handlers look rows up by these
         * ids.
         */
        private const val ACTION_EMAIL = -1L
        private const val ACTION_PASSWORD = -2L
        private const val ACTION_RETYPE_PASSWORD = -3L
        private const val ACTION_PICK_CITY = -4L
        private const val ACTION_DONE = -5L
        private const val ACTION_CANCEL = -6L
    }
}
