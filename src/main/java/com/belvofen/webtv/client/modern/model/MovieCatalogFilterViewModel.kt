/*
 * Turns a chosen filter type into a stream of screen states for a movie catalog. A caller pushes a
 * class through setFilterBy into a subject, and onCreateState switches to a new pipeline for each
 * value. That pipeline emits a loading state, then lists pairing each group with its movies, or an
 * error state. The subject starts empty, so nothing is emitted until setFilterBy is called at
 * least once.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import com.belvofen.webtv.client.api.entities.common.Identifiable
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.repository.MoviesRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import kotlin.reflect.KClass

class MovieCatalogFilterViewModel(app: Application) : StateViewModel(app) {

    /**
     * Every instance equals every other, so distinctUntilChanged drops repeated loading states.
     */
    class LoadingState : State {
        override fun equals(other: Any?): Boolean = other is LoadingState
        override fun hashCode(): Int = this::class.java.name.hashCode()
    }

    /**
     * The pair order follows the order in which the per-group lookups finish inside flatMap, not
     * the order of the source list.
     */
    class ContentState(val content: List<Pair<Identifiable<String>, List<VideoTitle>>>) : State {

        /**
         * Value equality lets distinctUntilChanged skip a content state identical to the previous
         * one.
         */
        override fun equals(other: Any?): Boolean = other is ContentState && other.content == content
        override fun hashCode(): Int = content.hashCode()
    }

    class ErrorState(val error: Throwable) : State {

        override fun equals(other: Any?): Boolean = other is ErrorState && other.error == error
        override fun hashCode(): Int = error.hashCode()
    }

    /**
     * Keeps the latest filter so a new subscriber gets the current selection at once.
     */
    private val filterSubject = BehaviorSubject.create<KClass<out Any>>()

    private val moviesRepository = MoviesRepository.getInstance(app)

    // Groups the first page of movies by each item of the selected filter type
    override fun onCreateState(): Observable<State> = filterSubject.switchMap { kClass ->
        Observable.merge(
            Observable.just(LoadingState()),
            when (kClass) {
                Category::class -> {
                    // Each new categories list cancels any lookups still running for the previous
                    // list. take(1) makes every inner stream complete so toList can emit. An empty
                    // list yields a content state with no pairs.
                    moviesRepository.categories.switchMapSingle { categories ->
                        Observable.fromIterable(categories).flatMap { category: Category ->
                            moviesRepository.getMoviesByCategory(category.id).take(1).map { category to it }
                        }.toList()
                    }.map { ContentState(it) }
                }
                Genre::class -> {
                    moviesRepository.genres.switchMapSingle { genres ->
                        Observable.fromIterable(genres).flatMap { genre: Genre ->
                            moviesRepository.getMoviesByGenre(genre.id).take(1).map { genre to it }
                        }.toList()
                    }.map { ContentState(it) }
                }
                Country::class -> {
                    moviesRepository.countries.switchMapSingle { countries ->
                        Observable.fromIterable(countries).flatMap { country: Country ->
                            moviesRepository.getMoviesByCountry(country.id).take(1).map { country to it }
                        }.toList()
                    }.map { ContentState(it) }
                }
                Language::class -> {
                    moviesRepository.languages.switchMapSingle { languages ->
                        Observable.fromIterable(languages).flatMap { language: Language ->
                            moviesRepository.getMoviesByLanguage(language.id).take(1).map { language to it }
                        }.toList()
                    }.map { ContentState(it) }
                }
                else -> Observable.just(ErrorState(IllegalArgumentException(kClass.toString())))
            }
        ).onErrorReturn { ErrorState(it) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Because of switchMap, each call drops the work still running for the previous filter.
     */
    fun setFilterBy(kClass: KClass<out Any>) = filterSubject.onNext(kClass)
}
