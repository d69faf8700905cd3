/*
 * Shows the profiles as a focusable list followed by an add-profile tile, for remote-control
 * navigation. Profile rows come from ProfileItemBindingBuilder and the tile from
 * AddProfileItemBindingBuilder. Both go into one SimpleAdapter, whose list is refreshed whenever
 * the view model's profiles change. Clicking a row either opens that profile's editor, or makes it
 * current and then switches to the fragment named in the arguments (or pops back when none was
 * given). A PIN check guards profiles that require it, and create() is how the target fragment
 * gets supplied.
 */
package com.belvofen.webtv.client.simple.ui.fragment.profiles

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.simple.model.ManageProfilesViewModel
import com.belvofen.webtv.client.simple.ui.activity.PinCodeInputActivity
import com.belvofen.webtv.client.simple.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.replace
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.belvofen.webtv.client.simple.util.ui.adapter.SimpleAdapter
import de.hdodenhof.circleimageview.CircleImageView

class ManageProfilesFragment : ProfilesFragment() {

    /**
     * Created on first access and scoped to this fragment, so the observer in onCreateView and the
     * click handlers share one instance.
     */
    internal val model: ManageProfilesViewModel by lazy {
        ViewModelProvider(this).get(ManageProfilesViewModel::class.java)
    }

    private val profileBinding = ProfileItemBindingBuilder(R.layout.view_profile)
            .onViewCreated { view ->
                view.setOnFocusChangeListener { _, focused ->
                    view.findViewById<View>(R.id.edit).isInvisible = !focused
                    // Gaining focus always selects the avatar and unselects the edit button, so a
                    // click right after focusing switches profile rather than editing.
                    view.findViewById<View>(R.id.avatarCircle).isSelected = focused
                    view.findViewById<View>(R.id.edit).isSelected = !focused
                }
                // Up/down keys switch the selection between the avatar and the edit button
                view.setOnKeyListener { _, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN
                            && keyCode in intArrayOf(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN)) {
                        view.apply {
                            // Toggling both flags keeps exactly one of avatar and edit selected,
                            // starting from the state set on focus. Returning true consumes the
                            // key, so focus does not move away from the row.
                            findViewById<View>(R.id.edit).isSelected = !findViewById<View>(R.id.edit).isSelected
                            findViewById<View>(R.id.avatarCircle).isSelected = !findViewById<View>(R.id.avatarCircle).isSelected
                        }
                        true
                    } else {
                        false
                    }
                }
            }
            .onBind { view, profile, position, viewType ->
                view.findViewById<AppCompatTextView>(R.id.name).text = profile.name
                view.findViewById<CircleImageView>(R.id.avatar).loadUrl(profile.iconUrl, R.drawable.ic_user_avatar)
                view.setOnClickListener {
                    // The edit button's selection decides between opening this profile's editor
                    // and making it the current profile.
                    fun proceed() {
                        if (view.findViewById<AppCompatImageView>(R.id.edit).isSelected) {
                            add(ManageProfileFragment.create(profile.id))
                        } else {
                            model.setCurrentProfileId(profile.id)
                            // A class name in the arguments means the screen was opened through
                            // create() to pick a profile before switching. Without it the screen
                            // just pops itself off the back stack.
                            val fragmentClassName = arguments?.getString("fragmentClass")
                            if (fragmentClassName != null) {
                                val fm = activity?.supportFragmentManager ?: return
                                // No switch is made once the manager has saved its state or is
                                // destroyed, since fragment transactions cannot be committed
                                // normally then.
                                if (fm.isStateSaved || fm.isDestroyed) return
                                // The target is instantiated by class name through the manager's
                                // fragment factory and receives the bundle stored under
                                // fragmentArgs, which may be null.
                                val fragment = fm.fragmentFactory.instantiate(
                                        requireContext().classLoader,
                                        fragmentClassName
                                )
                                fragment.arguments = arguments?.getBundle("fragmentArgs")
                                activity?.replace(fragment, false)
                            } else {
                                parentFragmentManager.popBackStackImmediate()
                            }
                        }
                    }

                    if (profile.requirePin) {
                        // A false result from the PIN entry leaves the screen unchanged; proceed
                        // runs only on success.
                        PinCodeInputActivity.show(requireContext()) { success ->
                            if (success) {
                                proceed()
                            }
                        }
                    } else {
                        proceed()
                    }
                }
            }
            .build()

    private val addProfileBinding = AddProfileItemBindingBuilder(R.layout.view_add_profile)
            .onViewCreated { view ->
                view.setOnFocusChangeListener { _, hasFocus ->
                    view.findViewById<View>(R.id.plusCircle).isSelected = hasFocus
                    view.findViewById<View>(R.id.title).isSelected = hasFocus
                    view.setOnClickListener {
                        add(ManageProfileFragment.create())
                    }
                }
            }
            .build()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_manage_profiles, container, false).also { view ->
            val adapter = SimpleAdapter(profileBinding, addProfileBinding)
            view.findViewById<RecyclerView>(R.id.profiles).adapter = adapter
            // The observed value destructures into the profile list and a holder of the current
            // profile, which is read through its value.
            model.profiles.observe(viewLifecycleOwner) { (profiles, current) ->
                // The trailing Unit item is shown as the "add profile" tile
                adapter.submitList(profiles + Unit)
                // With three profiles and the second one current, the adapter gets four items and
                // index 1 receives focus. A current profile not in the list gives -1, and focus
                // goes to the list itself.
                profiles.indexOf(current.value).apply {
                    if (this < 0) {
                        view.findViewById<RecyclerView>(R.id.profiles).postRequestFocus()
                    } else {
                        view.findViewById<RecyclerView>(R.id.profiles).requestFocusOnItem(this)
                    }
                }
                // The description is visible only when there are no profiles, that is when the
                // list holds just the add tile.
                view.findViewById<View>(R.id.description).isInvisible = profiles.isNotEmpty()
            }
        }
    }

    companion object {
        /**
         * Stores the class by name so the click handler can recreate it through the fragment
         * factory. The args bundle may be null.
         */
        fun create(
                switchToFragmentClass: Class<out Fragment>,
                switchToFragmentArgs: Bundle? = null
        ): ManageProfilesFragment {
            return ManageProfilesFragment().apply {
                arguments = bundleOf(
                        "fragmentClass" to switchToFragmentClass.name,
                        "fragmentArgs" to switchToFragmentArgs
                )
            }
        }
    }
}
