/*
 * Shows a dialog with a check image that confirms an activation. The whole root is focusable and
 * has a click listener, so a click on it, including the D-pad centre, dismisses the dialog.
 */
package com.belvofen.webtv.client.modern.ui.fragment.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.databinding.FragmentProductActivationSuccessBinding
import com.belvofen.webtv.client.simple.util.getDrawableCompat

/** Confirms a product activation; a click closes it. */
class ProductActivatedFragment : DialogFragment() {
    companion object {
        /**
         * Shown under a fixed tag, so the manager can find it by that tag.
         */
        fun show(fragmentManager: FragmentManager) = ProductActivatedFragment().show(fragmentManager, "ProductActivatedFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentProductActivationSuccessBinding.inflate(inflater, container, false)
        // requireContext throws if the fragment is not attached; onCreateView runs while it is
        // attached.
        binding.gifView.setImageDrawable(requireContext().getDrawableCompat(R.drawable.ic_check_solid))
        binding.root.isFocusable = true
        binding.root.setOnClickListener { dismiss() }
        return binding.root
    }
}
