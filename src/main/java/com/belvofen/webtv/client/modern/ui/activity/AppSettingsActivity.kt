/*
 * Presents the application's settings screen: the activity only hosts a settings fragment, and
 * that fragment connects the preferences from R.xml.app_settings to repositories, dialogs and
 * system settings screens in onBindPreferences. Subscriptions to the current profile, the OTA
 * channel title, the configuration and the developer-tools flag keep summaries and visibility
 * current. All of them are collected in one CompositeDisposable that is cleared in onDestroy.
 * Several actions chain together: the parental level dialog opens only after a PIN check, choosing
 * an OTA channel starts an update check, and changing the endpoint URL runs the logout handler,
 * which clears the account and cache and relaunches the app in a fresh task.
 */
package com.belvofen.webtv.client.modern.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.leanback.preference.LeanbackPreferenceFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.openIntent
import com.belvofen.webtv.client.modern.util.ui.BaseActivity
import com.belvofen.webtv.client.modern.util.ui.BaseSettingsFragment
import com.belvofen.webtv.client.repository.ConfigRepository
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.PgRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.repository.database.AppDatabase
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.updater.UpdateChecker
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.ui.activity.PinCodeInputActivity
import com.belvofen.webtv.client.simple.ui.activity.UiSwitcherActivity
import com.belvofen.webtv.client.simple.util.toast
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.util.Locale

class AppSettingsActivity : BaseActivity() {
    companion object {
        /**
         * Entry point for opening this screen from any Context.
         */
        fun start(context: Context) {
            val intent = Intent(context, AppSettingsActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK or the platform throws; an Activity context launches
            // into its own task instead.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment itself, so adding one
        // only when there is no saved state avoids stacking a second copy over
        // android.R.id.content.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(android.R.id.content, AppSettingsFragment())
                    .commit()
        }
    }

    class AppSettingsFragment : BaseSettingsFragment() {
        /**
         * Holds every subscription and UpdateChecker created by this fragment; onDestroy clears it
         * so callbacks stop touching preferences once the fragment is gone.
         */
        private val disposables = CompositeDisposable()
        override val preferenceResourceId: Int
            get() = R.xml.app_settings

        /**
         * Lazy, so the repository lookup happens on first use, after the fragment is attached and
         * activity is available.
         */
        private val preferencesRepository by lazy {
            PreferencesRepository.getInstance(activity)
        }

        private val configRepository by lazy {
            ConfigRepository.getInstance(activity)
        }

        private val customerRepository by lazy {
            CustomerRepository.getInstance(activity)
        }

        /**
         * Last profile delivered by currentProfile, used for the pg_level summary; it is null
         * until the first emission, and also when the emitted wrapper holds no profile.
         */
        private var currentProfile: Profile? = null

        /**
         * Shows a list dialog of age ratings and writes the chosen one to the current profile;
         * ratings and ratingsValues are matched by index, so both arrays must keep the same length
         * and order.
         */
        internal fun showPgLevelEdit() {
            val ratings = arrayOf(
                    getString(R.string.off).toUpperCase(),
                    "8+",
                    "12+",
                    "15+",
                    "18+"
            )
            // 1000 stands for "off"
            val ratingsValues = intArrayOf(
                    Profile.PG_DISABLED,
                    8,
                    12,
                    15,
                    18
            )
            AlertDialog.Builder(activity)
                    .setItems(ratings) { _, which ->
                        val pgLevel = ratingsValues[which]
                        // Picking "12+" gives which = 2 and pgLevel = 12; only the first emission
                        // of currentProfile is taken, so the update runs once per choice rather
                        // than on every later profile change.
                        disposables += customerRepository
                                .currentProfile
                                .firstElement()
                                .flatMapCompletable {
                                    // Other fields are copied from the loaded profile so that only
                                    // parentalRestrictions changes; if the wrapper holds no
                                    // profile, nothing is written and the chain just completes.
                                    val profile = it.value
                                    return@flatMapCompletable if (profile != null) {
                                        customerRepository.updateProfile(
                                                profile.id,
                                                profile.name,
                                                profile.iconUrl,
                                                parentalRestrictions = pgLevel,
                                                requirePin = profile.requirePin
                                        )
                                    } else {
                                        Completable.complete()
                                    }
                                }
                                .subscribe()
                    }
                    .setTitle(R.string.parental_control_level)
                    .show()
        }

        /**
         * Receives the Leanback fragment that holds the inflated preferences; every lookup is
         * null-safe, so a key missing from the XML leaves that feature unwired instead of failing.
         */
        override fun onBindPreferences(target: LeanbackPreferenceFragment) {
            val devTools: Preference? = target.findPreference<Preference>("developer_tools")
            val pgLevel = target.findPreference<Preference>("pg_level")
            pgLevel?.run {
                // The single pg_level entry is shown only when the profiles_enabled resource turns
                // per-profile settings off.
                isVisible = !resources.getBoolean(R.bool.profiles_enabled)
            }
            pgLevel?.setOnPreferenceClickListener {
                // The rating dialog opens only after PIN entry succeeds; the callback gets false
                // for a failed or cancelled entry, and then nothing happens.
                PinCodeInputActivity.show(activity) {
                    if (it) {
                        showPgLevelEdit()
                    }
                }
                true
            }
            disposables += customerRepository
                    .currentProfile
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        currentProfile = it?.value
                        // Example: parentalRestrictions 15 gives the summary value "15+", while
                        // PG_DISABLED gives the upper-cased "off" string.
                        val value = if (currentProfile?.parentalRestrictions == Profile.PG_DISABLED) {
                            getString(R.string.off).toUpperCase()
                        } else {
                            "${currentProfile?.parentalRestrictions}+"
                        }
                        pgLevel?.summary = getString(R.string.parental_control_rating_is_set_to,
                                value)
                    }
            target.findPreference<Preference>("checkForUpdates")?.setOnPreferenceClickListener {
                // The UpdateChecker is kept in disposables so that it is disposed with the
                // fragment's other work in onDestroy.
                disposables += UpdateChecker(activity, true)
                true
            }
            (target.findPreference<Preference>(getString(R.string.preference_primary_audio_language))
                    as? ListPreference)?.let {
                // Each audio and subtitle language list gets one extra leading entry: "system
                // default" for audio, "none" for subtitles, each stored as an empty string.
                fillLanguages(it, getString(R.string.system_default) to "")
            }
            (target.findPreference<Preference>(getString(R.string.preference_secondary_audio_language))
                    as? ListPreference)?.let {
                fillLanguages(it, getString(R.string.system_default) to "")
            }
            (target.findPreference<Preference>(getString(R.string.preference_primary_subtitles_language))
                    as? ListPreference)?.let {
                fillLanguages(it, getString(R.string.none) to "")
            }
            (target.findPreference<Preference>(getString(R.string.preference_secondary_subtitles_language))
                    as? ListPreference)?.let {
                fillLanguages(it, getString(R.string.none) to "")
            }

            target.findPreference<Preference>("change_pin")?.setOnPreferenceClickListener {
                activity?.let { activity ->
                    PinCodeInputActivity.changePin(activity) {
                        // The new PIN replaces the password held by PgRepository; without an
                        // activity the click is reported as not handled.
                        PgRepository.getInstance(activity).password = it
                        activity.toast(R.string.pin_changed_successfully)
                    }
                    return@setOnPreferenceClickListener true
                }
                return@setOnPreferenceClickListener false
            }

            // The summary tracks the stored OTA channel title as it changes; a click reads the
            // configuration once and offers its Android OTA channels.
            target.findPreference<Preference>(getString(R.string.preference_ota_channel_title))?.let {p ->
                disposables += preferencesRepository.otaChannelTitle
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            p.summary = it
                        }
                p.setOnPreferenceClickListener {
                    disposables += configRepository.config
                            .firstElement()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(
                                    onError = {
                                        activity?.let { a ->
                                            Toast.makeText(a, it.findMessage(a), Toast.LENGTH_LONG)
                                                    .show()
                                        }
                                    },
                                    onSuccess = { c ->
                                        activity?.let { a ->
                                            AlertDialog.Builder(a)
                                                    .setTitle(R.string.updates_channel)
                                                    .setItems(c.ota.android.channels.map {
                                                        // Dialog rows come from the same channel list that
                                                        // is indexed on selection, so which points into that
                                                        // list and getOrNull yields the clicked channel.
                                                        it.title
                                                    }.toTypedArray()) { _, which ->
                                                        c.ota.android.channels.getOrNull(which).let { f ->
                                                            preferencesRepository
                                                                    .setOtaChannelId(f?.id)
                                                            // Id and title are stored together so the summary
                                                            // subscription above shows the new channel; an
                                                            // update check is then started with the same true
                                                            // flag as the checkForUpdates entry.
                                                            preferencesRepository
                                                                    .setOtaChannelTitle(f?.title)

                                                            disposables += UpdateChecker(a, true)
                                                        }
                                                    }
                                                    .setNegativeButton(R.string.close, null)
                                                    .show()
                                        }
                                    }
                            )

                    true
                }
            }

            target.findPreference<Preference>("switch_ui")?.run {
                // Hidden unless the ui_selector resource enables it; false is also used when
                // resources are unavailable.
                isVisible = resources?.getBoolean(R.bool.ui_selector) ?: false
                setOnPreferenceClickListener {
                    startActivity(Intent(activity, UiSwitcherActivity::class.java))
                    true
                }
            }
            target.findPreference<Preference>("date")?.setOnPreferenceClickListener {
                activity?.let {
                    // openIntent reports whether the intent could be started; when the device has
                    // no screen for this system setting, a toast says so. The language, network,
                    // display and settings entries below follow the same pattern.
                    if (!it.openIntent(Intent(Settings.ACTION_DATE_SETTINGS))) {
                        activity?.toast(R.string.unable_to_open_this_setting)
                    }
                }
                true
            }
            target.findPreference<Preference>("language")?.setOnPreferenceClickListener {
                activity?.let {
                    if (!it.openIntent(Intent(Settings.ACTION_LOCALE_SETTINGS))) {
                        activity?.toast(R.string.unable_to_open_this_setting)
                    }
                }
                true
            }
            target.findPreference<Preference>("network")?.setOnPreferenceClickListener {
                activity?.let {
                    if (!it.openIntent(Intent(Settings.ACTION_WIFI_SETTINGS))) {
                        activity?.toast(R.string.unable_to_open_this_setting)
                    }
                }
                true
            }
            target.findPreference<Preference>("display")?.setOnPreferenceClickListener {
                activity?.let {
                    if (!it.openIntent(Intent(Settings.ACTION_DISPLAY_SETTINGS))) {
                        activity?.toast(R.string.unable_to_open_this_setting)
                    }
                }
                true
            }
            target.findPreference<Preference>("settings")?.setOnPreferenceClickListener {
                activity?.let {
                    if (!it.openIntent(Intent(Settings.ACTION_SETTINGS))) {
                        activity?.toast(R.string.unable_to_open_this_setting)
                    }
                }
                true
            }
            target.findPreference<Preference>("about")?.setOnPreferenceClickListener {
                activity?.let {
                    // The click counts as handled only when the about screen was actually opened.
                    if (it.openIntent(Intent(activity, AboutActivity::class.java))) {
                        return@setOnPreferenceClickListener true
                    }
                }
                return@setOnPreferenceClickListener false
            }
            // Changing the server endpoint logs the user out by reusing the logout click handler
            // registered further down; that handler is looked up at change time, so registration
            // order does not matter. Its result becomes this listener's result, so the new URL is
            // kept only when logout succeeded, and it is rejected when no logout preference or
            // listener exists.
            target.findPreference<Preference>("endpoint_url")?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ ->
                target.findPreference<Preference>("logout")?.let { preference ->
                    preference.onPreferenceClickListener?.onPreferenceClick(preference) ?: false
                } ?: false
            }
            target.findPreference<Preference>("reset_preferences")?.setOnPreferenceClickListener {
                activity?.let {
                    AlertDialog.Builder(it)
                            .setTitle(R.string.reset_to_default_settings_title)
                            .setMessage(R.string.are_you_sure_reset_user_preferences)
                            .setPositiveButton(R.string.yes) { _, _ ->
                                activity?.applicationContext?.let {
                                    // Clears every value in the default shared preferences file
                                    // and then invalidates the in-memory cache as well, so cached
                                    // data does not outlive the reset.
                                    PreferenceManager.getDefaultSharedPreferences(it)
                                            .edit()
                                            .clear()
                                            .apply()

                                    InMemoryCacheManager.invalidate()

                                    activity?.toast(R.string.reset_successfull)
                                }
                            }
                            .setNegativeButton(R.string.no, null)
                            .show()
                    true
                } ?: false
            }
            target.findPreference<Preference>("reset_database")?.setOnPreferenceClickListener {
                activity?.let {
                    AlertDialog.Builder(it)
                            .setTitle(R.string.reset_user_content)
                            .setMessage(R.string.are_you_sure_reset_user_content)
                            .setPositiveButton(R.string.yes) { _, _ ->
                                Thread {
                                    activity?.let {
                                        AppDatabase.getInstance(it).clearAllTables()
                                        activity?.runOnUiThread {
                                            activity?.toast(R.string.reset_successfull)
                                        }
                                    }
                                }.start()
                            }
                            .setNegativeButton(R.string.no, null)
                            .show()
                    true
                } ?: false
            }
            target.findPreference<Preference>("logout")?.setOnPreferenceClickListener {
                // Returns false, meaning not handled, when the fragment is detached or no launch
                // intent exists; the endpoint_url listener relies on this result.
                val activity = activity ?: return@setOnPreferenceClickListener false
                val context = activity.applicationContext ?: return@setOnPreferenceClickListener false
                // The stored account and in-memory cache are cleared before restarting, so the
                // relaunched app starts signed out.
                Account.set(context, null)
                InMemoryCacheManager.invalidate()
                context.packageManager.getLaunchIntentForPackage(context.packageName)
                        ?.let {
                            // NEW_TASK with CLEAR_TASK removes the current task, including this
                            // settings screen, and starts the launcher activity as the new root.
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            context.startActivity(it)
                            true
                        }
                        ?: false
            }
            // The developer tools entry follows the latest isDevToolsAvailable value, showing or
            // hiding as it changes.
            disposables += PreferencesRepository
                    .getInstance(activity)
                    .isDevToolsAvailable
                    .subscribe { value -> devTools?.isVisible = value }
        }

        /**
         * Clearing before super disposes every open subscription and UpdateChecker; unlike
         * dispose(), clear() leaves the CompositeDisposable usable.
         */
        override fun onDestroy() {
            disposables.clear()
            super.onDestroy()
        }

        /**
         * Fills a ListPreference with the prefix entries first and then one entry per language;
         * entries and entryValues are built in the same order, so index i in each describes the
         * same choice.
         */
        private fun fillLanguages(preference: ListPreference, vararg prefix: Pair<String, String>) {
            // one entry per language, ordered by display name
            val locales = Locale.getAvailableLocales()
                    .distinctBy { it.language }
                    .sortedBy {
                        // distinctBy keeps whichever locale for a language comes first in
                        // getAvailableLocales, so its display name may carry that locale's country
                        // or script, while the stored value is only the language code, such as en.
                        it.displayName
                    }
            preference.entries = (prefix.map { it.first } + locales.map { it.displayName })
                    .toTypedArray()
            // With prefix ("None", "") and locales en and fr, entryValues becomes ["", "en",
            // "fr"], matching entries ["None", English name, French name].
            preference.entryValues = (prefix.map { it.second } + locales.map { it.language })
                    .toTypedArray()
        }
    }
}
