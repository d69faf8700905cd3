/*
 * Supplies the UI with TV channel lists and playlist lists as LiveData holding Result values. A
 * BehaviorSubject holds the current playlist, starting as AllPlaylist, and selectPlaylist pushes
 * new ones into it. channels switches to the repository stream that matches the latest selection.
 * playlists combines a fixed list with one entry per repository category. In both streams, errors
 * are wrapped as Result.failure instead of reaching observers as stream errors.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.CountryPlayList
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.GenrePlaylist
import com.belvofen.webtv.client.simple.model.LanguagePlaylist
import com.belvofen.webtv.client.simple.model.LatestAddtionsPlaylist
import com.belvofen.webtv.client.simple.model.MostWatchedPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.PopularPlaylist
import com.belvofen.webtv.client.simple.model.RecentPlaylist
import com.belvofen.webtv.client.simple.model.SearchPlaylist
import com.belvofen.webtv.client.simple.util.toLiveData
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class TvPlaybackCatalogViewModel(
    app: Application
) : AndroidViewModel(app) {

    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so channels shows all
     * channels before any selection is made. Being public, it can also be fed directly with
     * onNext.
     */
    val selectedPlaylist = BehaviorSubject.createDefault<Playlist>(AllPlaylist())

    private val tvRepository = TvRepository.getInstance(app)

    /**
     * switchMap disposes the previous playlist's stream when a new one arrives, so late results
     * from an older selection never reach observers. Because onErrorReturn sits inside switchMap,
     * a failing source yields one failure, but later selections still load.
     */
    val channels: LiveData<Result<List<TvChannel>>> = selectedPlaylist.switchMap { playlist ->
        when {
            playlist is AllPlaylist -> tvRepository.tvChannels
            playlist is SearchPlaylist -> tvRepository.findChannels(playlist.query)
            playlist is PopularPlaylist -> tvRepository.popularChannels
            playlist is LatestAddtionsPlaylist -> tvRepository.latestChannels
            playlist is FavoritePlaylist -> tvRepository.favoriteChannels
            // These four cases filter the full channel list again on each emission, keeping a
            // channel only if its matching id list contains the selected item's id.
            playlist is CategoryPlaylist -> tvRepository.tvChannels.map {
                it.filter { channel -> channel.categories.contains(playlist.category.id) }
            }
            playlist is LanguagePlaylist -> tvRepository.tvChannels.map {
                it.filter { channel -> channel.languages.contains(playlist.language.id) }
            }
            playlist is GenrePlaylist -> tvRepository.tvChannels.map {
                it.filter { channel -> channel.genres.contains(playlist.genre.id) }
            }
            playlist is CountryPlayList -> tvRepository.tvChannels.map {
                it.filter { channel -> channel.countries.contains(playlist.country.id) }
            }
            playlist is RecentPlaylist -> tvRepository.recentChannels
            playlist is MostWatchedPlaylist -> tvRepository.mostWatchedChannels

            else -> Observable.just(emptyList<TvChannel>())
        }
            .map { Result.success(it) as Result<List<TvChannel>> }
            .onErrorReturn { Result.failure(it) }
    }
        .toLiveData()

    /**
     * Errors become an empty string, so a failed lookup shows no genres and does not fail the
     * subscriber.
     */
    fun getTvChannelGenres(id: String) =
        tvRepository.getTvChannelGenre(id, ", ").onErrorReturn { "" }

    /**
     * Emits on the subject, which makes channels switch sources.
     */
    fun selectPlaylist(playlist: Playlist) = selectedPlaylist.onNext(playlist)


    // Fixed playlists first, followed by one playlist per category
    val playlists: LiveData<Result<List<Playlist>>> =
        Observable.combineLatest(
            Observable.just(listOf(AllPlaylist(), RecentPlaylist(), FavoritePlaylist())),
            tvRepository.categories,
            BiFunction<List<Playlist>, List<Category>, List<Playlist>> { defaultPlaylists, categories ->
                defaultPlaylists + categories.map { CategoryPlaylist(it) }
            })
            .map { Result.success(it) as Result<List<Playlist>> }
            .onErrorReturn { Result.failure(it) }
            .toLiveData()
}
