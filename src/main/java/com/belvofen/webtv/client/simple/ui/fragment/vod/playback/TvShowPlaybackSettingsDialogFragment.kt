/*
 * Shows a small settings dialog where the user picks an aspect ratio for one TV show episode,
 * whose id comes from the fragment arguments. Two header views switch a ViewFlipper between the
 * aspect-ratio page and the video-quality page. Each aspect-ratio option is bound to the episode's
 * stored ratio and checks itself when that value matches its own. Clicking an option only writes
 * the new ratio through the repository. The dialog is untitled, undimmed and transparent, and it
 * is sized from dimension resources each time it resumes.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.playback

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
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
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.ui.view.CheckedTextViewCompat
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat

class TvShowPlaybackSettingsDialogFragment : DialogFragment() {

    companion object {
        /**
         * Puts the episode id in the arguments bundle so the framework keeps it when it recreates
         * the fragment.
         */
        fun create(episodeId: String): TvShowPlaybackSettingsDialogFragment {
            return TvShowPlaybackSettingsDialogFragment().apply {
                arguments = bundleOf(
                    "episodeId" to episodeId
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val episodeId = arguments?.getString("episodeId").orEmpty()

        val context = inflater.context
        val repository = TvShowsRepository.getInstance(context)

        val view = inflater.inflate(
            R.layout.dialog_movie_playback_settings,
            container,
            false,
        )

        // Child 0 of the flipper is the aspect-ratio page and child 1 is the video-quality page,
        // so the indices must follow the layout's child order.
        view.findViewById<TextViewCompat>(R.id.aspect_ratio)
            .setOnClickListener {
                view.findViewById<ViewFlipper>(R.id.flipper)
                    .displayedChild = 0
            }
        view.findViewById<TextViewCompat>(R.id.video_quality)
            .setOnClickListener {
                view.findViewById<ViewFlipper>(R.id.flipper)
                    .displayedChild = 1
            }

        // All four options read the same repository value and each compares it with a different
        // AspectRatio constant, so at most one of them ends up checked.
        view.findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_default)
            .bind(
                repository.getEpisodeAspectRatio(episodeId)
            ) { isChecked = it == AspectRatio.ASPECT_RATIO_DEFAULT }
        view.findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_auto)
            .bind(
                repository.getEpisodeAspectRatio(episodeId)
            ) { isChecked = it == AspectRatio.ASPECT_RATIO_AUTO }
        view.findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_16_9)
            .bind(
                repository.getEpisodeAspectRatio(episodeId)
            ) { isChecked = it == AspectRatio.SIXTEEN_TO_NINE }
        view.findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_4_3)
            .bind(
                repository.getEpisodeAspectRatio(episodeId)
            ) { isChecked = it == AspectRatio.FOUR_TO_THREE }

        // These listeners never set isChecked; the checkmark changes only through the bindings
        // above once the stored ratio changes.
        view.findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_default)
            .setOnClickListener {
                repository
                    .setEpisodeAspectRatio(episodeId, AspectRatio.ASPECT_RATIO_DEFAULT)
                    .subscribe()
            }
        view.findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_auto)
            .setOnClickListener {
                repository
                    .setEpisodeAspectRatio(episodeId, AspectRatio.ASPECT_RATIO_AUTO)
                    .subscribe()
            }
        view.findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_16_9)
            .setOnClickListener {
                repository
                    .setEpisodeAspectRatio(episodeId, AspectRatio.SIXTEEN_TO_NINE)
                    .subscribe()
            }
        view.findViewById<CheckedTextViewCompat>(R.id.aspect_ratio_4_3)
            .setOnClickListener {
                repository
                    .setEpisodeAspectRatio(episodeId, AspectRatio.FOUR_TO_THREE)
                    .subscribe()
            }

        return view
    }

    override fun onAttach(context: Context) {
        // Passes the base class a context wrapped in the theme that getTheme returns.
        super.onAttach(ContextThemeWrapper(context, theme))
    }

    override fun onResume() {
        super.onResume()
        // Runs in onResume because the dialog's window exists by then, and it reapplies the fixed
        // width and height each time the dialog comes back.
        dialog?.window?.setLayout(
            resources.getDimensionPixelSize(R.dimen.dialog_movie_playback_settings_width),
            resources.getDimensionPixelSize(R.dimen.dialog_movie_playback_settings_height)
        )
    }

    override fun getTheme(): Int {
        return R.style.Theme_AppCompat
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the same theme as onAttach, so the dialog and its views share one style.
        val dialog = AppCompatDialog(requireActivity(), theme)
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // Clearing the dim flag and setting a transparent background leave the content behind the
        // dialog visible.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    fun show(fm: FragmentManager) {
        // Committing a fragment after the manager has saved its state throws
        // IllegalStateException, so in that case, or when the manager is destroyed, the call does
        // nothing. The class name serves as the fragment tag.
        if (!fm.isDestroyed && !fm.isStateSaved) {
            show(fm, javaClass.name)
        }
    }
}
