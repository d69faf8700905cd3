package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.functions.Function3

class PreferredAudioLanguagesCombiner(
) : Function3<Nullable<String>, String, String, List<String>> {

    override fun apply(
        configValue: Nullable<String>,
        customSetting: String,
        deviceSetting: String
    ): List<String> {
        // Order is priority: config, then custom, then device; blank settings are dropped,
        // duplicates are kept.
        return listOfNotNull(
            configValue.value,
            customSetting.ifBlank { null },
            deviceSetting.ifBlank { null },
        )
    }
}
