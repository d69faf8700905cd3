/*
 * Shows the security settings screen, with one row for changing the PIN and one that shows and
 * edits the current profile's parental rating. The rating row opens the level picker only after a
 * PIN check reports success. Its summary follows the repository's current profile stream, and
 * every subscription is held in one CompositeDisposable that is cleared with the view.
 */
package com.belvofen.webtv.client.simple.ui.fragment.settings

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.PgRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.ui.activity.PinCodeInputActivity
import com.belvofen.webtv.client.simple.util.toast
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.util.Locale

class SecurityFragment : Fragment() {

    /**
     * Cleared rather than disposed in onDestroyView, so it can take new subscriptions if the view
     * is created again.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_security_simple, container, false)

        view.findViewById<LinearLayout>(R.id.changePin).setOnClickListener {
            val context = context ?: return@setOnClickListener
            // The callback receives the new PIN and stores it as the PgRepository password before
            // the toast.
            PinCodeInputActivity.changePin(context) { pin ->
                PgRepository.getInstance(context).password = pin
                context.toast(R.string.pin_changed_successfully)
            }
        }

        // Current PG level
        disposables += customerRepository.currentProfile
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { profile ->
                val pgLevel = when (val level = profile.value?.parentalRestrictions) {
                    // A disabled level shows the uppercased off label; any other level gets a plus
                    // suffix, so 12 becomes 12+.
                    Profile.PG_DISABLED -> getString(R.string.off).toUpperCase(Locale.getDefault())
                    else -> "$level+"
                }
                view.findViewById<TextView>(R.id.pgLevelSummary).text =
                    getString(R.string.parental_control_rating_is_set_to, pgLevel)
                // Set again on each profile emission, replacing the previous listener.
                view.findViewById<LinearLayout>(R.id.pgLevel).setOnClickListener {
                    PinCodeInputActivity.show(it.context) { accepted ->
                        if (accepted) {
                            showPgLevelEdit()
                        }
                    }
                }
            }

        return view
    }

    /**
     * Lazy, so requireContext first runs from onCreateView while the fragment is attached.
     */
    private val customerRepository by lazy { CustomerRepository.getInstance(requireContext()) }

    private fun showPgLevelEdit() {
        val levels = arrayOf(
            getString(R.string.off).toUpperCase(Locale.getDefault()), "8+", "12+", "15+", "18+"
        )
        // Parallel to levels by index: picking item 2, "12+", yields 12.
        val levelValues = intArrayOf(Profile.PG_DISABLED, 8, 12, 15, 18)
        AlertDialog.Builder(requireContext())
            .setItems(levels) { _, index ->
                val level = levelValues[index]
                // Takes only the first profile and rewrites it with only the rating changed; with
                // no profile value it completes without updating.
                disposables += customerRepository.currentProfile.firstElement()
                    .flatMapCompletable { profile ->
                        profile.value?.let {
                            customerRepository.updateProfile(
                                it.id, it.name, it.iconUrl, level, it.requirePin
                            )
                        } ?: Completable.complete()
                    }
                    .subscribe()
            }
            .setTitle(R.string.parental_control_level)
            .show()
    }

    override fun onDestroyView() {
        // Stops the profile subscription that writes into this view, plus any pending update.
        disposables.clear()
        super.onDestroyView()
    }
}
