/*
 * Shows the logo of a details overview row: it inflates a custom layout raised by a Leanback
 * elevation dimension, shows the row's drawable, and links a progress bar to the movie's stored
 * duration and playback position. When the base class reports the row as bound to an image, it
 * shrinks the logo to fit the view's maximum size, notifies the parent presenter, and passes the
 * lock icon and the movie's pgRating to a profile observer. That profile subscription is kept in
 * the view's tag so a later bind or an unbind can dispose it.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.leanback.widget.DetailsOverviewLogoPresenter
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.Presenter

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables

import kotlin.math.min

class VideoTitleLogoPresenter : DetailsOverviewLogoPresenter() {

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.presenter_video_title_logo, parent, false)
        // Raises the logo by the pixel size of the Leanback details overview z dimension.
        ViewCompat.setTranslationZ(view,
            parent.context.resources.getDimensionPixelSize(R.dimen.lb_details_overview_z)
                .toFloat()
        )
        return view
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // Any item that is not a DetailsOverviewRow throws ClassCastException here.
        val row = item as DetailsOverviewRow
        val imageView: ImageViewCompat =
            viewHolder.view.findViewById(R.id.details_overview_image)
        val progress = viewHolder.view.findViewById<ProgressBar>(R.id.movieProgress)
        val moviesRepo = MoviesRepository.getInstance(viewHolder.view.context)
        // A row whose item is not a VideoTitle gives null, so the repository queries below receive
        // an empty id and the lock gets rating 0.
        val movie = row.item as? VideoTitle
        imageView.setImageDrawable(row.imageDrawable)

        // combineLatest emits nothing until both streams have a value. Max is set before progress
        // because ProgressBar clamps progress to the current max.
        progress.bind(Observables.combineLatest(
            moviesRepo.getMovieDuration(movie?.id ?: ""),
            moviesRepo.getMoviePlaybackPosition(movie?.id ?: "")
        )) { (duration, position) ->
            progress.max = duration.toInt()
            progress.progress = position.toInt()
        }

        // Sizing, the parent notification and the lock subscription run only in this branch.
        if (isBoundToImage(viewHolder as ViewHolder, row)) {
            if (viewHolder.isSizeFromDrawableIntrinsic) {
                var lp = imageView.layoutParams
                lp.width = row.imageDrawable.intrinsicWidth
                lp.height = row.imageDrawable.intrinsicHeight

                var scaleX = 1f
                var scaleY = 1f
                // A max of zero or less means no limit on that axis. Example: an 800x300 drawable
                // with maxWidth 400 and maxHeight 200 gives scaleX 0.5 and scaleY about 0.667.
                val needsScaleX = (imageView.maxWidth > 0) && (lp.width > imageView.maxWidth)
                if (needsScaleX) {
                    scaleX = imageView.maxWidth.toFloat() / lp.width
                }
                val needsScaleY = (imageView.maxHeight > 0) &&
                        (lp.height > imageView.maxHeight)
                if (needsScaleY) {
                    scaleY = imageView.maxHeight.toFloat() / lp.height
                }
                // The smaller factor keeps the aspect ratio. In the example 0.5 wins, giving
                // 400x150.
                val scale = min(scaleX, scaleY)
                val width: Int = (lp.width * scale).toInt()
                val height: Int = (lp.height * scale).toInt()
                lp.width = width
                lp.height = height
                imageView.layoutParams = lp
            }
            // Called after the layout params are final, so the parent sees the logo at its settled
            // size.
            viewHolder.parentPresenter.notifyOnBindLogo(viewHolder.parentViewHolder)

            (viewHolder.view.getTag(R.id.tag_disposable) as? Disposable)?.dispose()

            // The previous tag subscription is disposed just before this. Repeated binds of the
            // same view therefore never stack profile observers.
            viewHolder.view.setTag(
                R.id.tag_disposable,
                CustomerRepository
                    .getInstance(viewHolder.view.context)
                    .currentProfile
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Profile.VisibilityObserver(
                            viewHolder.view.findViewById<AppCompatImageView>(R.id.lock),
                            movie?.pgRating ?: 0
                        )
                    )
            )
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        // Only the tag subscription is disposed here.
        super.onUnbindViewHolder(viewHolder)
        (viewHolder?.view?.getTag(R.id.tag_disposable) as? Disposable)?.dispose()
    }
}
