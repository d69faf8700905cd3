/*
 * Shows a dialog listing the audio or subtitle languages the player reports, with a system-default
 * entry first, checks the row matching the saved preference, and saves the tapped choice. The
 * trackType LiveData drives two switchMaps: one picks which language list feeds the adapter, the
 * other which saved preference decides the check marks. Reads and writes go to the repository for
 * the first non-null id, checked in the order channel, movie, show. exoPlayerAdapter is set only
 * by show, so the lazily built language lists need the fragment to be created through show.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.playback

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.map
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.simple.util.ExoPlayerAdapter
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.SimpleAdapter
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat
import java.util.Locale

class TrackSelectionDialogFragment : DialogFragment() {
    /**
     * bundleOf stores a null for each id not passed to show, so getString returns null here and
     * that branch is skipped in the when blocks below.
     */
    private val tvChannelId by lazy { arguments?.getString("tvChannelId") }
    private val movieId by lazy { arguments?.getString("movieId") }
    private val tvShowId by lazy { arguments?.getString("tvShowId") }

    private val tvRepository by lazy { TvRepository.getInstance(requireContext()) }
    private val moviesRepository by lazy { MoviesRepository.getInstance(requireContext()) }
    private val tvShowsRepository by lazy { TvShowsRepository.getInstance(requireContext()) }

    /**
     * Starts as AUDIO, so the dialog opens on the audio list.
     */
    internal val trackType = MutableLiveData(TracksType.AUDIO)

    private fun onAudioLanguageSelected(language: String?) {
        when {
            tvChannelId != null -> tvRepository.setPreferredAudioLanguage(tvChannelId!!, language)
            movieId != null -> moviesRepository.setPreferredAudioLanguage(movieId!!, language)
            tvShowId != null -> tvShowsRepository.setPreferredAudioLanguage(tvShowId!!, language)
        }
    }

    private fun onSubtitlesLanguageSelected(language: String?) {
        when {
            tvChannelId != null -> tvRepository.setPreferredSubtitlesLanguage(tvChannelId!!, language)
            movieId != null -> moviesRepository.setPreferredSubtitlesLanguage(movieId!!, language)
            tvShowId != null -> tvShowsRepository.setPreferredSubtitlesLanguage(tvShowId!!, language)
        }
    }

    /**
     * DEFAULT is turned into null before saving, so choosing the system-default row passes null to
     * the repository.
     */
    internal fun onLanguageSelected(language: String?) {
        when (trackType.value) {
            TracksType.AUDIO -> onAudioLanguageSelected(language.takeIf { it != DEFAULT })
            TracksType.SUBTITLES -> onSubtitlesLanguageSelected(language.takeIf { it != DEFAULT })
            else -> Unit
        }
    }

    private lateinit var exoPlayerAdapter: ExoPlayerAdapter

    /**
     * DEFAULT is prepended, so the list holds at least one row even when the player reports no
     * languages; for example ["en","fr"] becomes [DEFAULT,"en","fr"].
     */
    internal val audioLanguages by lazy { exoPlayerAdapter.availableAudioLanguages.toLiveData().map { languages -> listOf(DEFAULT) + languages } }
    internal val subtitlesLanguages by lazy { exoPlayerAdapter.availableSubtitlesLanguages.toLiveData().map { languages -> listOf(DEFAULT) + languages } }
    private val languages by lazy {
        // switchMap stops following the previous source when trackType changes, so only the list
        // for the selected track type reaches the adapter.
        Transformations.switchMap(trackType) {
            when (it) {
                TracksType.AUDIO -> audioLanguages
                TracksType.SUBTITLES -> subtitlesLanguages
                else -> MutableLiveData(emptyList<String>())
            }
        }
    }

    /**
     * Each repository emission is unwrapped through its value property; with no id at all this
     * stays null, which matches the DEFAULT row.
     */
    internal val currentAudioLanguage by lazy {
        when {
            tvChannelId != null -> tvRepository.getUserPreferredAudioLanguage(tvChannelId!!).toLiveData().map { it.value }
            movieId != null -> moviesRepository.getUserPreferredAudioLanguage(movieId!!).toLiveData().map { it.value }
            tvShowId != null -> tvShowsRepository.getUserPreferredAudioLanguage(tvShowId!!).toLiveData().map { it.value }
            else -> MutableLiveData(null as String?)
        }
    }

    internal val currentSubtitlesLanguage by lazy {
        when {
            tvChannelId != null -> tvRepository.getUserPreferredSubtitlesLanguage(tvChannelId!!).toLiveData().map { it.value }
            movieId != null -> moviesRepository.getUserPreferredSubtitlesLanguage(movieId!!).toLiveData().map { it.value }
            tvShowId != null -> tvShowsRepository.getUserPreferredSubtitlesLanguage(tvShowId!!).toLiveData().map { it.value }
            else -> MutableLiveData(null as String?)
        }
    }

    /**
     * Feeds onBindView's check marks and follows the same trackType switch as languages.
     */
    private val currentLanguage by lazy {
        Transformations.switchMap(trackType) {
            when (it) {
                TracksType.AUDIO -> currentAudioLanguage
                TracksType.SUBTITLES -> currentSubtitlesLanguage
                else -> MutableLiveData<String?>(null)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_track_selection, container, false)
        val audioLanguage = view.findViewById<TextViewCompat>(R.id.audioLanguage)
        val subtitleLanguage = view.findViewById<TextViewCompat>(R.id.subtitlesLanguage)

        // postValue applies on a later main-thread pass, so the list swaps after the click handler
        // returns.
        audioLanguage.setOnClickListener { trackType.postValue(TracksType.AUDIO) }
        subtitleLanguage.setOnClickListener { trackType.postValue(TracksType.SUBTITLES) }

        val trackGroups = view.findViewById<RecyclerView>(R.id.trackGroups)

        trackGroups.adapter = adapter

        // Observing is what keeps this switchMap active and its value current. Rows read
        // currentLanguage.value when bound, so redrawing here updates the check marks.
        currentLanguage.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }

        // setItems replaces the whole list, and the full redraw follows because no item-level
        // changes are reported.
        languages.observe(viewLifecycleOwner) {
            adapter.setItems(it)
            adapter.notifyDataSetChanged()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // The size is a fixed fraction of the screen; for a 1920x1080 screen this gives 1367x620
        // pixels after truncation by toInt.
        dialog?.window?.setLayout((DeviceRepository.screenWidth * 0.712f).toInt(), (DeviceRepository.screenHeight * 0.5741f).toInt())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background and no dim flag leave the player behind the dialog
        // undimmed, so only the layout's own background shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return dialog
    }

    /**
     * The adapter belongs to the fragment, not the view, so with retainInstance it survives view
     * recreation and is reattached in onCreateView.
     */
    private val adapter = SimpleAdapter<String>(FormatPresenter())

    inner class FormatPresenter : ItemPresenter<String> {
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
            return inflater.inflate(R.layout.item_track_selection_format, parent, false)
        }

        override fun onBindView(view: View, item: String, position: Int, totalCount: Int) {
            // The item is used as a language code for Locale, and displayName gives its name in
            // the device's default locale, for example "fr" shows as "French" on an English
            // device.
            view.findViewById<AppCompatCheckedTextView>(R.id.formatItem).text = if (item == DEFAULT) view.context.getString(R.string.system_default) else Locale(item).displayName
            val language = item.takeIf { it != DEFAULT }
            // DEFAULT is mapped to null the same way as in onLanguageSelected, so the
            // system-default row is checked when no preference is stored.
            view.findViewById<AppCompatCheckedTextView>(R.id.formatItem).isChecked = currentLanguage.value == language

            view.setOnClickListener {
                onLanguageSelected(item)
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved.
                dismissAllowingStateLoss()
            }
        }
    }

    enum class TracksType {
        AUDIO,
        SUBTITLES
    }

    companion object {
        // List item standing for the system default language; stored as null
        private const val DEFAULT = "*default*"

        fun show(fm: FragmentManager, player: ExoPlayerAdapter, tvChannelId: String? = null, movieId: String? = null, tvShowId: String? = null): TrackSelectionDialogFragment {
            val fragment = TrackSelectionDialogFragment()
            // Retaining the instance keeps exoPlayerAdapter, which is not in the arguments bundle,
            // across configuration changes.
            fragment.retainInstance = true
            fragment.arguments = bundleOf("tvChannelId" to tvChannelId, "movieId" to movieId, "tvShowId" to tvShowId)
            fragment.exoPlayerAdapter = player
            fragment.show(fm, "TrackSelectionDialogFragment")
            return fragment
        }
    }
}
