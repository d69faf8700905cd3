/*
 * Shows a small dialog where the user picks an aspect ratio for one movie, whose ID travels in the
 * fragment arguments. The inflated layout holds a ViewFlipper switched by two labels, and four
 * checkable options. Each option watches the repository's stored ratio for that movie and writes a
 * new ratio when clicked, so the check marks follow the stored value rather than the click. The
 * window is made transparent, untitled and undimmed at creation, then given a fixed size on every
 * resume. Callers build the dialog with create and display it through the guarded show overload.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.playback

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ViewFlipper

import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.ui.view.CheckedTextViewCompat
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat

class MoviePlaybackSettingsDialogFragment : DialogFragment() {
    companion object {
        /**
         * The ID is stored under the key "movieId", which onCreateView reads back, so it survives
         * when the system recreates the fragment with its no-argument constructor.
         */
        fun create(movieId: String): MoviePlaybackSettingsDialogFragment {
            return MoviePlaybackSettingsDialogFragment().apply {
                arguments = bundleOf(
                    "movieId" to movieId
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no attached context, the method returns right after super and nothing is logged.
        AnalyticsTracker.getInstance(context?:return).logView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments do not fail here: the fallback ID is passed unchanged to every
        // repository call below.
        val movieId = arguments?.getString("movieId") ?: ""
        val repository = MoviesRepository.getInstance(inflater.context)

        return inflater.inflate(R.layout.dialog_movie_playback_settings, container, false).apply {
            // The two labels only change which flipper child is shown: the first child or the
            // second. No other state changes.
            findViewById<TextViewCompat>(R.id.aspect_ratio).setOnClickListener {
                findViewById<ViewFlipper>(R.id.flipper)
                    .displayedChild = 0
            }
            findViewById<TextViewCompat>(R.id.video_quality).setOnClickListener {
                findViewById<ViewFlipper>(R.id.flipper)
                    .displayedChild = 1
            }

            // Each option subscribes separately to the same repository source and checks itself
            // only when the emitted value equals its own constant, so at most one of the four is
            // checked for a given value.
            findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_default).bind(
                repository.getMovieAspectRatio(movieId)
            ) { setChecked(it == AspectRatio.ASPECT_RATIO_DEFAULT) }

            findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_auto).bind(
                repository.getMovieAspectRatio(movieId)
            ) { setChecked(it == AspectRatio.ASPECT_RATIO_AUTO) }

            findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_16_9).bind(
                repository.getMovieAspectRatio(movieId)
            ) { setChecked(it == AspectRatio.SIXTEEN_TO_NINE) }

            findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_4_3).bind(
                repository.getMovieAspectRatio(movieId)
            ) { setChecked(it == AspectRatio.FOUR_TO_THREE) }

            // A click only writes the ratio. The check marks change later, when the bound sources
            // emit the stored value.
            findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_default).setOnClickListener {
                repository.setMovieAspectRatio(movieId, AspectRatio.ASPECT_RATIO_DEFAULT)
                    .subscribe()
            }
            findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_auto).setOnClickListener {
                repository.setMovieAspectRatio(movieId, AspectRatio.ASPECT_RATIO_AUTO)
                    .subscribe()
            }
            findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_16_9).setOnClickListener {
                repository.setMovieAspectRatio(movieId, AspectRatio.SIXTEEN_TO_NINE)
                    .subscribe()
            }
            findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_4_3).setOnClickListener {
                repository.setMovieAspectRatio(movieId,AspectRatio.FOUR_TO_THREE)
                    .subscribe()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the width and height from dimension resources are
        // reapplied each time the dialog returns to the foreground.
        dialog?.window?.setLayout(
            resources.getDimensionPixelSize(R.dimen.dialog_movie_playback_settings_width),
            resources.getDimensionPixelSize(R.dimen.dialog_movie_playback_settings_height)
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requestWindowFeature must run before the dialog's content is set, which is why the
        // window is configured here rather than after the view exists.
        return AppCompatDialog(activity, theme).also { dialog ->
            dialog.window
                ?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.window
                ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    fun show(fm: FragmentManager) {
        // A commit after state is saved throws, and a destroyed manager cannot host the dialog, so
        // in either case the call returns without showing.
        if (fm.isDestroyed || fm.isStateSaved) {
            return
        }

        show(fm, javaClass.name)
    }

    /**
     * Supplies the style that onCreateDialog passes to AppCompatDialog.
     */
    override fun getTheme(): Int {
        return R.style.AppTheme_Simple
    }
}
