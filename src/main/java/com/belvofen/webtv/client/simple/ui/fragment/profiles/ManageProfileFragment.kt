/*
 * Builds a screen for creating or editing a profile. Its widgets mirror the LiveData fields of a
 * ManageProfileViewModel. The id comes from the "profile_id" argument written by create. A
 * negative id means a new profile, which sets the create title and hides the delete button.
 * Tapping name, icon or parental level opens a picker fragment whose callback writes into the
 * model, and the observers then refresh the views. Done and delete pass control to the model and
 * pop the back stack only when its callback runs.
 */
package com.belvofen.webtv.client.simple.ui.fragment.profiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.belvofen.webtv.client.R
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.model.ManageProfileViewModel
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.viewModel
import com.kennyc.view.MultiStateView
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class ManageProfileFragment : ProfilesFragment() {

    /**
     * Obtained through the viewModel helper with global set to false. onCreate must run before the
     * model is used so that it already holds the profile id.
     */
    internal val model by viewModel<ManageProfileViewModel>(global = false)

    /**
     * Read lazily because the arguments bundle is only reliable once the fragment is attached. A
     * missing key yields -1, which matches create's default, so the screen is treated as a new
     * profile.
     */
    private val profileId: Long by lazy { requireArguments().getLong("profile_id", -1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here, before onCreateView registers its observers, so the model knows which profile
        // it serves first.
        model.setProfileId(profileId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_manage_profile, container, false).apply {
            findViewById<AppCompatTextView>(R.id.title).setText(if (profileId < 0) R.string.create_profile else R.string.edit_profile)
            findViewById<Button>(R.id.deleteProfile).apply {
                visibility = if (profileId < 0) View.GONE else View.VISIBLE
            }

            // Observers are bound to viewLifecycleOwner, so they are dropped when the view is
            // destroyed even if the fragment survives on the back stack.
            model.isLoading.observe(viewLifecycleOwner) { isLoading ->
                findViewById<MultiStateView>(R.id.stateView).apply {
                    viewState = if (isLoading) MultiStateView.ViewState.LOADING else MultiStateView.ViewState.CONTENT
                }
            }
            findViewById<AppCompatButton>(R.id.requirePin).setOnClickListener {
                // Flips the flag and treats null as false, so the first tap on an unset value
                // makes it true.
                model.requirePin.value = !(model.requirePin.value ?: false)
            }
            model.requirePin.observe(viewLifecycleOwner) { require ->
                AppCompatResources.getDrawable(inflater.context, if (require) R.drawable.ic_baseline_check_box else R.drawable.ic_baseline_check_box_outline).let { drawable ->
                    findViewById<AppCompatButton>(R.id.requirePin).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                }
            }
            model.name.observe(viewLifecycleOwner) { nickname ->
                findViewById<AppCompatTextView>(R.id.nickName).text = nickname
                findViewById<AppCompatButton>(R.id.name).apply {
                    // A null or blank nickname shows the generic name label on the button instead
                    // of empty text.
                    text = if (nickname.isNullOrBlank()) getText(R.string.name) else nickname
                }
            }
            model.icon.observe(viewLifecycleOwner) { icon ->
                findViewById<CircleImageView>(R.id.avatar).loadUrl(icon, R.drawable.ic_user_avatar)
            }
            model.canSave.observe(viewLifecycleOwner) { canSave ->
                findViewById<Button>(R.id.done).isEnabled = canSave
            }
            model.parentalRestrictions.observe(viewLifecycleOwner) { pg ->
                // A level of 1000 or more means no restriction
                val nick = if (pg < Profile.PG_DISABLED) "$pg+" else getString(R.string.off)
                findViewById<AppCompatTextView>(R.id.pgRating).run {
                    text = getString(R.string.parental_control_rating_is_set_to, nick.uppercase(Locale.getDefault()))
                }
            }

            findViewById<AppCompatButton>(R.id.name).setOnClickListener {
                add(this@ManageProfileFragment, InputNameFragment.create(model.name.value) {
                    model.name.value = it
                })
            }
            findViewById<AppCompatButton>(R.id.icon).setOnClickListener {
                add(this@ManageProfileFragment, PickAvatarFragment.create {
                    model.icon.value = it
                })
            }
            findViewById<AppCompatButton>(R.id.parentalRestrictions).setOnClickListener {
                // The picker starts from the loaded profile's stored level, not from the
                // parentalRestrictions LiveData. With no loaded profile it starts at PG_DISABLED.
                // The choice is posted rather than set directly.
                add(this@ManageProfileFragment, PickPgLevelFragment.create(model.profile?.parentalRestrictions ?: Profile.PG_DISABLED) {
                    model.parentalRestrictions.postValue(it)
                })
            }
            findViewById<Button>(R.id.done).setOnClickListener {
                // Leaving the screen is deferred until the model calls back, so if it never
                // invokes the callback the screen stays open.
                model.save {
                    parentFragmentManager.popBackStack()
                }
            }
            findViewById<Button>(R.id.deleteProfile).setOnClickListener {
                model.delete {
                    parentFragmentManager.popBackStack()
                }
            }
        }

    companion object {
        /**
         * Calling with no argument uses -1 and opens the screen in create mode.
         */
        fun create(profileId: Long = -1) = ManageProfileFragment().apply {
            arguments = bundleOf("profile_id" to profileId)
        }
    }
}
