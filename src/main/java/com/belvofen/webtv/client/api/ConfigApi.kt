/*
 * Declares the Retrofit call that fetches the Config as an Observable. The device's identity and
 * app version go in the query.
 */
package com.belvofen.webtv.client.api

import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.customer.device.DeviceType
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** Loads the client configuration from the endpoint URL. */
interface ConfigApi {
    /**
     * The relative path is resolved against the Retrofit base URL, and each parameter becomes one
     * query pair.
     */
    @GET("client/api/config")
    fun getConfig(
            @Query("deviceType") deviceType: DeviceType,
            @Query("platform") platform: String,
            @Query("mac") mac: String,
            @Query("uuid") uuid: String,
            @Query("packageName") packageName: String,
            @Query("version") version: String,
            @Query("timestamp") timestamp: Long
    ): Observable<Config>
}
