/*
 * Shows the per-channel preference screen for one TV channel, identified by a channel ID that
 * travels from the start intent into the fragment's arguments. The activity only hosts
 * TvSettingsFragment, which binds an aspect-ratio list and a link to the app-wide settings screen.
 * The aspect-ratio preference both reads the stored ratio from TvRepository and writes the user's
 * choice back to it. The subscriptions the fragment opens are held in a CompositeDisposable and
 * cleared in onDestroy.
 */
package com.belvofen.webtv.client.modern.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.leanback.preference.LeanbackPreferenceFragment
import androidx.preference.ListPreference
import androidx.preference.Preference

import com.belvofen.webtv.client.R
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.ui.BaseActivity
import com.belvofen.webtv.client.modern.util.ui.BaseSettingsFragment
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.database.entity.AspectRatio

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class TvChannelPreferencesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing fragment and replacing it again would rebuild it
        // needlessly; the non-null assertion makes a launch without the extra fail here.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                .replace(android.R.id.content, TvSettingsFragment.create(intent.getStringExtra(ARG_CHANNEL_ID)!!))
                .commit()
        }
    }

    @Suppress("DEPRECATION")
    class TvSettingsFragment : BaseSettingsFragment() {

        override val preferenceResourceId = R.xml.channel_preferences

        private val disposables = CompositeDisposable()
        private val tvRepository by lazy {
            TvRepository.getInstance(activity)
        }
        /**
         * Read from the bundle that create fills, so the fragment must be built through create for
         * this to be non-null.
         */
        private val channelId by lazy { arguments.getString(ARG_CHANNEL_ID) }

        override fun onBindPreferences(target: LeanbackPreferenceFragment) {
            val aspectRatio = target.findPreference<Preference>(PREF_ASPECT_RATIO_KEY) as ListPreference
            target.findPreference<Preference>(PREF_SETTINGS)?.setOnPreferenceClickListener {
                startActivity(Intent(activity, AppSettingsActivity::class.java))
                true
            }

            setupAspectRatio(aspectRatio)
        }

        /**
         * Entry values are the enum constant names and entries are their display strings, kept in
         * the same order so each label lines up with its stored name.
         */
        private fun setupAspectRatio(pref: ListPreference) {
            val values = AspectRatio.values()
            pref.entryValues = values.map(AspectRatio::name).toTypedArray()
            pref.entries = values.map(::aspectRatioToString).toTypedArray()

            // The change is accepted only when newValue matches an AspectRatio name:
            // "FOUR_TO_THREE" finds a constant, writes it through the repository and returns true,
            // while an unknown string finds nothing and returns false, so the preference keeps its
            // old value.
            pref.setOnPreferenceChangeListener { _, newValue ->
                AspectRatio.values().find { it.name == newValue.toString() }
                    ?.also { tvRepository.setTvChannelAspectRatio(channelId!!, it).subscribe() } != null
            }

            // Observes the channel's stored ratio and mirrors it into both the selected value and
            // the summary on the main thread, so the list reflects what the repository holds.
            disposables += tvRepository.getTvChannelLocalAspectRatio(channelId!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    try {
                        pref.value = it.name
                    } catch (e: IllegalStateException) {
                    }
                    pref.summary = aspectRatioToString(it)
                }
        }

        /**
         * The when lists the four constants without an else, and the same labels serve as list
         * entries and as the summary.
         */
        private fun aspectRatioToString(aspectRatio: AspectRatio) = when (aspectRatio) {
            AspectRatio.ASPECT_RATIO_AUTO -> getString(R.string.aspect_ratio_auto)
            AspectRatio.SIXTEEN_TO_NINE -> getString(R.string.aspect_ratio_16_to_9)
            AspectRatio.FOUR_TO_THREE -> getString(R.string.aspect_ratio_4_to_3)
            AspectRatio.ASPECT_RATIO_DEFAULT -> getString(R.string.aspect_ratio_default)
        }

        override fun onDestroy() {
            disposables.clear()
            super.onDestroy()
        }

        companion object {
            private const val PREF_ASPECT_RATIO_KEY = "aspectRatio"
            private const val PREF_SETTINGS = "settings"
            private const val ARG_CHANNEL_ID = "channelId"

            fun create(channelId: String) = TvSettingsFragment().apply {
                arguments = bundleOf(
                    ARG_CHANNEL_ID to channelId
                )
            }
        }
    }

    companion object {
        private const val ARG_CHANNEL_ID = "channelId"

        /**
         * An activity context can start the activity in its own task, while any other context gets
         * FLAG_ACTIVITY_NEW_TASK added, since Android requires that flag when starting an activity
         * from outside an activity.
         */
        fun start(context: Context, channelId: String) {
            Intent(context, TvChannelPreferencesActivity::class.java)
                .also { it.putExtra(ARG_CHANNEL_ID, channelId) }
                .apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                .also(context::startActivity)
        }
    }
}
