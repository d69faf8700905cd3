/*
 * Shows a screen of device, build and network details and lets the user switch developer tools on
 * or off. The activity hosts InfoFragment. InfoFragment gets AboutViewModel and subscribes to its
 * state stream twice: once to switch between error, loading and content display, and once to fill
 * each preference from ContentState fields. Repeated clicks on the version entry go through
 * MultiClickListener. When its count is reached, it either turns developer tools off or opens
 * PinInputDialog, which turns them on only for a matching PIN. Both subscriptions share one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package com.belvofen.webtv.client.modern.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.TypedValue
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.leanback.preference.LeanbackPreferenceFragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import com.belvofen.webtv.client.BuildConfig
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.model.AboutViewModel
import com.belvofen.webtv.client.modern.util.ui.BaseSettingsFragment
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.toast
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.text.SimpleDateFormat

class AboutActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing InfoFragment, so it is kept instead of being replaced by a new
        // instance.
        if (savedInstanceState == null) {
            fragmentManager
                .beginTransaction()
                .replace(android.R.id.content, InfoFragment())
                .commit()
        }
    }

    class InfoFragment : BaseSettingsFragment() {
        /**
         * The preference XML must define the keys that onBindPreferences looks up; a missing key
         * just skips that entry through the null-safe call.
         */
        override val preferenceResourceId = R.xml.about

        private lateinit var model: AboutViewModel
        /**
         * Holds the subscription from onCreate and the one from onBindPreferences, so both end
         * together in onDestroy.
         */
        private val disposables = CompositeDisposable()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The fragment is the store owner, and the factory passes the application to
            // AboutViewModel.
            model = ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)
            ).get(AboutViewModel::class.java)
            // Each emitted state picks one display mode. An error also hands showError
            // model::resetState.
            disposables += model.state.subscribe {
                when (it) {
                    is AboutViewModel.ErrorState -> showError(it.error, model::resetState)
                    is AboutViewModel.LoadingState -> showLoading()
                    is AboutViewModel.ContentState -> showContent()
                }
            }
        }

        override fun onBindPreferences(target: LeanbackPreferenceFragment) {
            // The repository is read at click time, so the current flag decides whether the next
            // trigger disables the tools or asks for the PIN.
            val preferencesRepository = PreferencesRepository.getInstance(activity)

            // Repeated clicks on the version entry toggle the developer tools
            target.findPreference<Preference>("version")
                ?.onPreferenceClickListener = MultiClickListener {
                // blockingFirst waits on the calling thread for the flag's first value. When the
                // tools are already available they are turned off at once, with no PIN.
                if (preferencesRepository.isDevToolsAvailable.blockingFirst()) {
                    preferencesRepository.setDevToolsAvailable(false)
                    activity.toast(R.string.developer_tools_not_available)
                } else {
                    PinInputDialog(activity).show()
                }
            }

            // This second subscription on the same stream lets only ContentState through. Each
            // emission rewrites every entry, so a later state with a null field hides an entry
            // that was shown before.
            disposables += model.state
                .filter { it is AboutViewModel.ContentState }
                .cast(AboutViewModel.ContentState::class.java)
                .subscribe {
                    target.findPreference<Preference>("brand")?.apply {
                        summary = it.brand
                        // Every entry below follows this pattern: the summary takes the field, and
                        // the entry is visible only while that field is non-null.
                        isVisible = it.brand != null
                    }

                    target.findPreference<Preference>("model")?.apply {
                        summary = it.model
                        isVisible = it.model != null
                    }

                    target.findPreference<Preference>("udid")?.apply {
                        summary = it.udid
                        isVisible = it.udid != null
                    }

                    target.findPreference<Preference>("fw_version")?.apply {
                        summary = it.fwVersion
                        isVisible = it.fwVersion != null
                    }

                    target.findPreference<Preference>("fw_date")?.apply {
                        // Uses the default locale's date style. A null date leaves the summary
                        // null and the entry hidden.
                        summary = it.fwDate?.let { date -> SimpleDateFormat.getDateInstance().format(date) }
                        isVisible = it.fwDate != null
                    }

                    target.findPreference<Preference>("flavor")?.apply {
                        summary = it.buildFlavor
                        isVisible = it.buildFlavor != null
                    }

                    target.findPreference<Preference>("build_date")?.apply {
                        summary = it.buildDate?.let { date -> SimpleDateFormat.getDateInstance().format(date) }
                        isVisible = it.buildDate != null
                    }

                    target.findPreference<Preference>("version")?.apply {
                        summary = it.version
                        isVisible = it.version != null
                    }

                    target.findPreference<Preference>("api_version")?.apply {
                        summary = it.apiVersion
                        isVisible = it.apiVersion != null
                    }

                    target.findPreference<Preference>("network_status")?.apply {
                        // True maps to the available text; false and null both fall to else. Null
                        // also hides the entry, so the unavailable text is seen only for false.
                        summary = activity?.getString(
                            when (it.isNetworkAvailable) {
                                true -> R.string.available
                                else -> R.string.unavaliable
                            }
                        )
                        isVisible = it.isNetworkAvailable != null
                    }

                    target.findPreference<Preference>("public_ip")?.apply {
                        summary = it.publicIp
                        isVisible = it.publicIp != null
                    }

                    target.findPreference<Preference>("local_ip")?.apply {
                        summary = it.localIp
                        isVisible = it.localIp != null
                    }

                    target.findPreference<Preference>("netmask")?.apply {
                        summary = it.netMask
                        isVisible = it.netMask != null
                    }

                    target.findPreference<Preference>("dns1")?.apply {
                        summary = it.dns1
                        isVisible = it.dns1 != null
                    }

                    target.findPreference<Preference>("dns2")?.apply {
                        summary = it.dns2
                        isVisible = it.dns2 != null
                    }

                    target.findPreference<Preference>("gateway")?.apply {
                        summary = it.gateway
                        isVisible = it.gateway != null
                    }

                    target.findPreference<Preference>("wifi_mac")?.apply {
                        summary = it.wifiMac
                        isVisible = it.wifiMac != null
                    }

                    target.findPreference<Preference>("eth_mac")?.apply {
                        summary = it.ethernetMac
                        isVisible = it.ethernetMac != null
                    }
                }
        }

        override fun onDestroy() {
            // Cleared before super, so no later state emission reaches this fragment's views.
            // Clearing disposes the subscriptions but still allows new ones to be added.
            disposables.clear()
            super.onDestroy()
        }
    }

    /**
     * Alert dialog with a single password field; a matching entry enables developer tools.
     */
    class PinInputDialog(context: Context) : AlertDialog(context) {
        private val preferencesRepository = PreferencesRepository.getInstance(context)
        private val password: AppCompatEditText
        private val view: FrameLayout

        init {
            // Both the keyboard's done action and the OK button go through validate.
            password = AppCompatEditText(context).apply {
                imeOptions = EditorInfo.IME_ACTION_DONE
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                postRequestFocus()
                // The listener returns validate's result, so a match consumes the editor action
                // and a mismatch leaves it to default handling.
                setOnEditorActionListener { _, _, _ -> validate() }
                hint = context.getText(R.string.password)
            }

            view = FrameLayout(context).apply {
                // Converts 16 dp to pixels for the current density; for example, 32 px at density
                // 2.0.
                val padding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics
                ).toInt()
                setPadding(padding, padding, padding, padding)
                addView(password)
            }

            setView(view)
            // AlertDialog closes after a button click by default, so a wrong PIN from this button
            // shows the toast and also closes the dialog.
            setButton(BUTTON_POSITIVE, context.getText(R.string.ok)) { _, _ -> validate() }
            // A null listener means Cancel only closes the dialog.
            setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), null as DialogInterface.OnClickListener?)
        }

        private fun validate(): Boolean {
            // The typed text must equal the build-time PIN exactly; there is no trimming or case
            // folding.
            return if (password.text.toString() == BuildConfig.DEV_SETTINGS_PIN) {
                preferencesRepository.setDevToolsAvailable(true)
                context.toast(R.string.developer_tools_available)
                dismiss()
                true
            } else {
                context.toast(R.string.invalid_password)
                false
            }
        }
    }

    /**
     * Counts clicks and calls onClicked once times clicks arrive. For example, with the default of
     * 10, ten clicks each within two seconds of the one before fire onClicked on the tenth.
     */
    class MultiClickListener(
        private val times: Int = 10,
        private val onClicked: () -> Unit
    ) : Preference.OnPreferenceClickListener, Runnable {

        private var counter = 0
        /**
         * Uses the main looper, so the reset runs on the UI thread that delivers the clicks and
         * counter needs no locking.
         */
        private var handler = Handler(Looper.getMainLooper())

        override fun onPreferenceClick(preference: Preference?): Boolean {
            // Cancels the pending reset, so the two-second window starts again at every click.
            handler.removeCallbacks(this)

            // Fires on the click that brings the count to times when no gap between clicks reaches
            // two seconds. The count is zeroed before the callback, so the next run starts from zero.
            if (++counter >= times) {
                counter = 0
                onClicked()
            } else {
                // Reset the click count after two seconds without a click
                handler.postDelayed(this, 2000)
            }

            // Returning true marks the click as handled by this listener.
            return true
        }

        /**
         * Runs only when the posted delay passes with no further click, which drops a partial
         * count such as 7 of 10.
         */
        override fun run() {
            counter = 0
        }
    }

    companion object {
        /**
         * A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
         * added to let startActivity succeed.
         */
        fun start(context: Context) = context.startActivity(
            Intent(context, AboutActivity::class.java).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }
}
