/*
 * Declares the Retrofit call that fetches an OtaInfo as a Single. The device's identity, MAC
 * addresses and version code go in the query.
 */
package com.belvofen.webtv.client.api

import com.belvofen.webtv.client.api.entities.common.OtaInfo
import com.belvofen.webtv.client.api.entities.customer.device.DeviceType
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** Reads the update description; path is the file path on the OTA host, e.g. "/ota/<package>/update.json". */
interface OtaApi {
    @GET
    fun getOtaInfo(
            @Url path: String,
            @Query("deviceType") deviceType: DeviceType,
            @Query("platform") platform: String,
            @Query("brand") brand: String,
            @Query("model") model: String,
            @Query("os") os: String,
            @Query("ethMac") ethMac: String,
            @Query("wifiMac") wifiMac: String,
            @Query("versionCode") versionCode: Int,
            @Query("signature") signature: String
    ): Single<OtaInfo>
}
