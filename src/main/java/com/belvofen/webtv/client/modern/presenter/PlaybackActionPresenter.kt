/*
 * Renders playback control buttons as icon-and-label views, choosing both from the
 * PlaybackActionType that is bound. Most actions are fixed at bind time. Play/pause instead
 * observes the action's isPlaying value through the constructor's lifecycleOwner and redraws as it
 * changes. Recycled views may be rebound while such an observer is still registered, so each bind
 * stores a fresh token in the view's tag. Observers write to the view only while the tag still
 * holds their own token.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.leanback.widget.Presenter
import androidx.lifecycle.LifecycleOwner
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.model.data.PlaybackActionType
import com.belvofen.webtv.client.simple.util.observe

class PlaybackActionPresenter(private val lifecycleOwner: LifecycleOwner) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.presenter_playback_action, parent, false).apply {
                // The label, the secondary text and the icon all receive the focus state together,
                // so all three can change appearance with the button.
                setOnFocusChangeListener { v, hasFocus ->
                    v.findViewById<View>(android.R.id.text1).isSelected = hasFocus
                    v.findViewById<View>(android.R.id.text2).isSelected = hasFocus
                    v.findViewById<View>(android.R.id.icon).isSelected = hasFocus
                }
                // The secondary text is hidden once at creation; no bind branch sets or shows it.
                findViewById<View>(android.R.id.text2).visibility = View.GONE
            })

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Clearing the tag first invalidates any observer left by an earlier play/pause bind, even
        // when the new item is not play/pause.
        viewHolder.view.tag = null
        when (item) {
            // Plain actions are matched by equality, while ActionFavorites, ActionInfo and
            // ActionPlayPause are matched with is checks.
            PlaybackActionType.ActionProgramGuide -> with(viewHolder.view) {
                findViewById<ImageView>(android.R.id.icon).setImageResource(R.drawable.ic_guide)
                findViewById<TextView>(android.R.id.text1).setText(R.string.program_guide)
            }
            is PlaybackActionType.ActionFavorites -> with(viewHolder.view) {
                // With isFavorite true, the filled icon and the remove label show; with false, the
                // outline icon and the add label show.
                findViewById<ImageView>(android.R.id.icon).setImageResource(if (item.isFavorite) R.drawable.ic_favorites_fill else R.drawable.ic_favorites)
                findViewById<TextView>(android.R.id.text1).setText(if (item.isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites)
            }
            PlaybackActionType.ActionSearch -> with(viewHolder.view) {
                findViewById<ImageView>(android.R.id.icon).setImageResource(R.drawable.ic_action_search)
                findViewById<TextView>(android.R.id.text1).setText(R.string.search)
            }
            PlaybackActionType.ActionChannelSettings -> with(viewHolder.view) {
                findViewById<ImageView>(android.R.id.icon).setImageResource(R.drawable.ic_settings_small)
                findViewById<TextView>(android.R.id.text1).setText(R.string.channel_settings)
            }
            PlaybackActionType.ActionSwitchSubtitlesAndAudio -> with(viewHolder.view) {
                findViewById<ImageView>(android.R.id.icon).setImageResource(R.drawable.ic_closed_captioning_solid)
                findViewById<TextView>(android.R.id.text1).setText(R.string.language_settings)
            }
            is PlaybackActionType.ActionInfo -> with(viewHolder.view) {
                findViewById<ImageView>(android.R.id.icon).setImageResource(R.drawable.ic_info_circle_solid)
                findViewById<TextView>(android.R.id.text1).setText(R.string.info)
            }
            is PlaybackActionType.ActionPlayPause -> with(viewHolder.view) {
                // A new object per bind gives an identity that no other bind can match.
                val token = Any()
                tag = token
                item.isPlaying.observe(lifecycleOwner) { playing ->
                    if (viewHolder.view.tag !== token) return@observe
                    val context = viewHolder.view.context
                    findViewById<ImageView>(android.R.id.icon).setImageDrawable(AppCompatResources.getDrawable(context, if (playing) R.drawable.ic_pause else R.drawable.ic_play))
                    findViewById<TextView>(android.R.id.text1).setText(if (playing) R.string.pause else R.string.play)
                }
            }
            else -> with(viewHolder.view) {
                // Clearing the icon and label keeps a recycled view from showing the previous
                // action for an unknown or null item.
                findViewById<ImageView>(android.R.id.icon).setImageDrawable(null)
                findViewById<TextView>(android.R.id.text1).text = null
            }
        }
    }

    /**
     * isPlaying observers added in onBindViewHolder stay tied to lifecycleOwner, but stop
     * updating the view once it is unbound or rebound.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        viewHolder.view.tag = null
    }
}
