package com.belvofen.webtv.client.repository

import android.content.Context

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.util.AndroidSingleton

class AvatarsRepository(private val context: Context) {

    val packs = context.resources.getStringArray(R.array.avatar_packs).map { packName ->
        // Falls back to the pack id when no "<pack>_avatars" string resource exists
        val name = try {
            // getIdentifier returns 0 when no such resource exists, and getString(0) then throws,
            // so the catch below supplies the fallback.
            context.getString(context.resources.getIdentifier("${packName}_avatars", "string", context.packageName))
        } catch (e: Throwable) {
            packName
        }
        Pack(context, name, "avatars/$packName")
    }.filter { it.icons.isNotEmpty() }

    class Pack constructor(context: Context, val name: String, path: String) {
        /**
         * A null listing from the asset manager becomes an empty list, which makes the filter
         * above drop this pack.
         */
        val icons = context.assets.list(path)?.map { "file:///android_asset/$path/$it" } ?: emptyList()
    }

    companion object : AndroidSingleton<AvatarsRepository>() {
        override protected fun onCreateInstance(context: Context): AvatarsRepository {
            return AvatarsRepository(context)
        }
    }
}
