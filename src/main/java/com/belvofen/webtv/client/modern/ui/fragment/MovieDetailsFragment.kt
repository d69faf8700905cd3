/*
 * Shows a Leanback details screen for one video title. The screen has a details row with a poster
 * and action buttons, followed by list rows of screenshots, related titles and trailers. The view
 * model's state stream drives everything: the loading and error states switch the multi-state
 * view, and the content state rebuilds the whole adapter and loads the background. Action and item
 * clicks either call back into the view model (favorites, switching movie, back) or pass a
 * MoviePlaybackFragment to add. The movie id must arrive in the arguments that create builds, and
 * the subscriptions live until onDestroy.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SparseArrayObjectAdapter
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.MediaClip
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.model.MovieDetailsViewModel
import com.belvofen.webtv.client.modern.model.data.Row
import com.belvofen.webtv.client.modern.presenter.ActionPresenter
import com.belvofen.webtv.client.modern.presenter.MediaClipPresenter
import com.belvofen.webtv.client.modern.presenter.PicturePresenter
import com.belvofen.webtv.client.modern.presenter.VideoTitleDescriptionPresenter
import com.belvofen.webtv.client.modern.presenter.VideoTitleLogoPresenter
import com.belvofen.webtv.client.modern.presenter.VideoTitlePresenter
import com.belvofen.webtv.client.modern.presenter.selector.DetailsOverviewListRowPresenterSelector
import com.belvofen.webtv.client.modern.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.setImageUrl
import com.belvofen.webtv.client.modern.util.toList
import com.belvofen.webtv.client.modern.util.toObjectAdapter
import com.belvofen.webtv.client.modern.util.ui.DispatchKeyEventDelegate
import com.belvofen.webtv.client.modern.util.ui.MultiStateDetailsFragment
import com.belvofen.webtv.client.modern.util.ui.OnBackPressedDelegate
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.util.getDrawableCompat
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData
import com.kennyc.view.MultiStateView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class MovieDetailsFragment : MultiStateDetailsFragment(
    viewState = MultiStateView.ViewState.LOADING
), OnActionClickedListener, BaseOnItemViewClickedListener<Any>,
    OnBackPressedDelegate, DispatchKeyEventDelegate {
    /**
     * Created lazily on first use in onCreate and scoped to this fragment through
     * ViewModelProviders.of(this).
     */
    private val model by lazy { ViewModelProviders.of(this)[MovieDetailsViewModel::class.java] }
    private val disposables = CompositeDisposable()

    /**
     * The same selector backs the adapter, and its fullWidthPresenter receives the action click
     * listener in onCreate.
     */
    private val selector = DetailsOverviewListRowPresenterSelector(
        VideoTitleDescriptionPresenter(),
        VideoTitleLogoPresenter()
    )
    private val adapter = ArrayObjectAdapter(selector)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both listeners are set before the first content state arrives, so the buttons and rows
        // respond as soon as they are shown.
        selector.fullWidthPresenter.setOnActionClickedListener(this)
        onItemViewClickedListener = this

        showLoading()
        setAdapter(adapter)
        // A missing argument is passed on as an empty string rather than null.
        model.setMovieId(arguments?.getString(EXTRA_MOVIE_ID) ?: "")
        // Each emission fully decides what the screen shows, so the branches never merge with
        // earlier content.
        disposables += model.state.subscribe { state ->
            when (state) {
                is MovieDetailsViewModel.LoadingState -> {
                    showLoading()
                }
                is MovieDetailsViewModel.ErrorState -> {
                    // Retry only resets the model's state; the new state then comes back through
                    // this same subscription.
                    showError(error = state.error, onRetry = model::resetState)
                }
                is MovieDetailsViewModel.ContentState -> {
                    showContent()

                    val detailsRow = createDetailsRow(state.movie)
                    val rows = state.rows
                        .mapNotNull(this::toListRow)

                    // The whole list is replaced on every content state, and the details row is
                    // always at position 0, which onItemClicked relies on when it scrolls back up.
                    adapter.setItems(listOf(detailsRow) + rows, null)

                    // Only the first background is used; with none, loadBackground receives null.
                    val parallax = state.movie.backgrounds.firstOrNull()
                    loadBackground(parallax?.path)
                }
            }
        }
    }

    override fun onDestroy() {
        // Disposing the subscription stops model emissions from reaching a destroyed fragment.
        disposables.clear()
        super.onDestroy()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when {
            // Any non-up event of either play key starts playback of the current movie and is
            // consumed. Every other key returns false so the caller keeps handling it.
            event.action != KeyEvent.ACTION_UP && event.keyCode in arrayOf(
                KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            ) -> {
                add(MoviePlaybackFragment.create(model.getCurrentMovieId()))
                true
            }
            else -> false
        }
    }

    override fun onActionClicked(action: Action) {
        when (action) {
            is SynopsisAction -> {
                // The dialog shows the text carried by the action, and the OK button has no
                // listener, so it only dismisses.
                AlertDialog.Builder(context)
                    .setTitle(R.string.plot_synopsis)
                    .setMessage(action.synopsis)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
            is AddToFavoritesAction -> {
                // The button is not swapped here; the favorite observer set up in createDetailsRow
                // swaps slot 1 when the model's flag changes.
                model.addToFavorites()
            }
            is RemoveFromFavoritesAction -> {
                model.removeFromFavorites()
            }
            is PlayMovieAction -> {
                add(MoviePlaybackFragment.create(action.movieId))
            }
            is PlayTrailerAction -> {
                add(MoviePlaybackFragment.create(action.movieId, action.trailerId))
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // The model decides whether the press was handled, and returning false lets the host
        // continue with its own back handling.
        return model.back()
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Any?
    ) {
        when (item) {
            is VideoTitle -> {
                // A related title is loaded into this same fragment by changing the id, rather
                // than by opening a new screen. Selecting position 0 without animation scrolls
                // back to the details row.
                model.setMovieId(item.id)
                setSelectedPosition(0, false)
            }
            is MediaClip -> {
                // The clip's position is found in the clicked row's own adapter. For example,
                // clicking the third trailer passes index 2. If the row is not a ListRow or the
                // item is absent, the click is ignored.
                val items = (row as? ListRow)
                    ?.adapter
                    ?.toList()
                    .orEmpty()

                val index = items.indexOf(item).takeIf { it >= 0 } ?: return

                // Uses the model's current id rather than anything stored on the clip.
                add(MoviePlaybackFragment.create(model.getCurrentMovieId(), index))
            }
        }
    }

    /**
     * Maps each known row type to a header and a presenter for its items; a detached fragment gets
     * an empty header title.
     */
    private fun toListRow(rowData: Row<*>): ListRow? {
        return when (rowData) {
            is MovieDetailsViewModel.ScreenshotsRow -> {
                val header = HeaderItem(context?.getString(R.string.screenshots).orEmpty())
                val adapter = rowData.toObjectAdapter(PicturePresenter())
                ListRow(header, adapter)
            }
            is MovieDetailsViewModel.RelatedVideosRow -> {
                val header = HeaderItem(context?.getString(R.string.related).orEmpty())
                val adapter = rowData.toObjectAdapter(VideoTitlePresenter())
                ListRow(header, adapter)
            }
            is MovieDetailsViewModel.TrailersRow -> {
                val header = HeaderItem(context?.getString(R.string.trailers).orEmpty())
                val adapter = rowData.toObjectAdapter(MediaClipPresenter())
                ListRow(header, adapter)
            }
            else -> null
        }
    }

    private fun createDetailsRow(movie: VideoTitle): DetailsOverviewRow {
        // Requires an attached context and throws if there is none.
        val row = MovieOverviewRow(context!!, movie)
        // Action slots: 0 play, 1 favorites, 2 synopsis, 3 trailer
        val actionsAdapter = SparseArrayObjectAdapter(ActionPresenter())

        // Both favorite actions are created once, so the observer swaps the same two instances
        // into slot 1.
        val addToFavoritesAction = AddToFavoritesAction(context!!)
        val removeFromFavoritesAction = RemoveFromFavoritesAction(context!!)

        actionsAdapter.set(0, PlayMovieAction(context!!, movie.id))

        // The synopsis button appears only for non-null, non-blank text; SparseArrayObjectAdapter
        // orders items by key, so an empty slot leaves no gap.
        movie.synopsis
            ?.takeIf(String::isNotBlank)
            ?.let { synopsis -> actionsAdapter.set(2, SynopsisAction(context!!, synopsis)) }

        // The trailer button always starts at trailer index 0, and only when the list is
        // non-empty.
        movie.trailers
            .takeIf(List<*>::isNotEmpty)
            ?.let { actionsAdapter.set(3, PlayTrailerAction(context!!, movie.id, 0)) }

        // With this fragment as lifecycle owner, each emission replaces whatever sits in slot 1.
        if (MenuItemType.FAVORITES.isAvailable(requireContext())) {
            observe(
                model.isMovieFavorite().toLiveData(),
                this
            ) { isFavorite ->
                if (isFavorite) {
                    actionsAdapter.set(1, removeFromFavoritesAction)
                } else {
                    actionsAdapter.set(1, addToFavoritesAction)
                }
            }
        } else {
            // When favorites are unavailable, slot 1 stays empty and no favorite button is shown.
            actionsAdapter.clear(1)
        }

        row.actionsAdapter = actionsAdapter

        context?.let { ctx ->
            val poster = movie.posters.firstOrNull()
            // The row itself is passed as the image target, together with a placeholder drawable.
            row.setImageUrl(ctx, poster?.path, R.drawable.ic_video_title_placeholder)
        }

        return row
    }

    /**
     * Acts as a Picasso Target that writes the placeholder, the loaded bitmap or the error
     * drawable into the row's image. It keeps a Context because setImageBitmap needs one.
     */
    class MovieOverviewRow(private val context: Context, movie: VideoTitle) : DetailsOverviewRow(movie), Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            setImageBitmap(context, bitmap)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            imageDrawable = errorDrawable
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            imageDrawable = placeHolderDrawable
        }
    }

    class PlayMovieAction(context: Context, val movieId: String) : Action(
        ACTION_PLAY,
        context.getString(R.string.play),
        null,
        context.getDrawableCompat(R.drawable.ic_play_selector)
    )

    /**
     * trailerId is forwarded unchanged to MoviePlaybackFragment.create; createDetailsRow always
     * passes 0.
     */
    class PlayTrailerAction(context: Context, val movieId: String, val trailerId: Int) : Action(
        ACTION_TRAILER,
        context.getString(R.string.trailer),
        null,
        context.getDrawableCompat(R.drawable.ic_trailer_selector)
    )

    class AddToFavoritesAction(context: Context) : Action(
        ACTION_ADD_TO_FAVORITES,
        context.getString(R.string.add_to_favorites),
        null,
        context.getDrawableCompat(R.drawable.ic_favorites_selector)
    )

    class RemoveFromFavoritesAction(context: Context) : Action(
        ACTION_REMOVE_FROM_FAVORITES,
        context.getString(R.string.remove_from_favorites),
        null,
        context.getDrawableCompat(R.drawable.ic_favorites_fill_selector)
    )

    /**
     * Has a label but no icon, and carries the text that the dialog in onActionClicked displays.
     */
    class SynopsisAction(context: Context, val synopsis: String) : Action(
        ACTION_SYNOPSIS,
        context.getString(R.string.plot_synopsis)
    )

    companion object {
        const val EXTRA_MOVIE_ID = "movie_id"

        /**
         * Each action gets a distinct id, but onActionClicked matches actions by class, not by id.
         */
        const val ACTION_PLAY = 0L
        const val ACTION_TRAILER = 1L
        const val ACTION_ADD_TO_FAVORITES = 2L
        const val ACTION_REMOVE_FROM_FAVORITES = 3L
        const val ACTION_SYNOPSIS = 4L

        /**
         * The id is stored under EXTRA_MOVIE_ID, which is where onCreate reads it.
         */
        fun create(movieId: String) : MovieDetailsFragment {
            return MovieDetailsFragment().apply {
                arguments = bundleOf(
                    EXTRA_MOVIE_ID to movieId
                )
            }
        }
    }
}
