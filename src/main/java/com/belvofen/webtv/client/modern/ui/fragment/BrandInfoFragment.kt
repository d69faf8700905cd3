/*
 * Shows the brand's title, short name and description, read from a DefaultServiceProvider built on
 * the inflater's context, together with fixed logo and brand images. All values are set once in
 * onCreateView, and nothing updates them later.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.databinding.FragmentBrandInfoBinding
import com.belvofen.webtv.client.modern.model.data.DefaultServiceProvider

/** The brand's own provider details, from the build's resources. */
class BrandInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBrandInfoBinding.inflate(inflater, container, false)
        val provider = DefaultServiceProvider(inflater.context)
        binding.title.text = provider.title
        binding.name.text = provider.shortName
        binding.description.text = provider.description
        binding.logo.setImageResource(R.drawable.ic_logo)
        binding.image.setImageResource(R.drawable.ic_brand_info)
        return binding.root
    }
}
