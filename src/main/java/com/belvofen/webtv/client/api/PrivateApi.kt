/*
 * Declares Retrofit calls for customer data and playback: the customer profile, subscription list,
 * activation and cancellation, the caller's public location, and stream sources for live channels,
 * movies, catch-up programs, episodes and trailers. Unlike AuthApi, no method takes an
 * Authorization parameter. Paths starting with a slash resolve from the host root, while the
 * others are relative to the base URL.
 */
package com.belvofen.webtv.client.api

import com.belvofen.webtv.client.api.entities.common.IdRequest
import com.belvofen.webtv.client.api.entities.common.Ip
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.customer.Subscription
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PrivateApi {

    @GET("client/api/customer")
    fun getCustomer(): Observable<Customer>

    @GET("client/api/subscriptions")
    fun getSubscriptions(): Single<List<Subscription>>

    /**
     * Completable carries only success or failure; no response body is read.
     */
    @FormUrlEncoded
    @POST("client/api/subscription/activate")
    fun activateProduct(@Field("code") code: String): Completable

    @get:GET("client/api/location")
    val publicIp: Observable<Ip>

    /**
     * A single POST with an IdRequest body returns sources for several items at once, as a map
     * from string keys to stream lists.
     */
    @POST("client/api/v3/tv/channels/sources")
    fun getTvSourcesById(
            @Body idRequest: IdRequest
    ): Observable<Map<String, List<MediaStream>>>

    @GET("client/api/v3/vod/movie/{id}/sources")
    fun getMovieSource(@Path("id") id: String): Observable<List<MediaStream>>

    /**
     * The Int index is turned into a string for the path segment, so index 0 requests
     * .../trailer/0.
     */
    @GET("client/api/vod/movie/{id}/trailer/{index}")
    fun getMovieTrailerSource(@Path("id") id: String, @Path("index") index: Int): Observable<MediaStream>

    /**
     * Absolute path under /omf/api, unlike the client/api prefix used elsewhere in this interface.
     */
    @POST("/omf/api/subscription/{subscriptionId}/cancel")
    fun cancelSubscription(@Path("subscriptionId") id: String): Completable

    @GET("/client/api/catchup/channel/{channelId}/program/{programId}/sources")
    fun getTvProgramSource(
            @Path("channelId") channelId: String,
            @Path("programId") programId: String
    ): Single<List<MediaStream>>

    @GET("/client/api/v3/vod/tv-show/{tvShowId}/season/{seasonId}/episode/{episodeId}/sources")
    fun getTvShowSources(
            @Path("tvShowId") tvShowId: String,
            @Path("seasonId") tvShowSeasonId: String,
            @Path("episodeId") tvShowEpisodeId: String
    ): Single<List<MediaStream>>

    @GET("/client/api/v3/vod/tv-show/{tvShowId}/trailer/{trailerIndex}")
    fun getTvShowTrailer(
            @Path("tvShowId") tvShowId: String,
            @Path("trailerIndex") trailerIndex: Int
    ): Single<MediaStream>
}
