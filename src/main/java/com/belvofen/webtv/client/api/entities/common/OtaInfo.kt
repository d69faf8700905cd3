package com.belvofen.webtv.client.api.entities.common

import android.net.Uri
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An update description. file is the APK name relative to baseUrl (or a full URL), hash its MD5.
 */
data class OtaInfo(
        val versionCode: Int = 0,
        val signature: String = "",
        val hash: String = "",
        val file: String = "",
        @SerializedName("forced") val isForced: Boolean = false,
        val changelog: String = "",
        val baseUrl: String = ""
) : Serializable {

    fun md5(): String = hash

    fun copyWithBaseUrl(baseUrl: String): OtaInfo = copy(baseUrl = baseUrl)

    /** The APK address, or null when there is no file or no base to resolve it against. */
    fun generateUriForDownload(): Uri? {
        if (file.isBlank()) return null
        val uri = Uri.parse(file)
        if (uri.scheme != null) return uri
        if (baseUrl.isBlank()) return null
        return Uri.parse(baseUrl).buildUpon().appendEncodedPath(file.trimStart('/')).build()
    }
}
