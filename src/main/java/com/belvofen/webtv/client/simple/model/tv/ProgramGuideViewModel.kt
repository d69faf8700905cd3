/*
 * Holds the program guide screen state as Rx streams: a strip of dates, a channel list and the
 * program list for the chosen channel and date. Selection lives in BehaviorSubjects, and the
 * derived streams recompute whenever a selection changes. Channel and program results are wrapped
 * in StateValue subclasses and start with a loading state. The caches mChannels and programsList
 * are filled only as a side effect of emissions, so the plain getters return data only after the
 * matching stream has been subscribed.
 */
package com.belvofen.webtv.client.simple.model.tv

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.repository.TvRepository
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class ProgramGuideViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Starts with a single entry for the current moment; loadMoreDates and loadLessDates grow it
     * at either end.
     */
    val dates: BehaviorSubject<List<Date>> = BehaviorSubject.createDefault(listOf(Date()))
    /**
     * Reads dates.value, so this property must stay declared after dates.
     */
    val selectedDate: BehaviorSubject<Date> = BehaviorSubject.createDefault(dates.value!!.first())
    /**
     * An empty id matches no channel, so selectedChannelPosition emits nothing until a real id is
     * set.
     */
    val selectedChannelId: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    internal val tvRepository: TvRepository = TvRepository.getInstance(app)

    private var mChannels: List<TvChannel> = emptyList()

    interface StateValue<T> { val value: T }

    data class LoadingChannelsState(override val value: List<TvChannel> = emptyList()) : StateValue<List<TvChannel>>
    data class EmptyChannelsState(override val value: List<TvChannel> = emptyList()) : StateValue<List<TvChannel>>
    data class ErrorChannelsState(val error: Throwable, override val value: List<TvChannel> = emptyList()) : StateValue<List<TvChannel>>
    data class ContentChannelsState(override val value: List<TvChannel>) : StateValue<List<TvChannel>>

    /**
     * Loading is emitted first, then the repository result. Errors become ErrorChannelsState
     * instead of terminating the stream. doOnNext sits after the mapping, so mChannels also
     * becomes empty for empty and error states.
     */
    val channels: Observable<StateValue<List<TvChannel>>> = Observable.concatArrayEager(
        Observable.just(LoadingChannelsState()),
        tvRepository.tvChannels
            .map { when { it.isEmpty() -> EmptyChannelsState(); else -> ContentChannelsState(it) } }
            .onErrorReturn { ErrorChannelsState(it) }
            .doOnNext { mChannels = it.value }
    )

    /**
     * Pairs each channel with whether its id equals the selected id.
     */
    val channelsList: Observable<List<Pair<TvChannel, Boolean>>> = Observables.combineLatest(
        channels, selectedChannelId) { state, id -> state.value.map { it to (it.id == id) } }

    /**
     * indexOfFirst yields -1 when no channel matches, and the filter drops that value.
     */
    val selectedChannelPosition: Observable<Int> = Observables
        .combineLatest(channels, selectedChannelId) { state, id -> state.value.indexOfFirst { it.id == id } }
        .filter { it >= 0 }

    val datesList: Observable<List<Pair<Date, Boolean>>> = Observables.combineLatest(
        dates, selectedDate) { list, date -> list.map { it to isSameDay(it, date) } }

    /**
     * switchMapSingle drops the pending request when channel or date changes. A failed request
     * emits ErrorProgramsState and later selections still load.
     */
    private val mProgram: Observable<StateValue<List<TvChannelProgram>>> = Observable.concatArrayEager(
        Observable.just(LoadingProgramsState()),
        Observables.combineLatest(selectedChannelId, selectedDate)
            .switchMapSingle {
                // The Pair from combineLatest holds the channel id first and the date second.
                tvRepository.getProgramsForChannel(it.first, it.second)
                    .doOnSuccess {
                        // The cache is replaced only on success, so after a failed request
                        // getPrograms still returns the previous list.
                        programsList.clear(); programsList.addAll(it)
                    }
                    .map<StateValue<List<TvChannelProgram>>> { when { it.isEmpty() -> EmptyProgramsState(); else -> ContentProgramsState(it) } }
                    .onErrorReturn { ErrorProgramsState(it) }
            })

    /**
     * The first element of mProgram is its loading state. After one second a fresh subscription to
     * mProgram emits loading again, followed by the loaded states.
     */
    val program: Observable<StateValue<List<TvChannelProgram>>> = Observable.concatArrayEager(
        mProgram.take(1),
        Observable.timer(1, TimeUnit.SECONDS).switchMap { mProgram })

    data class LoadingProgramsState(override val value: List<TvChannelProgram> = emptyList()) : StateValue<List<TvChannelProgram>>
    data class EmptyProgramsState(override val value: List<TvChannelProgram> = emptyList()) : StateValue<List<TvChannelProgram>>
    data class ErrorProgramsState(val error: Throwable, override val value: List<TvChannelProgram> = emptyList()) : StateValue<List<TvChannelProgram>>
    data class ContentProgramsState(override val value: List<TvChannelProgram>) : StateValue<List<TvChannelProgram>>

    val programsList: MutableList<TvChannelProgram> = ArrayList()

    /**
     * Whole days are counted from the epoch in UTC, not the local calendar. For example, 23:30 and
     * 00:30 local time at UTC+2 fall on the same UTC day and count as equal.
     */
    private fun isSameDay(date: Date, other: Date): Boolean =
        TimeUnit.MILLISECONDS.toDays(date.time) == TimeUnit.MILLISECONDS.toDays(other.time)

    /**
     * Returns null when the id is absent or no channel state has been emitted yet.
     */
    fun getChannel(id: String): TvChannel? = mChannels.find { it.id == id }

    fun getChannels(): List<TvChannel> = mChannels

    fun getPrograms(): List<TvChannelProgram> = programsList

    fun setTvChannelId(id: String) = selectedChannelId.onNext(id)

    fun setDate(date: Date) = selectedDate.onNext(date)

    /**
     * Copies the list, adds the day after the last entry, and publishes the copy. When the list is
     * empty, it adds the day after now.
     */
    fun loadMoreDates() {
        val list = ArrayList(dates.value ?: emptyList())
        val date = list.lastOrNull() ?: Date()

        val cal = Calendar.getInstance()
        cal.timeInMillis = date.time
        cal.add(Calendar.DATE, 1)
        list.add(Date(cal.timeInMillis))

        dates.onNext(list)
    }

    /**
     * Inserts the day before the first entry at index 0. The selected date is left unchanged.
     */
    fun loadLessDates() {
        val list = ArrayList(dates.value ?: emptyList())
        val date = list.firstOrNull() ?: Date()

        val cal = Calendar.getInstance()
        cal.timeInMillis = date.time
        cal.add(Calendar.DATE, -1)
        list.add(0, Date(cal.timeInMillis))

        dates.onNext(list)
    }
}
