/*
 * Declares the Retrofit endpoints of the client API: application info, catalogues of TV channels,
 * movies and TV shows, program guides, promos and cities. Retrofit builds the implementation from
 * the annotations, and each call returns an RxJava type that makes the request when subscribed and
 * emits the decoded body. Most endpoints put the service spec in the path, and list endpoints page
 * with limit and skip. A null Int or String query argument is left out of the URL, and paths
 * starting with a slash resolve from the host root rather than from the base URL's path.
 */
package com.belvofen.webtv.client.api

import com.belvofen.webtv.client.api.entities.common.Application
import com.belvofen.webtv.client.api.entities.common.ContentInfo
import com.belvofen.webtv.client.api.entities.common.Version
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.Window
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.customer.RenewalInfo
import com.belvofen.webtv.client.api.entities.customer.device.DeviceType
import com.belvofen.webtv.client.api.entities.dictionary.City
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.api.entities.productsservices.serviceprovider.ServiceProvider
import com.belvofen.webtv.client.api.entities.promo.Promo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PublicApi {

    //region Application

    @get:GET("client/api/version")
    val version: Observable<Version>

    @GET("client/api/service-provider")
    fun getServiceProvider(): Observable<ServiceProvider>

    @GET("client/api/renewal-info")
    fun getRenewalInfo(): Observable<RenewalInfo>

    /**
     * The ?brief written into the URL is sent on every call as a bare query key with no value.
     */
    @GET("client/api/servicespec/{serviceSpec}/applications?brief")
    fun getApplications(@Path("serviceSpec") serviceSpec: String): Observable<List<Application>>
    /**
     * Same request as the overload above with limit appended after brief, so limit 5 requests
     * .../applications?brief&limit=5.
     */
    @GET("client/api/servicespec/{serviceSpec}/applications?brief")
    fun getApplications(
        @Path("serviceSpec") serviceSpec: String,
        @Query("limit") limit: Int
    ): Observable<List<Application>>

//endregion

//region TV

    @GET("client/api/servicespec/{serviceSpec}/tv/countries?cards")
    fun getTvCountries(@Path("serviceSpec") serviceSpec: String): Observable<List<Country>>

    @GET("client/api/servicespec/{serviceSpec}/tv/genres")
    fun getTvGenres(@Path("serviceSpec") serviceSpec: String): Observable<List<Genre>>

    @GET("client/api/servicespec/{serviceSpec}/tv/languages?cards")
    fun getTvLanguages(@Path("serviceSpec") serviceSpec: String): Observable<List<Language>>

    @GET("client/api/servicespec/{serviceSpec}/tv/categories")
    fun getTvCategories(@Path("serviceSpec") serviceSpec: String): Observable<List<Category>>

    @GET("client/api/servicespec/{serviceSpec}/tv/channels?brief")
    fun getTvChannels(@Path("serviceSpec") serviceSpec: String): Observable<List<TvChannel>>

//endregion

//region Movies

    @GET("client/api/servicespec/{serviceSpec}/movie/countries?cards")
    fun getMovieCountries(@Path("serviceSpec") serviceSpec: String): Observable<List<Country>>

    @GET("client/api/servicespec/{serviceSpec}/movie/genres")
    fun getMovieGenres(@Path("serviceSpec") serviceSpec: String): Observable<List<Genre>>

    @GET("client/api/servicespec/{serviceSpec}/movie/languages?cards")
    fun getMovieLanguages(@Path("serviceSpec") serviceSpec: String): Observable<List<Language>>

    @GET("client/api/servicespec/{serviceSpec}/movie/categories")
    fun getMovieCategories(@Path("serviceSpec") serviceSpec: String): Observable<List<Category>>

    @GET("client/api/vod/movie/{id}")
    fun getMovieById(@Path("id") id: String): Observable<VideoTitle>

//endregion

    @GET("client/api/tv/channel/{channelId}/programs")
    fun getTvChannelPrograms(
        @Path("channelId") channelId: String,
        @Query("start") start: String?,
        @Query("end") end: String?,
        @Query("date") date: String,
        @Query("includeStop") includeStop: Boolean
    ): Single<List<TvChannelProgram>>

    /**
     * Fetches a single program by id, returned as a Single rather than the Observable used by the
     * catalogue lists above.
     */
    @GET("/client/api/tv/program/{programId}")
    fun getTvChannelProgram(@Path("programId") programId: String): Single<TvChannelProgram>

    @GET("/client/api/servicespec/{servcieId}/catchup/channels")
    fun getCatchupChannelsWindow(
        @Path("servcieId") serviceSpec: String
    ): Single<Map<String, Window>>

    /**
     * The name,region sort order is fixed in the URL, and only the country varies per call.
     */
    @GET("client/api/country/{country}/cities?sort=name,region")
    fun getCities(
        @Path("country") country: String
    ): Single<List<City>>

    /**
     * deviceType is turned into text by Retrofit before it is added to the query, and
     * devicePlatform is sent as given.
     */
    @GET("/client/api/v2/servicespec/{serviceSpec}/promos")
    fun getPromos(
        @Path("serviceSpec") serviceSpec: String,
        @Query("deviceType") deviceType: DeviceType,
        @Query("devicePlatform") devicePlatform: String
    ): Observable<List<Promo>>

    /**
     * The parameter named serviceSpecIds fills the single serviceId path segment as one string.
     */
    @GET("/client/api/servicespec/{serviceId}/tv-show/genres")
    fun getTvShowGenres(
        @Path("serviceId") serviceSpecIds: String
    ): Single<List<Genre>>

    @GET("/client/api/servicespec/{serviceId}/tv-show/languages")
    fun getTvShowLanguages(
        @Path("serviceId") serviceSpec: String
    ): Single<List<Language>>

    @GET("/client/api/servicespec/{serviceId}/tv-show/countries")
    fun getTvShowCountries(
        @Path("serviceId") serviceSpec: String
    ): Single<List<Country>>

    @GET("/client/api/servicespec/{serviceId}/tv-show/categories")
    fun getTvShowCategories(
        @Path("serviceId") serviceSpec: String
    ): Single<List<Category>>

    /**
     * Each nullable filter left null is dropped from the query, so passing only serviceSpec and
     * sort returns the unfiltered list. offset is sent under the key skip, so limit 20 with offset
     * 40 asks for the third page of 20.
     */
    @GET("/client/api/servicespec/{serviceSpec}/tv-shows")
    fun getTvShows(
        @Path("serviceSpec") serviceSpec: String,
        @Query("sort") sort: String,
        @Query("title") title: String?,
        @Query("limit") limit: Int?,
        @Query("skip") offset: Int?,
        @Query("categories") categories: String?,
        @Query("genres") genres: String?,
        @Query("languages") languages: String?,
        @Query("countries") countries: String?,
        @Query("pgRating") pgRating: String?
    ): Single<List<TvShow>>

    @GET("/client/api/vod/tv-show/{id}")
    fun getTvShow(
        @Path("id") id: String
    ): Single<TvShow>

    /**
     * Unlike getTvShows, limit and skip are required here, and only pgRating may be left out.
     */
    @GET("/client/api/servicespec/{serviceId}/related/{tvShowId}/tv-show")
    fun getRelatedTvShows(
        @Path("serviceId") serviceSpec: String,
        @Path("tvShowId") tvShowId: String,
        @Query("limit") limit: Int,
        @Query("skip") offset: Int,
        @Query("pgRating") pgRating: String?
    ): Single<List<TvShow>>

    /**
     * Sends both values in the query string with no request body, and Completable ignores any
     * response body. Calling it without contentType passes the default null, which drops that key
     * from the URL.
     */
    @POST("client/api/stats/impression")
    fun checkContentStatus(
        @Query("contentId") contentId: String,
        @Query("contentType") contentType: ContentInfo.Type? = null
    ): Completable

    @GET("/client/api/vod/tv-show/{tvShowId}/season/{seasonId}")
    fun getTvShowSeason(
        @Path("tvShowId") tvShowId: String,
        @Path("seasonId") seasonId: String
    ): Single<TvShowSeason>

    /**
     * tvShowSeasonId and tvShowEpisodeId fill the seasonId and episodeId segments, and all three
     * ids are needed to address one episode.
     */
    @GET("/client/api/vod/tv-show/{tvShowId}/season/{seasonId}/episode/{episodeId}")
    fun getTvShowEpisode(
        @Path("tvShowId") tvShowId: String,
        @Path("seasonId") tvShowSeasonId: String,
        @Path("episodeId") tvShowEpisodeId: String
    ): Single<TvShowEpisode>

    /**
     * This method and the getMoviesBy methods below share one URL and differ only in which filter
     * key they add.
     */
    @GET("client/api/servicespec/{serviceSpec}/movies")
    fun getMovies(
        @Path("serviceSpec") serviceSpec: String,
        @Query("sort") sort: String,
        @Query("limit") limit: Int?,
        @Query("skip") offset: Int?,
        @Query("pgRating") pgRating: String?
    ): Single<List<VideoTitle>>

    @GET("client/api/servicespec/{serviceSpec}/movies")
    fun getMoviesByCategory(
        @Path("serviceSpec") serviceSpec: String,
        @Query("categories") categoryId: String,
        @Query("limit") limit: Int?,
        @Query("skip") offset: Int?,
        @Query("sort") sort: String,
        @Query("pgRating") pgRating: String?
    ): Single<List<VideoTitle>>

    /**
     * The argument named id is sent as limit and top as skip, so callers must pass them by
     * position or by these names, not by the query keys.
     */
    @GET("client/api/servicespec/{serviceSpec}/movies")
    fun getMoviesByGenre(
        @Path("serviceSpec") serviceSpecIds: String,
        @Query("genres") genreId: String,
        @Query("limit") id: Int?,
        @Query("skip") top: Int?,
        @Query("sort") sortBy: String,
        @Query("pgRating") rating: String?

    ): Single<List<VideoTitle>>

    /**
     * limit is a non-null Int here, so it is always sent, while offset may be omitted.
     */
    @GET("client/api/servicespec/{serviceSpec}/movies")
    fun getMoviesByCountry(
        @Path("serviceSpec") serviceSpec: String,
        @Query("countries") countryId: String,
        @Query("limit") limit: Int,
        @Query("skip") offset: Int?,
        @Query("sort") sort: String,
        @Query("pgRating") pgRating: String?
    ): Single<List<VideoTitle>>

    @GET("client/api/servicespec/{serviceSpec}/movies")
    fun getMoviesByLanguage(
        @Path("serviceSpec") serviceSpecIds: String,
        @Query("languages") languageId: String,
        @Query("limit") top: Int,
        @Query("skip") skip: Int?,
        @Query("sort") sortBy: String,
        @Query("pgRating") rating: String?
    ): Single<List<VideoTitle>>

    /**
     * This overload returns an Observable and takes no sort or skip. Kotlin chooses between it and
     * the next findMovies by the arguments given.
     */
    @GET("client/api/servicespec/{serviceSpec}/movies")
    fun findMovies(
        @Path("serviceSpec") serviceSpec: String,
        @Query("title") title: String,
        @Query("limit") limit: Int,
        @Query("pgRating") pgRating: String?
    ): Observable<List<VideoTitle>>

    @GET("client/api/servicespec/{serviceSpec}/movies")
    fun findMovies(
        @Path("serviceSpec") serviceSpec: String,
        @Query("title") title: String,
        @Query("sort") sort: String,
        @Query("limit") limit: Int?,
        @Query("skip") offset: Int?,
        @Query("pgRating") pgRating: String?
    ): Single<List<VideoTitle>>



    /**
     * Lists movies related to movieId, capped at limit entries, and a null pgRating leaves the
     * rating filter out.
     */
    @GET("client/api/servicespec/{serviceSpec}/related/{id}/movies")
    fun getRelatedMovies(
        @Path("serviceSpec") serviceSpec: String,
        @Path("id") movieId: String,
        @Query("limit") limit: Int,
        @Query("pgRating") pgRating: String?
    ): Observable<List<VideoTitle>>
}
