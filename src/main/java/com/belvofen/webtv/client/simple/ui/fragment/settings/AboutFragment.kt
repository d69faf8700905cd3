/*
 * Shows the about screen: a list of items from AboutViewModel, drawn by AboutItemPresenter, with a
 * loading state bound to the model's isLoading flag and model errors shown in a modal. The model's
 * version-click callback, registered in onCreate, runs a tap counter that toggles developer tools.
 * Ten quick taps switch the tools off when they are on, or open PinInputDialog when they are off.
 * PinInputDialog compares the typed text against BuildConfig.DEV_SETTINGS_PIN and, on a match,
 * stores the enabled flag through PreferencesRepository.
 */
package com.belvofen.webtv.client.simple.ui.fragment.settings

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.BuildConfig
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.AboutViewModel
import com.belvofen.webtv.client.simple.presenter.AboutItemPresenter
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.toast
import com.kennyc.view.MultiStateView

class AboutFragment : Fragment() {

    /**
     * Set in onCreate and read by onCreateView, so it relies on the fragment calling onCreate
     * first.
     */
    private lateinit var model: AboutViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created on the thread running onCreate, so the delayed counter reset is posted to that
        // thread's looper.
        val handler = Handler()
        // Captured by both the click callback and clearCounter, so both change the same count for
        // the life of this fragment instance.
        var counter = 0
        val clearCounter = Runnable { counter = 0 }

        val preferencesRepository = PreferencesRepository.getInstance(requireContext())

        model = ViewModelProviders.of(this).get(AboutViewModel::class.java)
        model.onVersionClick {
            // Each tap cancels the pending reset first, so the count drops to zero only after 2000
            // ms with no tap. For example, taps at 0, 1.5 and 3 s reach 3, while a 2.5 s gap lets
            // the reset fire and the next tap starts again at 1.
            handler.removeCallbacks(clearCounter)

            counter++
            if (counter < 10) {
                handler.postDelayed(clearCounter, 2000)
            } else {
                // Reset on the tenth tap, so another toggle needs ten more taps.
                counter = 0
                // blockingFirst waits on the calling thread for the flag's first emitted value, so
                // the current setting is read synchronously here.
                if (preferencesRepository.isDevToolsAvailable.blockingFirst()) {
                    preferencesRepository.setDevToolsAvailable(false)
                    context?.toast(R.string.developer_tools_not_available)
                } else {
                    // This only opens the prompt; the flag is turned on only by
                    // PinInputDialog.validate after a matching entry.
                    PinInputDialog(context = requireContext()).show()
                }

            }
        }
        model.onError { error ->
            context?.let {
                Modal.Builder(it)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                    .setMessage(error.findMessage(context ?: return@let))
                    .setPositiveButton(R.string.ok)
                    .show()
            }
        }

        // Logged once per fragment creation, not on each view recreation.
        context?.let { AnalyticsTracker.getInstance(it).logView(this) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_about, container, false)

        view.findViewById<MultiStateView>(R.id.loadingView).bind(model.isLoading) { loadingView, isLoading ->
            loadingView.viewState = if (isLoading) MultiStateView.ViewState.LOADING else MultiStateView.ViewState.CONTENT
        }
        view.findViewById<RecyclerView>(R.id.items).bind(model.items, AboutItemPresenter())

        return view
    }

    /**
     * Special dialog window that is used to display a form to enter a password to enable developer tools.
     *
     * @param context [Context] to create the dialog window in.
     */
    class PinInputDialog(context: Context) : AlertDialog(context) {
        private val preferencesRepository = PreferencesRepository.getInstance(context)
        private val password: AppCompatEditText = AppCompatEditText(context).apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            postRequestFocus()

            // The keyboard's Done action runs the same check as the OK button. The Boolean from
            // validate tells the editor whether the action was handled.
            setOnEditorActionListener { _, _, _ -> validate() }

            hint = context.getText(R.string.password)
        }
        /**
         * Declared after password because property initializers run top to bottom, and this block
         * adds password to the layout.
         */
        private val view: FrameLayout = FrameLayout(context).also {
            // Converts 16 dp to pixels for the current screen. At density 2.0 this gives 32 px,
            // and toInt truncates any fraction.
            val dp16 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, context.resources.displayMetrics).toInt()
            it.setPadding(dp16, dp16, dp16, dp16)
            it.addView(password)
        }

        init {
            setView(view)
            setButton(BUTTON_POSITIVE, context.getText(R.string.ok)) { _, _ -> validate() }
            // The cast selects the setButton overload that takes a listener rather than a Message.
            // With a null listener the button only closes the dialog.
            setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), null as DialogInterface.OnClickListener?)
        }

        private fun validate(): Boolean {
            // Exact, case-sensitive comparison of the raw text with the build-time value, with no
            // trimming.
            return if (password.text.toString() == BuildConfig.DEV_SETTINGS_PIN) {
                preferencesRepository.setDevToolsAvailable(true)

                context?.toast(R.string.developer_tools_available)

                // Only the matching branch closes the dialog here.
                dismiss()

                true
            } else {
                context?.toast(R.string.invalid_password)

                false
            }
        }
    }
}
