/*
 * Disables channel switching while a subclass is resumed and enables it again on pause. Nothing
 * happens if ChannelSwitcher returns null for this fragment.
 */
package com.belvofen.webtv.client.simple.ui.fragment.profiles

import androidx.fragment.app.Fragment
import com.belvofen.webtv.client.simple.ui.fragment.tv.ChannelSwitcher

abstract class ProfilesFragment : Fragment() {

    override fun onResume() {
        super.onResume()
        ChannelSwitcher[this]?.disable()
    }

    override fun onPause() {
        super.onPause()
        ChannelSwitcher[this]?.enable()
    }
}
