/*
 * Plays a past program of a channel in the shared playback fragment, driven by
 * TvProgramPlaybackViewModel. create puts the channel and program ids into the arguments; onCreate
 * hands them to the model and registers the restriction handler. onCreateView adds a header and an
 * error view and follows the model's state stream, and each content state fills the header and
 * starts play. Play reads the current profile once and asks for a PIN first when the program's
 * rating is restricted. Keys seek by ten seconds or move to the next or previous program.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.databinding.FragmantTvProgramPlaybackHeaderBinding
import com.belvofen.webtv.client.databinding.FragmantTvProgramPlaybackStateBinding
import com.belvofen.webtv.client.modern.model.TvProgramPlaybackViewModel
import com.belvofen.webtv.client.modern.util.add
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.database.entity.isLevelRestricted
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.ui.activity.PinCodeInputActivity
import com.belvofen.webtv.client.simple.ui.fragment.PlaybackFragment
import com.mux.stats.sdk.core.model.CustomerVideoData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit

/** Catch-up playback of a past program of a channel. */
class TvProgramPlaybackFragment : PlaybackFragment() {
    companion object {
        /**
         * 10000 ms, the step for each seek key; from 60000 ms, right goes to 70000 and left to
         * 50000.
         */
        private val seekInterval = TimeUnit.SECONDS.toMillis(10)

        /**
         * Android rebuilds fragments from their arguments, so the ids travel in the bundle rather
         * than in the constructor.
         */
        fun create(channelId: String, programId: String) = TvProgramPlaybackFragment().apply {
            arguments = bundleOf("channelId" to channelId, "programId" to programId)
        }
    }

    private val model by lazy { ViewModelProviders.of(this)[TvProgramPlaybackViewModel::class.java] }
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model.onContentRestricted { limits ->
            val fragmentManager = fragmentManager
            val ctx = context ?: return@onContentRestricted
            // The plural form is chosen by limits.total, and the same number fills the text; a
            // total of 3 gives the form for 3 with 3 inserted.
            val devices = ctx.resources.getQuantityString(R.plurals.devices, limits.total, limits.total)
            AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.limits_exceeded))
                .setMessage(ctx.getString(R.string.limits_exceeded_message, devices))
                .setPositiveButton(R.string.retry) { _, _ ->
                    fragmentManager?.add(create(model.channelId ?: return@setPositiveButton, model.getProgramId() ?: return@setPositiveButton))
                }
                .setNegativeButton(R.string.ok, null)
                .show()
            // Leaves the playback screen straight after opening the dialog. Retry then adds a new
            // fragment for the channel and program the model holds, and does nothing if either is
            // null.
            fragmentManager?.popBackStack()
        }
        // Missing arguments become empty strings, not null.
        model.setTvChannelAndProgram(arguments?.getString("channelId").orEmpty(), arguments?.getString("programId").orEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Relies on the base view being a ViewGroup, so the header and the error view can be
        // attached to it.
        val root = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        val header = FragmantTvProgramPlaybackHeaderBinding.inflate(inflater, root, true)
        val stateView = FragmantTvProgramPlaybackStateBinding.inflate(inflater, root, true)
        stateView.retryButton.setOnClickListener { model.reload() }
        // Updates are moved to the main thread before touching views. The subscription joins
        // disposables, which onDestroyView clears, so each new view subscribes once.
        disposables += model.state.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            stateView.root.isVisible = state is TvProgramPlaybackViewModel.ErrorState
            // A loading state hides both the header and the error view.
            header.root.isVisible = state is TvProgramPlaybackViewModel.ContentState
            when (state) {
                is TvProgramPlaybackViewModel.LoadingState -> progressBarManager.show()
                is TvProgramPlaybackViewModel.ErrorState -> {
                    progressBarManager.hide()
                    stateView.errorMessage.text = state.error.findMessage(root.context)
                    // Focus moves to retry, so the D-pad user can act at once.
                    stateView.retryButton.requestFocus()
                }
                is TvProgramPlaybackViewModel.ContentState -> {
                    // Uses the first logo's path, or the placeholder when the channel has no
                    // logos.
                    header.channelLogo.loadUrl(state.tvChannel.logos.firstOrNull()?.path, R.drawable.ic_tv_channel_placeholder)
                    header.channelName.text = state.tvChannel.title
                    header.programName.text = state.tvChannelProgram.title
                    header.programDate.text = getString(R.string.aried, state.tvChannelProgram.getTimeLabel(root.context))
                    header.programDescription.text = state.tvChannelProgram.description
                    // Every content state starts playback again, including those that follow next
                    // or previous.
                    play(state)
                }
            }
        }
        return root
    }

    private fun play(state: TvProgramPlaybackViewModel.ContentState) {
        // Without a context, nothing plays.
        val ctx = context ?: return
        // The aspect ratio is set before the stream.
        setAspectRatio(state.ratio.ratio)
        val program = state.tvChannelProgram
        // Tags the stream for the Mux stats SDK as an on-demand clip, not live, with ids that
        // start with CATCHUP and the channel id.
        val analytics = CustomerVideoData().apply {
            videoContentType = "clip"
            videoId = "CATCHUP:${state.tvChannel.id}"
            videoTitle = "CATCHUP:${state.tvChannel.id}:${state.tvChannel.title}"
            videoStreamType = "on-demand"
            videoIsLive = false
        }
        // A restricted rating plays only after the right PIN.
        disposables += CustomerRepository.getInstance(ctx).currentProfile.firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { profile ->
                if (profile.value.isLevelRestricted(program.pgRating)) {
                    // firstElement above reads the profile once per content state. Playback starts
                    // only when the callback reports a correct PIN; on false, no stream is set.
                    PinCodeInputActivity.show(ctx) { correctPin -> if (correctPin) setMediaStream(state.mediaStream, analytics) }
                } else {
                    setMediaStream(state.mediaStream, analytics)
                }
            }
    }

    /**
     * Handled keys return true so no one else acts on them; other keys fall through to the base
     * class. Seeking adds or subtracts seekInterval from currentPostion.
     */
    override fun onKeyDown(code: Int): Boolean = when (code) {
        KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> { seekTo(currentPostion + seekInterval); true }
        KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_MEDIA_REWIND -> { seekTo(currentPostion - seekInterval); true }
        // Next and previous are left to the model, whose new content state then replays through
        // the state subscription.
        KeyEvent.KEYCODE_MEDIA_NEXT -> { model.next(); true }
        KeyEvent.KEYCODE_MEDIA_PREVIOUS -> { model.previous(); true }
        else -> super.onKeyDown(code)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose, so the same composite can take new subscriptions when the
        // view is created again.
        disposables.clear()
    }
}
