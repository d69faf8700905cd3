/*
 * Builds a settings screen that shows stored preferences and writes the user's choices back. It
 * subscribes to the preference streams from PreferencesRepository, converts them to LiveData and
 * observes them with the view lifecycle owner, so summaries refresh while the view exists. Each
 * row's click handler reads the current value once, offers choices in an AlertDialog and saves the
 * pick through a repository setter. That value then flows back through the observed stream and
 * updates the summary. Aspect ratio and exit confirmation go through the view model and the bind
 * helper instead, and that model is created in onCreate before onCreateView reads it.
 */
package com.belvofen.webtv.client.simple.ui.fragment.settings

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.simple.model.DisplayAndAudioSettingsViewModel
import com.belvofen.webtv.client.simple.ui.activity.UiSwitcherActivity
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.toast

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

import java.util.Locale

class GeneralSettingsFragment : Fragment() {
    /**
     * Assigned in onCreate; onCreateView and the click handlers use it afterwards, and reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var model: DisplayAndAudioSettingsViewModel

    /**
     * Lazy, so requireContext runs on first access. That happens inside onCreateView, when the
     * fragment is attached, rather than at construction when there is no context yet.
     */
    val preferencesRepository: PreferencesRepository by lazy {
        PreferencesRepository.getInstance(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = ViewModelProviders.of(this)[DisplayAndAudioSettingsViewModel::class.java]
        // If the fragment has no context, only the view logging is skipped. The model above is
        // already assigned, so the early return leaves no field uninitialized.
        AnalyticsTracker.getInstance(context ?: return).logView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val v = inflater.inflate(R.layout.fragment_display_and_audio_settings, container, false)

        val endpointUrlLiveData = preferencesRepository.endpointUrl
            .toLiveData()
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so the
        // lambda never writes into a detached view.
        endpointUrlLiveData.observe(viewLifecycleOwner) { endpointUrl ->
            v.findViewById<TextView>(R.id.endpointValue).text = endpointUrl
        }

        val isDevToolsAvailableLiveData = preferencesRepository.isDevToolsAvailable
            .toLiveData()
        // One flag drives the visibility of four rows, including endpoint, log out and updates
        // channel. Their click listeners are set further down either way but cannot be reached
        // while the rows are gone.
        isDevToolsAvailableLiveData.observe(viewLifecycleOwner) { isDevToolsAvailable ->
            v.findViewById<TextView>(R.id.devToolsTitle).isVisible = isDevToolsAvailable
            v.findViewById<LinearLayout>(R.id.endpoint).isVisible = isDevToolsAvailable
            v.findViewById<LinearLayout>(R.id.logOut).isVisible = isDevToolsAvailable
            v.findViewById<LinearLayout>(R.id.updatesChannel).isVisible = isDevToolsAvailable
        }

        val primaryAudioLanguageLiveData = preferencesRepository.primaryAudioLanguage
            .toLiveData()
        primaryAudioLanguageLiveData.observe(viewLifecycleOwner) { primaryAudioLanguage ->
            v.findViewById<TextView>(R.id.primaryAudioLanguageSummary).text = when {
                // A blank code means no preference is stored and shows the system-default label.
                // Otherwise the code is turned into a Locale name in the device language; for
                // example "de" shows as "German" on an English device.
                primaryAudioLanguage.isBlank() -> getString(R.string.system_default)
                else -> Locale(primaryAudioLanguage).displayName
            }
        }

        val secondaryAudioLanguageLiveData = preferencesRepository.secondaryAudioLanguage
            .toLiveData()
        secondaryAudioLanguageLiveData.observe(viewLifecycleOwner) { secondaryAudioLanguage ->
            v.findViewById<TextView>(R.id.secondaryAudioLanguageSummary).text = when {
                secondaryAudioLanguage.isBlank() -> getString(R.string.system_default)
                else -> Locale(secondaryAudioLanguage).displayName
            }
        }

        val primarySubtitlesLanguageLiveData = preferencesRepository.primarySubtitlesLanguage
            .toLiveData()
        primarySubtitlesLanguageLiveData.observe(viewLifecycleOwner) { primarySubtitlesLanguage ->
            v.findViewById<TextView>(R.id.primarySubtitlesLanguageSummary).text = when {
                // For subtitles a blank code means none, so the label differs from the audio rows
                // even though the check is the same.
                primarySubtitlesLanguage.isBlank() -> getString(R.string.none)
                else -> Locale(primarySubtitlesLanguage).displayName
            }
        }

        val secondarySubtitlesLanguageLiveData =
            preferencesRepository.secondarySubtitlesLanguage
                .toLiveData()
        secondarySubtitlesLanguageLiveData.observe(viewLifecycleOwner) { secondarySubtitlesLanguage ->
            v.findViewById<TextView>(R.id.secondarySubtitlesLanguageSummary).text = when {
                secondarySubtitlesLanguage.isBlank() -> getString(R.string.none)
                else -> Locale(secondarySubtitlesLanguage).displayName
            }
        }

        v.findViewById<LinearLayout>(R.id.primaryAudioLanguage).setOnClickListener {
            // firstElement takes only the current value, so later emissions do not open more
            // dialogs. Switching to the main thread is required because the dialog is built inside
            // the subscriber.
            preferencesRepository.primaryAudioLanguage.firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { primaryAudioLanguage ->
                    val locales: List<Locale?> = listOf(null) +
                            Locale.getAvailableLocales()
                                .distinctBy { it.language }
                                .sortedBy { it.displayName }
                    // The list starts with a null entry meaning "no language", followed by one
                    // locale per language code (the first seen), sorted by display name. A blank
                    // stored value becomes null through ifBlank and matches index 0. A stored code
                    // like "fr" matches the French entry, and an unknown code gives -1, which
                    // leaves no item checked.
                    val selectedIndex = locales.indexOfFirst { item ->
                        item?.language == primaryAudioLanguage.ifBlank { null }
                    }
                    // The single-choice listener saves on every tap without closing the dialog.
                    // Index 0 maps to the null entry, so passing its null language clears the
                    // preference.
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.primary_audio_language)
                        .setSingleChoiceItems(
                            locales.map { it?.displayName ?: getString(R.string.system_default) }
                                .toTypedArray(), selectedIndex
                        ) { _, index ->
                            preferencesRepository.setPrimaryAudioLanguage(locales.getOrNull(index)?.language)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                }
        }
        // Same flow as the primary audio row, writing the secondary audio language instead.
        v.findViewById<LinearLayout>(R.id.secondaryAudioLanguage).setOnClickListener {
            preferencesRepository.secondaryAudioLanguage.firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { secondaryAudioLanguage ->
                    val locales: List<Locale?> = listOf(null) +
                            Locale.getAvailableLocales()
                                .distinctBy { it.language }
                                .sortedBy { it.displayName }
                    val selectedIndex = locales.indexOfFirst { item ->
                        item?.language == secondaryAudioLanguage.ifBlank { null }
                    }
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.secondary_audio_language)
                        .setSingleChoiceItems(
                            locales.map { it?.displayName ?: getString(R.string.system_default) }
                                .toTypedArray(), selectedIndex
                        ) { _, index ->
                            preferencesRepository.setSecondaryAudioLanguage(locales.getOrNull(index)?.language)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                }
        }

        // Same flow as the audio rows, but the null entry is labelled as none rather than system
        // default.
        v.findViewById<LinearLayout>(R.id.primarySubtitlesLanguage).setOnClickListener {
            preferencesRepository.primarySubtitlesLanguage.firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { primarySubtitlesLanguage ->
                    val locales: List<Locale?> = listOf(null) +
                            Locale.getAvailableLocales()
                                .distinctBy { it.language }
                                .sortedBy { it.displayName }
                    val selectedIndex = locales.indexOfFirst { item ->
                        item?.language == primarySubtitlesLanguage.ifBlank { null }
                    }
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.primary_subtitles_language)
                        .setSingleChoiceItems(
                            locales.map { it?.displayName ?: getString(R.string.none) }
                                .toTypedArray(), selectedIndex
                        ) { _, index ->
                            preferencesRepository.setPrimarySubtitlesLanguage(locales.getOrNull(index)?.language)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                }
        }
        // Same flow as the primary subtitles row, writing the secondary subtitles language.
        v.findViewById<LinearLayout>(R.id.secondarySubtitlesLanguage).setOnClickListener {
            preferencesRepository.secondarySubtitlesLanguage.firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { secondarySubtitlesLanguage ->
                    val locales: List<Locale?> = listOf(null) +
                            Locale.getAvailableLocales()
                                .distinctBy { it.language }
                                .sortedBy { it.displayName }
                    val selectedIndex = locales.indexOfFirst { item ->
                        item?.language == secondarySubtitlesLanguage.ifBlank { null }
                    }
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.secondary_subtitles_language)
                        .setSingleChoiceItems(
                            locales.map { it?.displayName ?: getString(R.string.none) }
                                .toTypedArray(), selectedIndex
                        ) { _, index ->
                            preferencesRepository.setSecondarySubtitlesLanguage(locales.getOrNull(index)?.language)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                }
        }

        preferencesRepository.otaChannelTitle.toLiveData().observe(viewLifecycleOwner) { otaChannelTitle ->
            v.findViewById<TextView>(R.id.updatesChannelValue).text = otaChannelTitle
        }
        v.findViewById<LinearLayout>(R.id.updatesChannel).setOnClickListener {
            // The channel list comes synchronously from the model at click time. setItems closes
            // the dialog as soon as an item is chosen.
            val otaChannelsList = model.getOtaChannelsList()
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.updates_channel)
                .setItems(otaChannelsList.map { it.title }.toTypedArray()) { _, index ->
                    preferencesRepository.setOtaChannelId(otaChannelsList[index].id)
                    // Id and title are stored before checkForUpdates is called, so the check
                    // starts after the new channel is saved.
                    preferencesRepository.setOtaChannelTitle(otaChannelsList[index].title)
                    model.checkForUpdates()
                }
                .setPositiveButton(R.string.close, null)
                .show()
        }
        v.findViewById<LinearLayout>(R.id.endpoint).setOnClickListener {
            // blockingFirst waits on the calling main thread until endpointUrl emits. If the
            // current URL is not among the alternatives, indexOf returns -1 and no item is
            // checked.
            val alternativeEndpoints = inflater.context.resources
                .getStringArray(R.array.alternative_endpoints)
            val index = alternativeEndpoints.indexOf(preferencesRepository.endpointUrl
                .blockingFirst())
            AlertDialog.Builder(inflater.context)
                .setTitle(R.string.default_endpoint)
                .setSingleChoiceItems(alternativeEndpoints, index) { _, i ->
                    preferencesRepository.setEndpointUrl(alternativeEndpoints[i])
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
        // Logging out runs only on confirmation and only while an activity is attached.
        v.findViewById<LinearLayout>(R.id.logOut).setOnClickListener {
            AlertDialog.Builder(inflater.context)
                .setTitle(R.string.log_out)
                .setMessage(R.string.are_you_sure_log_out)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes) { _, _ ->
                    activity?.applicationContext?.apply {
                        // Clearing the account and then the in-memory cache uses the application
                        // context, which outlives this fragment.
                        Account.set(this, null)
                        InMemoryCacheManager.invalidate()
                    }
                }
                .show()
        }
        v.findViewById<LinearLayout>(R.id.checkForUpdates).setOnClickListener {
            context?.apply {
                // The toast appears only when a context is present; the update check below runs
                // either way.
                toast(R.string.checking_for_update)
            }

            model.checkForUpdates()
        }

        // Maps the model's aspect ratio to a label. Any value other than the three listed sets the
        // text to null, so the field appears empty.
        v.findViewById<TextView>(R.id.aspectRatio).bind(model.defaultAspectRatio) { textView, defaultAspectRatio ->
            textView.text = when (defaultAspectRatio) {
                AspectRatio.ASPECT_RATIO_AUTO -> textView.context.getText(R.string.auto)
                AspectRatio.FOUR_TO_THREE -> textView.context.getText(R.string.four_to_three)
                AspectRatio.SIXTEEN_TO_NINE -> textView.context.getText(R.string.sixteen_to_nine)
                else -> null
            }
        }
        v.findViewById<LinearLayout>(R.id.uiStyle).isVisible = model.isUiSwitcherAvailable
        // The previous and next buttons only step the model; the label changes through the bind on
        // the aspect ratio text above.
        v.findViewById<AppCompatImageButton>(R.id.nextAspectRatio).setOnClickListener {
            model.nextAspectRatio()
        }
        v.findViewById<AppCompatImageButton>(R.id.prevAspectRatio).setOnClickListener {
            model.previousAspectRatio()
        }

        // Mirrors the checkbox's focus onto the surrounding row's selected state, so the whole row
        // looks highlighted while the checkbox has focus.
        v.findViewById<GridLayout>(R.id.confirmExitItem)
            .bind(RxView.focusChanges(v.findViewById<CheckBox>(R.id.confirmExit))) { textView, hasFocus ->
                textView.isSelected = hasFocus
            }
        // Clicking anywhere on the row toggles the checkbox, which then runs the change listener
        // below and saves the value.
        v.findViewById<GridLayout>(R.id.confirmExitItem).setOnClickListener {
            v.findViewById<CheckBox>(R.id.confirmExit).toggle()
        }
        // Setting isChecked notifies the change listener only when the state actually changes. A
        // model value that differs from the checkbox therefore causes one write of that same value
        // back to the model.
        v.findViewById<CheckBox>(R.id.confirmExit).bind(model.confirmExit) { checkBox, isChecked ->
            checkBox.isChecked = isChecked
        }
        v.findViewById<CheckBox>(R.id.confirmExit).setOnCheckedChangeListener { _, isChecked ->
            model.setConfirmExit(isChecked)
        }

        // RxView.focusChanges emits the current focus on subscribe, so combineLatest produces a
        // value at once. The row counts as selected while either arrow button has focus; for
        // example, focus on next only gives true || false, which is true.
        v.findViewById<GridLayout>(R.id.aspectRatioItem)
            .bind(
                Observables.combineLatest(
                    RxView.focusChanges(v.findViewById<AppCompatImageButton>(R.id.nextAspectRatio)),
                    RxView.focusChanges(v.findViewById<AppCompatImageButton>(R.id.prevAspectRatio)),
                ) { lhs, rhs -> lhs || rhs }
            ) { layout: ViewGroup, isFocused: Boolean ->
                layout.isSelected = isFocused
            }
        // Opens the activity for choosing a UI style.
        v.findViewById<LinearLayout>(R.id.uiStyle).setOnClickListener { 
            startActivity(Intent(it.context, UiSwitcherActivity::class.java))
        }
        v.findViewById<LinearLayout>(R.id.systemSettings).setOnClickListener { 
            // Throwable is caught so that a device without a handler for the system settings
            // action shows a toast instead of crashing.
            try {
                startActivity(Intent(Settings.ACTION_SETTINGS))
            } catch (t: Throwable) {
                context?.apply {
                    Toast.makeText(this, R.string.error_launching_app, Toast.LENGTH_LONG).show()
                }
            }
        }
        // This assignment replaces the one made from model.isUiSwitcherAvailable earlier in this
        // method. The row's final visibility therefore depends only on the ui_selector resource
        // flag, and is false without a context.
        v.findViewById<LinearLayout>(R.id.uiStyle).isVisible = context != null && context!!.resources.getBoolean(R.bool.ui_selector)
        v.findViewById<LinearLayout>(R.id.language).setOnClickListener { 
            try {
                // Same guard as the system settings row, but the toast uses the inflater's
                // context, so it does not check whether the fragment is still attached.
                startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
            } catch (t: Throwable) {
                Toast.makeText(inflater.context, R.string.unable_to_open_this_setting, Toast.LENGTH_LONG).show()
            }
        }

        return v
    }
}
