/*
 * Builds a support screen for a leanback browse host, showing provider contacts, device
 * identifiers and network addresses taken from a view model's state stream. onCreateView inflates
 * the layout, splits the state into offline and online substreams, and binds each TextView to the
 * stream that carries its field. The two IP fields follow the whole stream, so they can also show
 * loading and no-connection text. A hidden tap sequence on the content area opens a numeric PIN
 * dialog, and an accepted entry either starts the app settings screen or adds an account-details
 * fragment.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.ViewModelProviders

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.model.SupportViewModel
import com.belvofen.webtv.client.modern.ui.activity.AppSettingsActivity
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.hideKeyboard
import com.belvofen.webtv.client.simple.util.showKeyboard
import com.belvofen.webtv.client.simple.util.toast
import com.belvofen.webtv.client.simple.util.postRequestFocus

class SupportFragment : Fragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Created on first access in onCreateView and scoped to this fragment, so the same
     * SupportViewModel and its state survive configuration changes.
     */
    private val model by lazy { ViewModelProviders.of(this).get(SupportViewModel::class.java) }

    /**
     * One adapter instance is built lazily and returned on every call, which lets
     * BrowseSupportFragment host this fragment as its main content.
     */
    private val mMainFragmentAdapter by lazy { BrowseSupportFragment.MainFragmentAdapter<Fragment>(this) }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = mMainFragmentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_support, container, false)

        // cache() subscribes upstream once and replays every item to each later bind, so the many
        // bind calls below share one filtered stream and all see past states.
        val offline = model.state
                .filter { it is SupportViewModel.OfflineState }
                .cast(SupportViewModel.OfflineState::class.java)
                .cache()
        val online = model.state
                .filter { it is SupportViewModel.OnlineState }
                .cast(SupportViewModel.OnlineState::class.java)
                .cache()

        val supportInfo = root.findViewById<CardView>(R.id.supportInfo)
        // The support card is shown or removed by a boolean resource, so builds can differ without
        // code changes.
        supportInfo.visibility = if (resources.getBoolean(R.bool.support_title_enabled)) View.VISIBLE else View.GONE

        // If the fragment is detached, activity is null and the tap does nothing.
        root.findViewById<Button>(R.id.back).setOnClickListener { activity?.onBackPressed() }

        // More than ten taps, each within two seconds of the last, open the PIN prompt
        var contentClickCounter = 0
        root.findViewById<LinearLayout>(R.id.contentLayout).setOnClickListener(object : View.OnClickListener, Runnable {
            override fun onClick(v: View) {
                // Cancelling the pending reset before reposting makes the two-second window
                // restart from this tap. The check reads the counter before incrementing it: taps
                // one to ten raise it to 10, and the eleventh sees 10 >= 10, opens the prompt and
                // resets it to 0.
                v.removeCallbacks(this)
                if (contentClickCounter++ >= 10) {
                    requestSettings()
                    contentClickCounter = 0
                }
                v.postDelayed(this, 2000L)
            }

            // Runs only when two seconds pass with no tap, so a slow sequence starts over from
            // zero.
            override fun run() {
                contentClickCounter = 0
            }
        })

        root.findViewById<TextView>(R.id.supportEmail).bind(offline) { view, state -> view.text = state.serviceProvider.supportEmail }

        root.findViewById<TextView>(R.id.generalEmail).bind(offline) { view, state -> view.text = state.serviceProvider.email }

        root.findViewById<TextView>(R.id.titleText).bind(offline) { view, state -> view.text = state.serviceProvider.title }

        root.findViewById<TextView>(R.id.address).bind(offline) { view, state -> view.text = state.serviceProvider.address?.formattedAddress }

        root.findViewById<TextView>(R.id.site).bind(offline) { view, state -> view.text = state.serviceProvider.www }

        root.findViewById<TextView>(R.id.description).bind(offline) { view, state -> view.text = state.serviceProvider.description }

        root.findViewById<TextView>(R.id.deviceType).bind(offline) { view, state -> view.text = state.deviceType }

        root.findViewById<TextView>(R.id.deviceBrand).bind(offline) { view, state -> view.text = state.deviceBrand }

        root.findViewById<TextView>(R.id.deviceModel).bind(offline) { view, state -> view.text = state.deviceModel }

        root.findViewById<TextView>(R.id.udid).bind(offline) { view, state -> view.text = state.uid }

        // The value and its label are hidden together when the MAC is blank or the literal
        // "unknown"; the label always copies the value's visibility.
        root.findViewById<TextView>(R.id.ethernetMac).bind(offline) { view, state ->
            view.text = state.ethernetMac
            view.visibility = if (state.ethernetMac.isBlank() || state.ethernetMac == "unknown") View.GONE else View.VISIBLE
            val label: TextView = root.findViewById(R.id.ethernetMacLabel)
            label.visibility = view.visibility
        }

        // Bound to the unfiltered stream because this field also needs the loading and offline
        // states; any other state type shows empty text.
        root.findViewById<TextView>(R.id.localIp).bind(model.state) { view, state ->
            view.text = when (state) {
                is SupportViewModel.LoadingState -> view.context.getString(R.string.loading)
                is SupportViewModel.OnlineState -> state.localIp
                is SupportViewModel.OfflineState -> view.context.getString(R.string.no_internet)
                else -> ""
            }
        }

        root.findViewById<TextView>(R.id.publicIp).bind(model.state) { view, state ->
            view.text = when (state) {
                is SupportViewModel.LoadingState -> view.context.getString(R.string.loading)
                is SupportViewModel.OnlineState -> state.publicIp
                is SupportViewModel.OfflineState -> view.context.getString(R.string.no_internet)
                else -> ""
            }
        }

        root.findViewById<TextView>(R.id.wifiMac).bind(offline) { view, state ->
            view.text = state.wifiMac
            view.visibility = if (state.wifiMac.isBlank() || state.wifiMac == "unknown") View.GONE else View.VISIBLE
            val label: TextView = root.findViewById(R.id.wifiMacLabel)
            label.visibility = view.visibility
        }

        root.findViewById<TextView>(R.id.appVersion).bind(offline) { view, state -> view.text = state.appVersion }

        root.findViewById<TextView>(R.id.deviceSerial).bind(offline) { view, state ->
            view.text = state.deviceSerial
            view.visibility = if (state.deviceSerial.isBlank() || state.deviceSerial == "unknown") View.GONE else View.VISIBLE
            val label: TextView = root.findViewById(R.id.deviceSerialLabel)
            label.visibility = view.visibility
        }

        // Name and email come only from OnlineState, so while offline they keep whatever the
        // layout or the last online state set.
        root.findViewById<TextView>(R.id.name).bind(online) { view, state ->
            view.text = state.name
            view.visibility = if (state.name.isBlank() || state.name == "unknown") View.GONE else View.VISIBLE
            val label: TextView = root.findViewById(R.id.nameLabel)
            label.visibility = view.visibility
        }

        root.findViewById<TextView>(R.id.email).bind(online) { view, state ->
            view.text = state.email
            // Unlike the other fields, email is hidden only when blank, not when it reads
            // "unknown".
            view.visibility = if (state.email.isBlank()) View.GONE else View.VISIBLE
            val label: TextView = root.findViewById(R.id.emailLabel)
            label.visibility = view.visibility
        }

        return root
    }

    /**
     * Builds a numeric-only PIN field whose keyboard opens when it gains focus and closes when it
     * loses focus, then shows it in a dialog that checks the entry on OK.
     */
    private fun requestSettings() {
        val input = EditText(activity).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                input.showKeyboard()
            } else {
                input.hideKeyboard()
            }
        }
        // The dialog would open on its first button: the PIN field takes the focus, as in About's PIN dialog.
        input.postRequestFocus()
        AlertDialog.Builder(activity)
                .setView(input)
                .setTitle(R.string.enter_pin)
                .setPositiveButton(R.string.ok) { _, _ ->
                    // One PIN opens the app settings, the other the account details
                    when (input.text.toString()) {
                        "1397" -> {
                            startActivity(Intent(activity, AppSettingsActivity::class.java))
                            // Returning from the button lambda keeps a matching PIN from falling
                            // through to the wrong-PIN toast.
                            return@setPositiveButton
                        }
                        "1398" -> {
                            add(AccountDetailsFragment())
                            return@setPositiveButton
                        }
                    }
                    // Any other text, including an empty entry, shows the wrong-PIN toast; the
                    // toast is skipped if the fragment is no longer attached.
                    activity?.apply {
                        toast(R.string.incorrent_pin)
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }
}
