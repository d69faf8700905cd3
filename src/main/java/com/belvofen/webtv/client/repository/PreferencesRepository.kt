/*
 * Wraps the app's shared preferences in one repository object. Most settings are exposed as
 * observables built once at construction from a single RxSharedPreferences wrapper. Each one
 * subscribes on the computation scheduler and passes a value only when it differs from the
 * previous one, while a few values are read synchronously on each access. Writers use either the
 * raw SharedPreferences editor with keys resolved from string resources, or the wrapper's editor
 * with resource ids. All writes end with apply(), so they take effect in memory at once and reach
 * disk in the background. Several setters remove a key on null or blank input, so later reads fall
 * back to the defaults given in the matching getters.
 */
package com.belvofen.webtv.client.repository

import android.content.Context

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.util.AndroidSingleton
import com.belvofen.webtv.client.repository.util.RxSharedPreferences

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.Date

/**
 * The constructor is private, so instances come only through the companion; the stored context is
 * used to resolve preference keys and resources.
 */
class PreferencesRepository private constructor(private val context: Context) {

    companion object : AndroidSingleton<PreferencesRepository>() {
        /**
         * Factory handed to AndroidSingleton; it only wraps the given context.
         */
        override fun onCreateInstance(context: Context): PreferencesRepository {
            return PreferencesRepository(context)
        }
    }

    /**
     * One wrapper shared by every observable and setter below; its preferences property is the
     * SharedPreferences used by the synchronous getters and raw edit() calls.
     */
    private val preferences: RxSharedPreferences = RxSharedPreferences(context)

    /**
     * Defaults to true when the key is absent.
     */
    val confirmForExit: Observable<Boolean> = preferences.getBoolean(R.string.preference_ask_for_confirm, true)
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
    val moviesHistoryLength: Observable<Int> = preferences.getInt(R.string.preference_movies_history, 50)
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
    val hideUiTimeout: Observable<Long> = preferences.getLong(R.string.preference_hide_ui_timeout, 1000)
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
    val displayCurrentChannelGroup: Observable<Boolean> = preferences.getBoolean(R.string.preference_display_current_channel_group, true)
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
    val displayRecentChannels: Observable<Boolean> = preferences.getBoolean(R.string.preference_display_recent_channels, true)
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
    val displayRelatedChannels: Observable<Boolean> = preferences.getBoolean(R.string.preference_display_related_channels, true)
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
    val displayFavoriteChannels: Observable<Boolean> = preferences.getBoolean(R.string.preference_display_favorite_channels, true)
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
    /**
     * Stored as the enum's ordinal, so reordering AspectRatio changes what saved numbers mean. A
     * missing key yields ASPECT_RATIO_AUTO's ordinal, but an out-of-range ordinal such as 99 or -1
     * makes getOrNull return null, and the value falls back to SIXTEEN_TO_NINE rather than AUTO.
     */
    val aspectRatio: Observable<AspectRatio> = preferences.getInt(R.string.preference_aspect_ratio,
            AspectRatio.ASPECT_RATIO_AUTO.ordinal)
            .map { AspectRatio.values().getOrNull(it) ?: AspectRatio.SIXTEEN_TO_NINE }
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
    /**
     * The default comes from the default_endpoint string resource, resolved once when this field
     * is built.
     */
    val endpointUrl: Observable<String> = preferences.getString(R.string.preference_endpoint_url,
            context.getString(R.string.default_endpoint))
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
    val isDevToolsAvailable: Observable<Boolean> = preferences.getBoolean(R.string.preference_dev_tools_available, false)
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
    val channelsHistoryLength: Observable<Int> = preferences.getInt(R.string.preference_channels_history, 50)
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()

    /**
     * -1 stands for no stored profile; getCurrentProfileId reads the same key with the same
     * default without subscribing.
     */
    val currentProfileId: Observable<Long> = preferences.getLong(R.string.preference_current_profile_id, -1L)
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()

    /**
     * An empty string means no language is chosen. The matching setter removes the key for null or
     * blank input, so "" is what reads back.
     */
    val primaryAudioLanguage: Observable<String> = preferences.getString(R.string.preference_primary_audio_language, "")
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()

    val secondaryAudioLanguage: Observable<String> = preferences.getString(R.string.preference_secondary_audio_language, "")
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()

    val primarySubtitlesLanguage: Observable<String> = preferences.getString(R.string.preference_primary_subtitles_language, "")
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()

    val secondarySubtitlesLanguage: Observable<String> = preferences.getString(R.string.preference_secondary_subtitles_language, "")
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()

    val otaChannelId: Observable<String> = preferences.getString(R.string.preference_ota_channel_id, "")
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()

    /**
     * Unlike the id, the title defaults to "Release", so clearing it with setOtaChannelTitle(null)
     * reads back as "Release", not as an empty string.
     */
    val otaChannelTitle: Observable<String> = preferences.getString(R.string.preference_ota_channel_title, "Release")
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()

    /**
     * Read from SharedPreferences on every access instead of being observed, so callers get the
     * current value without subscribing; the default is 1500.
     */
    val channelSwitchingTimeout: Long get() {
        return preferences.preferences.run {
            getLong(context.getString(R.string.preference_channel_switching_timeout), 1500)
        }
    }

    /**
     * Same synchronous read as channelSwitchingTimeout, with a default of 50.
     */
    val channelZappingTimeout: Long get() {
        return preferences.preferences.run {
            getLong(context.getString(R.string.preference_channel_zapping_timeout), 50)
        }
    }

    /**
     * Blank text such as "  " counts as no choice and removes the key instead of storing
     * whitespace; the next three setters follow the same rule for their own keys.
     */
    fun setPrimaryAudioLanguage(language: String?) {
        preferences.preferences.edit().run {
            if (language.isNullOrBlank()) {
                remove(context.getString(R.string.preference_primary_audio_language))
            } else {
                putString(context.getString(R.string.preference_primary_audio_language), language)
            }
            apply()
        }
    }

    fun setSecondaryAudioLanguage(language: String?) {
        preferences.preferences.edit().run {
            if (language.isNullOrBlank()) {
                remove(context.getString(R.string.preference_secondary_audio_language))
            } else {
                putString(context.getString(R.string.preference_secondary_audio_language), language)
            }
            apply()
        }
    }

    fun setPrimarySubtitlesLanguage(language: String?) {
        preferences.preferences.edit().run {
            if (language.isNullOrBlank()) {
                remove(context.getString(R.string.preference_primary_subtitles_language))
            } else {
                putString(context.getString(R.string.preference_primary_subtitles_language), language)
            }
            apply()
        }
    }

    fun setSecondarySubtitlesLanguage(language: String?) {
        preferences.preferences.edit().run {
            if (language.isNullOrBlank()) {
                remove(context.getString(R.string.preference_secondary_subtitles_language))
            } else {
                putString(context.getString(R.string.preference_secondary_subtitles_language), language)
            }
            apply()
        }
    }

    /**
     * Synchronous counterpart of currentProfileId, returning -1 when no profile has been stored.
     */
    fun getCurrentProfileId(): Long {
        return preferences.preferences.run {
            getLong(context.getString(R.string.preference_current_profile_id), -1L)
        }
    }

    fun setCurrentProfileId(id: Long) {
        preferences.preferences.edit().run {
            putLong(context.getString(R.string.preference_current_profile_id), id)
            apply()
        }
    }

    fun setEndpointUrl(url: String) {
        preferences.preferences.edit().run {
            putString(context.getString(R.string.preference_endpoint_url), url)
            apply()
        }
    }

    /**
     * Defaults to 0 when never set; the setter below stores any long as given, with no range
     * check.
     */
    fun getMainUIAutoExpandDelay(): Long {
        return preferences.preferences.run {
            getLong(context.getString(R.string.preference_main_ui_auto_expand_timeout), 0)
        }
    }

    fun setMainUIAutoExpandDelay(value: Long) {
        preferences.preferences.edit().run {
            putLong(context.getString(R.string.preference_main_ui_auto_expand_timeout), value)
            apply()
        }
    }

    /**
     * Assigning null removes the key, and the getter then returns null because null is its
     * default.
     */
    var ignoredUpdateMd5: String?
    get() {
        return preferences.preferences.getString(context.getString(R.string.preference_ignored_update), null)
    }

    set(value) {
        preferences.edit().run {
            if (value == null) {
                remove(context.getString(R.string.preference_ignored_update))
            } else {
                putString(context.getString(R.string.preference_ignored_update), value)
            }
            apply()
        }
    }

    /**
     * Reads through the wrapper's observable and waits for its first value on the calling thread.
     * 0 marks absence: a missing key yields 0 and so null, and a stored time of exactly 0 also
     * reads back as null.
     */
    fun getProgramGuideStartDate(): Date? {
        val value = preferences.getLong(R.string.preference_program_guide_start, 0).blockingFirst()
        return if (value != 0L) Date(value) else null
    }

    /**
     * Null removes the key, which the getter then reports as null; otherwise the date's
     * millisecond time is stored.
     */
    fun setProgramGuideStartDate(value: Date?) {
        if (value == null) {
            preferences.edit()
                    .remove(R.string.preference_program_guide_start)
                    .apply()
        } else {
            preferences.edit()
                    .putLong(R.string.preference_program_guide_start, value.time)
                    .apply()
        }
    }

    /**
     * When the ui_selector resource is false, any stored choice is ignored and the answer comes
     * from default_ui, true only when it equals "simple". With the selector on, null means no
     * choice has been saved yet, because contains is checked before reading.
     */
    var useSimpleUi: Boolean?
    get() {
        if (!context.resources.getBoolean(R.bool.ui_selector)) {
            return context.resources.getString(R.string.default_ui) == "simple"
        }
        return if (!preferences.preferences.contains(context.getString(R.string.preference_use_simple_ui))) {
            null
        } else {
            preferences.preferences.getBoolean(context.getString(R.string.preference_use_simple_ui), false)
        }
    }

    set(value) {
        // The value is written even when ui_selector is false, but the getter then ignores it;
        // null removes the key so the getter returns null again.
        preferences.edit().run {
            if (value == null) {
                remove(R.string.preference_use_simple_ui)
            } else {
                putBoolean(R.string.preference_use_simple_ui, value)
            }
            apply()
        }
    }

    /**
     * This is the same resource the useSimpleUi getter checks to decide whether a stored choice
     * counts.
     */
    fun isUISwitcherAvailable(): Boolean {
        return context.resources.getBoolean(R.bool.ui_selector)
    }

    /**
     * Null removes the key so otaChannelId falls back to ""; an empty string is stored as is.
     */
    fun setOtaChannelId(id: String?) {
        if (id == null) {
            preferences.edit()
                .remove(R.string.preference_ota_channel_id)
                .apply()
        } else {
            preferences.edit()
                .putString(R.string.preference_ota_channel_id, id)
                .apply()
        }
    }

    fun setOtaChannelTitle(title: String?) {
        if (title == null) {
            preferences.edit()
                .remove(R.string.preference_ota_channel_title)
                .apply()
        } else {
            preferences.edit()
                .putString(R.string.preference_ota_channel_title, title)
                .apply()
        }
    }

    fun setDevToolsAvailable(isAvailable: Boolean) {
        preferences.edit()
                .putBoolean(R.string.preference_dev_tools_available, isAvailable)
                .apply()
    }

    fun setConfirmForExit(confirm: Boolean) {
        preferences.edit()
                .putBoolean(R.string.preference_ask_for_confirm, confirm)
                .apply()
    }

    /**
     * Stores the ordinal, which aspectRatio maps back through AspectRatio.values().
     */
    fun setAspectRatio(ratio: AspectRatio) {
        preferences.edit()
                .putInt(R.string.preference_aspect_ratio, ratio.ordinal)
                .apply()
    }

}
