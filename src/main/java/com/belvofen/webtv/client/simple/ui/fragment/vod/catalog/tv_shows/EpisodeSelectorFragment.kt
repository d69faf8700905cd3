/*
 * Shows a dialog for choosing a season of a TV show and then an episode of that season. The outer
 * dialog loads the seasons and keeps the chosen season in selectedSeasonId. Each value it receives
 * replaces the nested EpisodesListFragment with a new one for that season. The nested fragment
 * loads that season's episodes, shows an empty label or an error with retry, and moves focus to
 * the current episode. A click on an episode goes to the dialog's parent fragment, if that
 * fragment implements OnEpisodeClickListener, and then closes the dialog.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.BaseGridView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.vod.EpisodeSelectorViewModel
import com.belvofen.webtv.client.simple.presenter.EpisodeSelectorPresenter
import com.belvofen.webtv.client.simple.presenter.SeasonSelectorPresenter
import com.belvofen.webtv.client.simple.util.bind
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData
import com.kennyc.view.MultiStateView

class EpisodeSelectorFragment : DialogFragment() {

	companion object {
		private const val TV_SHOW_ID = "tvShowId"
		private const val CURRENT_SEASON_ID = "currentSeasonId"
		private const val CURRENT_EPISODE_ID = "currentEpisodeId"

		fun show(
			fm: FragmentManager,
			tvShowId: String,
			currentSeasonId: String,
			currentEpisodeId: String,
		): EpisodeSelectorFragment {
			// Ids go into the arguments bundle before show(), so the getters below can read them
			// again after the fragment is recreated; a missing id reads as an empty string.
			return EpisodeSelectorFragment().apply {
				arguments = bundleOf(
					TV_SHOW_ID to tvShowId,
					CURRENT_SEASON_ID to currentSeasonId,
					CURRENT_EPISODE_ID to currentEpisodeId,
				)
				show(fm, javaClass.name)
			}
		}
	}

	/**
	 * The dialog's parent fragment must implement this; otherwise an episode click does nothing
	 * and the dialog stays open.
	 */
	interface OnEpisodeClickListener {
		fun onEpisodeClick(episode: TvShowEpisode)
	}

	/**
	 * ViewModelProvider(this) scopes the model to this fragment, so the nested list fragment gets
	 * its own, separate instance.
	 */
	private val model by lazy { ViewModelProvider(this).get(EpisodeSelectorViewModel::class.java) }

	private val tvShowId: String
		get() = arguments?.getString(TV_SHOW_ID) ?: ""

	private val currentEpisodeId: String
		get() = arguments?.getString(CURRENT_EPISODE_ID) ?: ""

	private val currentSeasonId: String
		get() = arguments?.getString(CURRENT_SEASON_ID) ?: ""

	/**
	 * The season currently shown; seeded in onCreate and updated by season clicks, and every value
	 * rebuilds the episode list.
	 */
	val selectedSeasonId = MutableLiveData<String>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// A null season asks the model for the show as a whole; the nested fragment passes a
		// season id instead.
		model.setTvShowId(tvShowId, null)
		// postValue delivers later on the main thread; LiveData keeps the latest value, so the
		// observer added in onCreateView still receives it.
		selectedSeasonId.postValue(currentSeasonId)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.fragment_episode_selector, container, false)

		val multiStateView = view.findViewById<MultiStateView>(ott.i5.mw.client.tv.launcher.R.id.multiStateView)
		val errorView = multiStateView.getView(MultiStateView.ViewState.ERROR)
		// A season click posts its id, which drives the observer below.
		val seasonsPresenter = SeasonSelectorPresenter { season: TvShowSeason -> selectedSeasonId.postValue(season.id) }
		val seasonsList = view.findViewById<RecyclerView>(ott.i5.mw.client.tv.launcher.R.id.seasons)

		// Retry repeats the same show-level load as onCreate.
		errorView?.findViewById<View>(ott.i5.mw.client.tv.launcher.R.id.retry)?.setOnClickListener {
			model.setTvShowId(tvShowId, null)
		}

		seasonsList.bind(model.seasons, seasonsPresenter)

		selectedSeasonId.observe(viewLifecycleOwner) { selectedSeasonId ->
			seasonsPresenter.selectedSeasonId = selectedSeasonId

			// The presenter's highlighted season is not adapter data, so the whole list is rebound
			// to redraw it.
			seasonsList.adapter?.notifyDataSetChanged()

			if (selectedSeasonId != null) {
				// currentEpisodeId is passed for every season; if that episode is not in the
				// chosen season, focus falls back to the first row. commitAllowingStateLoss does
				// not throw if the state was already saved.
				childFragmentManager.beginTransaction()
					.replace(R.id.episodesContainer, EpisodesListFragment.create(tvShowId, selectedSeasonId, currentEpisodeId))
					.commitAllowingStateLoss()
			}
		}

		// Only the loading and error states are mapped explicitly; any other state shows the
		// content.
		model.state.toLiveData().observe(viewLifecycleOwner) { modelState ->
			multiStateView.viewState = when (modelState) {
				EpisodeSelectorViewModel.LoadingState -> MultiStateView.ViewState.LOADING
				is EpisodeSelectorViewModel.ErrorState -> {
					errorView?.findViewById<TextView>(androidx.preference.R.id.message)?.text =
						modelState.error.findMessage(context)
					MultiStateView.ViewState.ERROR
				}
				else -> MultiStateView.ViewState.CONTENT
			}
		}

		return view
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return super.onCreateDialog(savedInstanceState).apply {
			window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#CC000000")))
			// The window supplies its own dark, partly transparent background, so the default
			// dimming of the screen behind is turned off.
			window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
		}
	}

	override fun onStart() {
		super.onStart()

		val screenWidth = DeviceRepository.screenWidth
		val screenHeight = DeviceRepository.screenHeight

		// The size is a fixed fraction of the screen: for example, 1920x1080 gives 1367x620
		// pixels. It is set in onStart, once the dialog's window exists.
		val width = (screenWidth * 0.712f).toInt()
		val height = (screenHeight * 0.5741f).toInt()

		dialog?.window?.setLayout(width, height)
	}

	class EpisodesListFragment : Fragment() {

		companion object {
			private const val TV_SHOW_ID = "tvShowId"
			private const val SEASON_ID = "seasonId"
			private const val EPISODE_ID = "episodeId"

			fun create(tvShowId: String, seasonId: String, episodeId: String): EpisodesListFragment {
				return EpisodesListFragment().apply {
					arguments = bundleOf(
						TV_SHOW_ID to tvShowId,
						SEASON_ID to seasonId,
						EPISODE_ID to episodeId,
					)
				}
			}
		}

		private val model by lazy { ViewModelProvider(this).get(EpisodeSelectorViewModel::class.java) }

		private val tvShowId: String
			get() = arguments?.getString(TV_SHOW_ID) ?: ""

		private val seasonId: String
			get() = arguments?.getString(SEASON_ID) ?: ""

		private val episodeId: String
			get() = arguments?.getString(EPISODE_ID) ?: ""

		override fun onCreate(savedInstanceState: Bundle?) {
			super.onCreate(savedInstanceState)
			// Loads the same show, limited to the season from the arguments.
			model.setTvShowId(tvShowId, seasonId)
		}

		override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
			val view = inflater.inflate(R.layout.fragment_tv_show_episodes_selector_episodes_list, container, false)

			val multiStateView = view.findViewById<MultiStateView>(R.id.multiStateView)
			val errorView = multiStateView.getView(MultiStateView.ViewState.ERROR)

			errorView?.findViewById<View>(ott.i5.mw.client.tv.launcher.R.id.retry)?.setOnClickListener {
				model.setTvShowId(tvShowId, seasonId)
			}

			view.findViewById<RecyclerView>(R.id.episodes).bind(
				model.episodes,
				EpisodeSelectorPresenter(::onEpisodeClick, episodeId),
			)

			// The empty label is shown only when the loaded episode list has no items.
			model.episodes.map { it.isEmpty() }.toLiveData().observe(viewLifecycleOwner) { emptyEpisodes ->
				view.findViewById<TextView>(R.id.emptyView).isVisible = emptyEpisodes
			}

			// Focus is reapplied each time a new episode list is emitted.
			model.episodes.toLiveData().observe(viewLifecycleOwner) { episodes ->
				focusOnCurrentEpisode(view.findViewById(R.id.episodes), episodes)
			}

			model.state.toLiveData().observe(viewLifecycleOwner) { modelState ->
				multiStateView.viewState = when (modelState) {
					EpisodeSelectorViewModel.LoadingState -> MultiStateView.ViewState.LOADING
					is EpisodeSelectorViewModel.ErrorState -> {
						errorView?.findViewById<TextView>(androidx.preference.R.id.message)?.text =
							modelState.error.findMessage(context)
						MultiStateView.ViewState.ERROR
					}
					else -> MultiStateView.ViewState.CONTENT
				}
			}

			return view
		}

		private fun focusOnCurrentEpisode(recyclerView: RecyclerView, episodes: List<TvShowEpisode>) {
			// indexOfFirst returns -1 when no id matches; coercing it gives 0, so the first
			// episode is selected instead.
			val pos = episodes.indexOfFirst { it.id == episodeId }
				.coerceAtLeast(0)

			// Selects and focuses the current episode: the grid gives its selected row the focus once
			// that row is laid out (the episodes may reach the adapter after this list)
			val runnable = Runnable {
				(recyclerView as BaseGridView).selectedPosition = pos
				if (episodes.isNotEmpty()) recyclerView.requestFocus()
			}
			recyclerView.post(runnable)
		}

		/**
		 * Walks two levels up: from this fragment to the dialog, then to the dialog's parent,
		 * which receives the callback.
		 */
		private fun onEpisodeClick(episode: TvShowEpisode) {
			(parentFragment as? EpisodeSelectorFragment)?.also {
				(it.parentFragment as? OnEpisodeClickListener)?.also { callback ->
					callback.onEpisodeClick(episode)
					// The dialog is closed only after a listener has handled the click.
					it.dismissAllowingStateLoss()
				}
			}
		}
	}
}
