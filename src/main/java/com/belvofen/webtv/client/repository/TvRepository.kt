package com.belvofen.webtv.client.repository

import android.content.Context
import android.content.SharedPreferences

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.Window
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.repository.database.AppDatabase
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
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
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

class TvRepository(context: Context) : ApiRepository(context) {

    /**
     * Initialized first because the tvChannels and category initializers below read these
     * directly.
     */
    private val customerRepository: CustomerRepository = CustomerRepository.getInstance(context)
    private val preferencesRepository: PreferencesRepository = PreferencesRepository.getInstance(context)

    private val audioPreferences: SharedPreferences =
            context.getSharedPreferences("audio_tv_preferences", Context.MODE_PRIVATE)

    private val subtitlesPreferences: SharedPreferences =
            context.getSharedPreferences("subtitles_tv_preferences", Context.MODE_PRIVATE)

    /**
     * Must stay above tvChannels, which reads it directly during construction. Only the first
     * config is used, and every subscriber re-runs the Single.
     */
    internal val catchupChannelsWindow: Single<Map<String, Window>> = config.firstOrError()
            .flatMap(catchupChannelsWindowMapper(this))

    /**
     * Nothing is emitted until all four sources have emitted once. A new input cancels the load
     * still running for the previous one, and the result is then re-filtered whenever the
     * profile's PG level changes.
     */
    val tvChannels: Observable<List<TvChannel>> =
        Observable.combineLatest(
                customerRepository.customer, publicApi, config, catchupChannelsWindow.toObservable(),
                tvChannelsCombiner())
                .switchMap(tvChannelsSwitchMapper(this))
                .switchMap { filterChannelsByPgLevel(it) }

    /**
     * Mapping runs on the computation scheduler, off the thread that delivers the channel list.
     */
    val popularChannels: Observable<List<TvChannel>> =
        preferencesRepository.channelsHistoryLength
                .switchMap { count ->
                    tvChannels.observeOn(Schedulers.computation())
                            .map(popularChannelsMapper(count))
                }

    val latestChannels: Observable<List<TvChannel>> =
        preferencesRepository.channelsHistoryLength.switchMap { count ->
            tvChannels.observeOn(Schedulers.computation())
                    .map(latestChannelsMapper(count))
        }

    /**
     * mostWatchedChannels and recentChannels are declared further down. Reading them inside the
     * switchMap lambda defers the read until subscription, when they are set. Moving them out of
     * the lambda would read them before their initializers run.
     */
    val recommendedChannels: Observable<List<TvChannel>> =
        preferencesRepository.channelsHistoryLength.observeOn(Schedulers.computation()).switchMap { count ->
            Observables.combineLatest(mostWatchedChannels.debounceNoDelay(10, TimeUnit.MINUTES), recentChannels, popularChannels, recommendedChannelsCombiner(count))
        }

    val categories: Observable<List<Category>> =
        Observables.combineLatest(customerRepository.customer, publicApi, config)
                .switchMap(categoriesMapper)

    val genres: Observable<List<Genre>> =
        Observables.combineLatest(customerRepository.customer, publicApi, config)
                .switchMap(genresMapper)

    val countries: Observable<List<Country>> =
        Observables.combineLatest(customerRepository.customer, publicApi, config)
                .switchMap(countriesMapper)

    val languages: Observable<List<Language>> =
        Observables.combineLatest(customerRepository.customer, publicApi, config)
                .switchMap(languagesMapper)

    val favoriteChannels: Observable<List<TvChannel>> =
        Observables.combineLatest(
                customerRepository.currentProfile.switchMap { profile ->
                    profile.value?.id?.let {
                        // With no current profile an empty list is emitted, so combineLatest can
                        // still produce output.
                        db.featuredChannelsDao.all(it).subscribeOn(Schedulers.io())
                                .map(favoriteChannelsMapper).toObservable()
                    } ?: Observable.just(emptyList())
                },
                tvChannels, favoriteChannelsCombiner()).subscribeOn(Schedulers.computation())

    /**
     * Emits 0 while there is no current profile.
     */
    val favoriteCount: Observable<Int> =
        customerRepository.currentProfile.switchMap { profile ->
            profile.value?.id?.let { db.featuredChannelsDao.getFavoriteCount(it).subscribeOn(Schedulers.io()).toObservable() }
                    ?: Observable.just(0)
        }

    val recentChannels: Observable<List<TvChannel>> =
        Observables.combineLatest(
                customerRepository.currentProfile.switchMap { profile ->
                    profile.value?.id?.let {
                        db.featuredChannelsDao.all(it).subscribeOn(Schedulers.io())
                                .map(recentChannelsMapper).toObservable()
                    } ?: Observable.just(emptyList())
                },
                tvChannels, recentChannelsCombiner()).subscribeOn(Schedulers.computation())

    /**
     * Derived from recentChannels, so the count follows the same profile and channel updates.
     */
    val recentCount: Observable<Int> =
        recentChannels.map(recentCountMapper)

    val mostWatchedChannels: Observable<List<TvChannel>> =
        Observables.combineLatest(
                customerRepository.currentProfile.switchMap { profile ->
                    profile.value?.id?.let {
                        db.featuredChannelsDao.all(it).subscribeOn(Schedulers.io())
                                .map(mostWatchedChannelsMapper).toObservable()
                    } ?: Observable.just(emptyList())
                },
                tvChannels, mostWatchedChannelsCombiner()).subscribeOn(Schedulers.computation())

    val mostWatchedCount: Observable<Int> =
        mostWatchedChannels.map(mostWatchedCountMapper)

    /**
     * A getter rather than a stored field, so the lambdas above that read db work even though this
     * is declared after them. Each access goes through AppDatabase.getInstance.
     */
    private val db: AppDatabase
        get() = AppDatabase.getInstance(context)

    fun setPreferredAudioLanguage(tvChannelId: String, language: String?) {
        // Null or blank values are never stored. The key is removed instead, so the getter falls
        // back to its default.
        audioPreferences.edit().run {
            if (language.isNullOrBlank()) remove(tvChannelId) else putString(tvChannelId, language)
            apply()
        }
    }

    fun setPreferredSubtitlesLanguage(tvChannelId: String, language: String?) {
        subtitlesPreferences.edit().run {
            if (language.isNullOrBlank()) remove(tvChannelId) else putString(tvChannelId, language)
            apply()
        }
    }

    /**
     * Preferences are kept per channel id, in a file separate from subtitles.
     */
    fun getUserPreferredAudioLanguage(channelId: String): Observable<Nullable<String>> =
            audioPreferences.getStringObservable(channelId, "").map(userPreferredAudioLanguageMapper)

    fun getUserPreferredSubtitlesLanguage(channelId: String): Observable<Nullable<String>> =
            subtitlesPreferences.getStringObservable(channelId, "").map(userPreferredSubtitlesLanguageMapper)

    /**
     * Re-emits whenever the per-channel choice or either global audio preference changes.
     */
    fun getPreferredAudioLanguages(channelId: String): Observable<List<String>> = Observables.combineLatest(
            getUserPreferredAudioLanguage(channelId),
            preferencesRepository.primaryAudioLanguage,
            preferencesRepository.secondaryAudioLanguage, preferredAudioLanguagesCombiner())

    fun getPreferredSubtitlesLanguages(channelId: String): Observable<List<String>> = Observables.combineLatest(
            getUserPreferredSubtitlesLanguage(channelId),
            preferencesRepository.primarySubtitlesLanguage,
            preferencesRepository.secondarySubtitlesLanguage, preferredSubtitlesLanguagesCombiner())

    fun getProgramsForChannel(channelId: String, date: Date): Single<List<TvChannelProgram>> =
            publicApi.firstOrError().flatMap(programsForChannelMapper(this, channelId, date))

    /**
     * Only the first result is taken. A new privateApi emission before it arrives cancels the
     * pending request.
     */
    fun getTvProgramSource(channelId: String, programId: String): Single<MediaStream> =
            privateApi.switchMapSingle(tvProgramSourceMapper(this, channelId, programId)).firstOrError()

    // Keeps only channels whose PG rating fits the current profile's level
    private fun filterChannelsByPgLevel(channels: List<TvChannel>) =
            customerRepository.currentProfile.distinctUntilChanged { profile -> profile.value.getPgLevel(context) }
                    .map { profile ->
                        profile.value.getPgLevel(context).let { pgLevel ->
                            channels.filter { it.pgRating <= pgLevel }
                        }
                    }

    /**
     * A blank query returns an empty list without subscribing to tvChannels.
     */
    fun findChannels(query: String): Observable<List<TvChannel>> = if (query.isBlank())
        Observable.just(emptyList()) else
        tvChannels.observeOn(Schedulers.computation()).map(findChannelsMapper(query))

    /**
     * Repeated database emissions with the same ratio are dropped.
     */
    fun geTvChannelLocalAspectRatio(channelId: String): Observable<AspectRatio> = db.featuredChannelsDao
            .get(channelId).map(localAspectRatioMapper)
            .distinctUntilChanged().toObservable()

    /**
     * Uses the profile current at call time. If currentProfile completes without emitting, this
     * completes without writing.
     */
    fun setTvChannelAspectRatio(id: String, ratio: AspectRatio): Completable =
            customerRepository.currentProfile.firstElement().flatMapCompletable(setTvChannelAspectRatioMapper(this, id, ratio))

    fun getChannelsByCategory(categoryId: String): Observable<List<TvChannel>> = tvChannels.observeOn(Schedulers.computation()).map(channelsByCategoryMapper(categoryId))

    fun getChannelsByCountry(countryId: String): Observable<List<TvChannel>> = tvChannels.observeOn(Schedulers.computation()).map(channelsByCountryMapper(countryId))

    fun getChannelsByLanguage(languageId: String): Observable<List<TvChannel>> = tvChannels.observeOn(Schedulers.computation()).map(channelsByLanguageMapper(languageId))

    fun getChannelsByGenre(genreId: String): Observable<List<TvChannel>> = tvChannels.observeOn(Schedulers.computation()).map(channelsByGenreMapper(genreId))

    fun isTvChannelFavorite(tvChannelId: String): Observable<Boolean> = db.featuredChannelsDao.get(tvChannelId)
            .map(isTvChannelFavoriteMapper).toObservable()

    /**
     * A missing id ends the stream with an error, so later channel list updates never reach this
     * subscriber.
     */
    fun getTvChannel(id: String): Observable<TvChannel> = tvChannels.observeOn(Schedulers.computation()).map {
        it.firstOrNull { channel -> channel.id == id }
                ?: throw NoSuchElementException(context.getString(R.string.channel_not_exists))
    }

    /**
     * Waits for both the catch-up windows and the program. The windows are fetched again on each
     * call.
     */
    fun getTvProgram(programId: String): Observable<TvChannelProgram> = publicApi.switchMapSingle {
        Singles.zip(catchupChannelsWindow, it.getTvChannelProgram(programId), tvProgramZipper())
    }

    /**
     * Searches only the schedule fetched for the current date, so a program from another day
     * yields no result.
     */
    fun getNextProgramWithRecord(channelId: String, programId: String): Maybe<TvChannelProgram> =
            getProgramsForChannel(channelId, Date()).flatMapMaybe(nextProgramWithRecordMapper(programId))

    fun getPreviousProgramWithRecord(channelId: String, programId: String): Maybe<TvChannelProgram> =
            getProgramsForChannel(channelId, Date()).flatMapMaybe(previousProgramWithRecordMapper(programId))

    fun getTvChannelGenre(id: String, separator: String): Observable<String> =
            getTvChannel(id).switchMap(tvChannelGenreMapper(this, separator))

    /**
     * No stream is emitted until all five sources have emitted. Any later change in aspect ratio
     * or language preferences produces a new MediaStream.
     */
    fun getTvChannelSource(channelId: String): Observable<MediaStream> = Observables.combineLatest(
            privateApi.switchMap(tvChannelSourceMapper(this, channelId)),
            geTvChannelLocalAspectRatio(channelId),
            preferencesRepository.aspectRatio,
            getPreferredAudioLanguages(channelId),
            getPreferredSubtitlesLanguages(channelId),
            tvChannelSourceCombiner())

    /**
     * Each change of the channel's category ids re-subscribes to tvChannels. The final step also
     * receives channelId.
     */
    fun getRelatedChannels(channelId: String): Observable<List<TvChannel>> = getTvChannel(channelId).observeOn(Schedulers.computation())
            .map(relatedCategoryIdsMapper)
            .switchMap { categoryIds ->
                tvChannels.map(relatedChannelsByCategoryMapper(categoryIds))
            }.map(relatedChannelsExcludingMapper(channelId))

    fun addToRecent(id: String): Completable = customerRepository.currentProfile.firstElement()
            .flatMapCompletable(addToRecentMapper(this, id))

    fun setChannelWatchedTime(id: String, time: Long): Completable = customerRepository.currentProfile.firstElement()
            .flatMapCompletable(setChannelWatchedTimeMapper(this, id, time))

    fun addToMostWatched(id: String): Completable = customerRepository.currentProfile.firstElement()
            .flatMapCompletable(addToMostWatchedMapper(this, id))

    /**
     * Unlike the Completable variants, this fails with NoSuchElementException if currentProfile
     * completes without emitting.
     */
    fun toggleChannelFavorite(id: String): Single<Boolean> = customerRepository.currentProfile.firstOrError()
            .flatMap(toggleChannelFavoriteMapper(this, id))

    fun addChannelToFavorite(id: String): Completable = customerRepository.currentProfile.firstElement()
            .flatMapCompletable(addChannelToFavoriteMapper(this, id))

    fun removeChannelFromFavorite(id: String): Completable = customerRepository.currentProfile.firstElement()
            .flatMapCompletable(removeChannelFromFavoriteMapper(this, id))

    companion object : AndroidSingleton<TvRepository>() {
        override fun onCreateInstance(context: Context) = TvRepository(context)
    }
}
