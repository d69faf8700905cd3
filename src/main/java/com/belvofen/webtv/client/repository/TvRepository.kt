/*
 * Serves TV channel data to the app as RxJava streams built on one filtered channel list. The list
 * comes from the customer, the public API, the config and the catch-up windows, and is then cut
 * down to the current profile's PG level. Most channel lists and lookups below map over that list
 * on the computation scheduler. Favorites, recent, most watched and aspect ratio come from
 * per-profile database rows joined back to the channel list. Writes act on the first emitted
 * current profile. Per-channel audio and subtitle choices live in two SharedPreferences files
 * keyed by channel id, and getTvChannelSource merges them with the global languages.
 */
package com.belvofen.webtv.client.repository

import android.content.Context
import android.content.SharedPreferences

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.Window
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.repository.database.AppDatabase
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity
import com.belvofen.webtv.client.repository.database.entity.getPgLevel
import com.belvofen.webtv.client.repository.util.AndroidSingleton
import com.belvofen.webtv.client.repository.util.debounceNoDelay
import com.belvofen.webtv.client.repository.util.getStringObservable
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

class TvRepository(context: Context) : ApiRepository(context) {

    /**
     * Its customer and currentProfile streams gate every channel stream and every per-profile
     * database read and write in this class.
     */
    internal val customerRepository: CustomerRepository = CustomerRepository.getInstance(context)
    private val preferencesRepository: PreferencesRepository = PreferencesRepository.getInstance(context)

    /**
     * Maps a channel id to its chosen audio language; a missing key means the channel has no
     * choice of its own.
     */
    private val audioPreferences: SharedPreferences =
            context.getSharedPreferences("audio_tv_preferences", Context.MODE_PRIVATE)

    /**
     * Works the same way as the audio preferences but for subtitles, in a separate file, so the
     * two choices never overwrite each other.
     */
    private val subtitlesPreferences: SharedPreferences =
            context.getSharedPreferences("subtitles_tv_preferences", Context.MODE_PRIVATE)

    /**
     * This is a cold Single, so each subscriber runs CatchupWindowsLoader again from the first
     * config value. That includes tvChannels and every getTvProgram call. If config completes
     * without emitting, it fails with NoSuchElementException.
     */
    internal val catchupChannelsWindow: Single<Map<String, Window>> = config.firstOrError()
            .flatMap(CatchupWindowsLoader(this))

    /**
     * combineLatest emits only once all four inputs have emitted. The catch-up map emits once and
     * completes, so later config changes reuse that first map. The first switchMap drops an
     * unfinished load when an input changes. The second switchMap re-filters the newest list
     * whenever the profile's PG level changes.
     */
    val tvChannels: Observable<List<TvChannel>> =
        Observable.combineLatest(
                customerRepository.customer, publicApi, config, catchupChannelsWindow.toObservable(),
                TvChannelsInputsCombiner<Customer, PublicApi, Config, Map<String, Window>, Pair<Pair<Customer, PublicApi>, Pair<Config, Map<String, Window>>>>())
                .switchMap(TvChannelsFunction(this))
                .switchMap { filterChannelsByPgLevel(it) }

    /**
     * Each new history length restarts the mapping over the latest channel list. observeOn moves
     * the mapping off the thread that emitted the channels.
     */
    val popularChannels: Observable<List<TvChannel>> =
        preferencesRepository.channelsHistoryLength
                .switchMap { count ->
                    tvChannels.observeOn(Schedulers.computation())
                            .map(PopularChannelsFunction(count))
                }

    val latestChannels: Observable<List<TvChannel>> =
        preferencesRepository.channelsHistoryLength.switchMap { count ->
            tvChannels.observeOn(Schedulers.computation())
                    .map(LatestChannelsFunction(count))
        }

    /**
     * mostWatchedChannels and recentChannels are declared further down. They are read inside the
     * switchMap lambda, so they are only touched at subscription, after construction. Moving them
     * out of the lambda would read them before they are set. mostWatchedChannels passes through
     * debounceNoDelay with a ten-minute window, and the combiner runs only after all three lists
     * have emitted.
     */
    val recommendedChannels: Observable<List<TvChannel>> =
        preferencesRepository.channelsHistoryLength.observeOn(Schedulers.computation()).switchMap { count ->
            Observable.combineLatest(mostWatchedChannels.debounceNoDelay(10, TimeUnit.MINUTES), recentChannels, popularChannels, RecommendedChannelsCombiner(count))
        }

    /**
     * These four dictionary streams share the same three inputs, and any change in them restarts
     * the load through switchMap.
     */
    val categories: Observable<List<Category>> =
        Observables.combineLatest(customerRepository.customer, publicApi, config)
                .switchMap(TvCategoriesSource)

    val genres: Observable<List<Genre>> =
        Observables.combineLatest(customerRepository.customer, publicApi, config)
                .switchMap(GenresSource)

    val countries: Observable<List<Country>> =
        Observables.combineLatest(customerRepository.customer, publicApi, config)
                .switchMap(CountriesSource)

    val languages: Observable<List<Language>> =
        Observables.combineLatest(customerRepository.customer, publicApi, config)
                .switchMap(TvLanguagesFunction)

    /**
     * With no current profile, or a profile without an id, the rows become an empty list instead
     * of the stream stalling. The database query runs on the io scheduler, and the combiner joins
     * the sorted rows with the filtered channel list.
     */
    val favoriteChannels: Observable<List<TvChannel>> =
        Observable.combineLatest(
                customerRepository.currentProfile.switchMap { profile ->
                    profile.value?.id?.let {
                        db.featuredChannelsDao.all(it).subscribeOn(Schedulers.io())
                                .map(FavoriteChannelsSorter).toObservable()
                    } ?: Observable.just(emptyList())
                },
                tvChannels, FavoriteChannelsCombiner<List<TvChannelEntity>, List<TvChannel>, List<TvChannel>>()).subscribeOn(Schedulers.computation())

    /**
     * Counts favorites straight from the database rather than from favoriteChannels, and gives 0
     * when no profile id is available.
     */
    val favoriteCount: Observable<Int> =
        customerRepository.currentProfile.switchMap { profile ->
            profile.value?.id?.let { db.featuredChannelsDao.getFavoriteCount(it).subscribeOn(Schedulers.io()).toObservable() }
                    ?: Observable.just(0)
        }

    /**
     * Uses the same per-profile rows as favorites but maps them with RecentChannelsFunction before
     * they are joined with the channel list.
     */
    val recentChannels: Observable<List<TvChannel>> =
        Observable.combineLatest(
                customerRepository.currentProfile.switchMap { profile ->
                    profile.value?.id?.let {
                        db.featuredChannelsDao.all(it).subscribeOn(Schedulers.io())
                                .map(RecentChannelsFunction).toObservable()
                    } ?: Observable.just(emptyList())
                },
                tvChannels, RecentChannelsCombiner<List<TvChannelEntity>, List<TvChannel>, List<TvChannel>>()).subscribeOn(Schedulers.computation())

    /**
     * Derived from the joined recent list, so channels missing from the filtered channel list can
     * affect this count.
     */
    val recentCount: Observable<Int> =
        recentChannels.map(RecentCountFunction)

    /**
     * Uses the same row source again, shaped by MostWatchedChannelsFunction. recommendedChannels
     * reads it through a debounce.
     */
    val mostWatchedChannels: Observable<List<TvChannel>> =
        Observable.combineLatest(
                customerRepository.currentProfile.switchMap { profile ->
                    profile.value?.id?.let {
                        db.featuredChannelsDao.all(it).subscribeOn(Schedulers.io())
                                .map(MostWatchedChannelsFunction).toObservable()
                    } ?: Observable.just(emptyList())
                },
                tvChannels, MostWatchedChannelsCombiner<List<TvChannelEntity>, List<TvChannel>, List<TvChannel>>()).subscribeOn(Schedulers.computation())

    val mostWatchedCount: Observable<Int> =
        mostWatchedChannels.map(MostWatchedCountFunction)

    /**
     * This is a getter with no backing field, so the property initializers above can use it even
     * though it is declared after them. Each access asks AppDatabase.getInstance again.
     */
    internal val db: AppDatabase
        get() = AppDatabase.getInstance(context)

    /**
     * A null or blank language removes the key, so readers fall back to the default. For example,
     * passing "  " for "ch1" deletes the "ch1" entry. apply() writes in the background.
     */
    fun setPreferredAudioLanguage(tvChannelId: String, language: String?) {
        audioPreferences.edit().run {
            if (language.isNullOrBlank()) remove(tvChannelId) else putString(tvChannelId, language)
            apply()
        }
    }

    /**
     * Follows the same remove-on-blank rule as the audio setter, but in the subtitles file.
     */
    fun setPreferredSubtitlesLanguage(tvChannelId: String, language: String?) {
        subtitlesPreferences.edit().run {
            if (language.isNullOrBlank()) remove(tvChannelId) else putString(tvChannelId, language)
            apply()
        }
    }

    /**
     * A missing key yields the default given here before TvUserPreferredAudioLanguageFunction maps
     * it to a Nullable.
     */
    fun getUserPreferredAudioLanguage(channelId: String): Observable<Nullable<String>> =
            audioPreferences.getStringObservable(channelId, "").map(TvUserPreferredAudioLanguageFunction)

    fun getUserPreferredSubtitlesLanguage(channelId: String): Observable<Nullable<String>> =
            subtitlesPreferences.getStringObservable(channelId, "").map(TvUserPreferredSubtitlesLanguageFunction)

    /**
     * Emits only after the per-channel choice and both global languages have emitted, then
     * recomputes the list whenever any of the three changes.
     */
    fun getPreferredAudioLanguages(channelId: String): Observable<List<String>> = Observable.combineLatest(
            getUserPreferredAudioLanguage(channelId),
            preferencesRepository.primaryAudioLanguage,
            preferencesRepository.secondaryAudioLanguage, PreferredAudioLanguagesCombiner())

    fun getPreferredSubtitlesLanguages(channelId: String): Observable<List<String>> = Observable.combineLatest(
            getUserPreferredSubtitlesLanguage(channelId),
            preferencesRepository.primarySubtitlesLanguage,
            preferencesRepository.secondarySubtitlesLanguage, PreferredSubtitlesLanguagesCombiner())

    /**
     * Uses only the first public API value, so a later API change does not refetch this schedule.
     */
    fun getProgramsForChannel(channelId: String, date: Date): Single<List<TvChannelProgram>> =
            publicApi.firstOrError().flatMap(ProgramsForChannelMapper(this, channelId, date))

    /**
     * If privateApi emits again before the request finishes, switchMapSingle cancels the old
     * request. firstOrError then ends the stream after the first stream resolves.
     */
    fun getTvProgramSource(channelId: String, programId: String): Single<MediaStream> =
            privateApi.switchMapSingle(TvProgramSourceFunction(this, channelId, programId)).firstOrError()

    // Keeps only channels whose PG rating fits the current profile's level
    private fun filterChannelsByPgLevel(channels: List<TvChannel>) =
            customerRepository.currentProfile.distinctUntilChanged { profile -> profile.value.getPgLevel(context) }
                    .map { profile ->
                        profile.value.getPgLevel(context).let { pgLevel ->
                            channels.filter { it.pgRating <= pgLevel }
                        }
                    }

    /**
     * A blank query returns an empty list at once without subscribing to the channel list. For
     * example, "  " gives [].
     */
    fun findChannels(query: String): Observable<List<TvChannel>> = if (query.isBlank())
        Observable.just(emptyList()) else
        tvChannels.observeOn(Schedulers.computation()).map(ChannelSearchFilter(query))

    /**
     * distinctUntilChanged stops row updates that leave the ratio unchanged, such as watched-time
     * writes, from re-emitting.
     */
    fun getTvChannelLocalAspectRatio(channelId: String): Observable<AspectRatio> = channelRows(channelId)
            .map(TvChannelAspectRatioMapper)
            .distinctUntilChanged()

    // The channel's row of the current profile only; none while there is no current profile
    private fun channelRows(channelId: String): Observable<List<TvChannelEntity>> = customerRepository.currentProfile.switchMap { profile ->
        profile.value?.id?.let { db.featuredChannelsDao.all(it).toObservable() } ?: Observable.just(emptyList())
    }.map { rows -> rows.filter { it.channelId == channelId } }

    /**
     * If currentProfile completes without emitting, firstElement is empty and the Completable
     * completes without writing anything.
     */
    fun setTvChannelAspectRatio(id: String, ratio: AspectRatio): Completable =
            customerRepository.currentProfile.firstElement().flatMapCompletable(SetTvChannelAspectRatioFunction(this, id, ratio))

    /**
     * Each of these four filters maps the whole filtered list again on every channel list
     * emission.
     */
    fun getChannelsByCategory(categoryId: String): Observable<List<TvChannel>> = tvChannels.observeOn(Schedulers.computation()).map(ChannelsByCategoryFilter(categoryId))

    fun getChannelsByCountry(countryId: String): Observable<List<TvChannel>> = tvChannels.observeOn(Schedulers.computation()).map(ChannelsByCountryFilter(countryId))

    fun getChannelsByLanguage(languageId: String): Observable<List<TvChannel>> = tvChannels.observeOn(Schedulers.computation()).map(ChannelsByLanguageFilter(languageId))

    fun getChannelsByGenre(genreId: String): Observable<List<TvChannel>> = tvChannels.observeOn(Schedulers.computation()).map(ChannelsByGenreFilter(genreId))

    /**
     * Reads from the same per-profile row filter as the aspect ratio, so it updates whenever the
     * database rows change.
     */
    fun isTvChannelFavorite(tvChannelId: String): Observable<Boolean> = channelRows(tvChannelId)
            .map(TvChannelFavoriteFunction)

    /**
     * Throwing inside map ends the stream with an error. This happens for an unknown id, and also
     * for a channel hidden by the PG filter.
     */
    fun getTvChannel(id: String): Observable<TvChannel> = tvChannels.observeOn(Schedulers.computation()).map {
        it.firstOrNull { channel -> channel.id == id }
                ?: throw NoSuchElementException(context.getString(R.string.channel_not_exists))
    }

    /**
     * zip needs both the catch-up map and the program to succeed, and a new publicApi value
     * reloads both.
     */
    fun getTvProgram(programId: String): Observable<TvChannelProgram> = publicApi.switchMapSingle {
        Single.zip(catchupChannelsWindow, it.getTvChannelProgram(programId), TvProgramZipFunction())
    }

    /**
     * Date() is taken at call time, so the search covers that day's schedule from
     * getProgramsForChannel.
     */
    fun getNextProgramWithRecord(channelId: String, programId: String): Maybe<TvChannelProgram> =
            getProgramsForChannel(channelId, Date()).flatMapMaybe(NextProgramWithRecordMapper(programId))

    fun getPreviousProgramWithRecord(channelId: String, programId: String): Maybe<TvChannelProgram> =
            getProgramsForChannel(channelId, Date()).flatMapMaybe(PreviousProgramWithRecordMapper(programId))

    fun getTvChannelGenre(id: String, separator: String): Observable<String> =
            getTvChannel(id).switchMap(TvChannelGenreMapper(this, separator))

    /**
     * The stream is rebuilt whenever any of the five inputs changes. That includes the channel's
     * own aspect ratio, the global aspect ratio, or either language list.
     */
    fun getTvChannelSource(channelId: String): Observable<MediaStream> = Observable.combineLatest(
            privateApi.switchMap(TvChannelSourceMapper(this, channelId)),
            getTvChannelLocalAspectRatio(channelId),
            preferencesRepository.aspectRatio,
            getPreferredAudioLanguages(channelId),
            getPreferredSubtitlesLanguages(channelId),
            TvChannelSourceCombiner())

    /**
     * A change to the channel itself restarts the category lookup through switchMap. Every new
     * channel list re-runs ChannelsInCategories before OtherDistinctChannels is given the channel
     * id.
     */
    fun getRelatedChannels(channelId: String): Observable<List<TvChannel>> = getTvChannel(channelId).observeOn(Schedulers.computation())
            .map(RelatedChannelCategories)
            .switchMap { categoryIds ->
                tvChannels.map(ChannelsInCategories(categoryIds))
            }.map(OtherDistinctChannels(channelId))

    /**
     * Like the other writers, this acts on the profile current at subscription time, not on later
     * profile changes.
     */
    fun addToRecent(id: String): Completable = customerRepository.currentProfile.firstElement()
            .flatMapCompletable(AddChannelToRecentFunction(this, id))

    fun setChannelWatchedTime(id: String, time: Long): Completable = customerRepository.currentProfile.firstElement()
            .flatMapCompletable(SetChannelWatchedTimeFunction(this, id, time))

    fun addToMostWatched(id: String): Completable = customerRepository.currentProfile.firstElement()
            .flatMapCompletable(AddChannelToMostWatchedFunction(this, id))

    /**
     * firstOrError makes this fail with NoSuchElementException if the profile stream completes
     * empty. The Completable writers complete silently in that case.
     */
    fun toggleChannelFavorite(id: String): Single<Boolean> = customerRepository.currentProfile.firstOrError()
            .flatMap(ToggleChannelFavoriteFunction(this, id))

    fun addChannelToFavorite(id: String): Completable = customerRepository.currentProfile.firstElement()
            .flatMapCompletable(AddChannelToFavoriteFunction(this, id))

    fun removeChannelFromFavorite(id: String): Completable = customerRepository.currentProfile.firstElement()
            .flatMapCompletable(RemoveChannelFromFavoriteFunction(this, id))


    /**
     * Gives AndroidSingleton the factory it calls to build the shared instance from a context.
     */
    companion object : AndroidSingleton<TvRepository>() {
        override fun onCreateInstance(context: Context) = TvRepository(context)
    }
}
