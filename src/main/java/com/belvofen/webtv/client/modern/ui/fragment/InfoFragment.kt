/*
 * Shows the service provider's title, description and site under the brand logo. The provider
 * comes from CustomerRepository. If that stream fails, onErrorReturnItem swaps in a
 * DefaultServiceProvider built on the application context, so the screen shows the build's own
 * details instead of an error. The texts are filled in the block passed to bind.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.databinding.FragmentInfoBinding
import com.belvofen.webtv.client.modern.model.data.DefaultServiceProvider
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.repository.CustomerRepository

/** The service provider's details; the build's own until the customer's provider is known. */
class InfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentInfoBinding.inflate(inflater, container, false)
        binding.logo.setImageResource(R.drawable.ic_logo)
        val provider = CustomerRepository.getInstance(inflater.context).serviceProvider
            .onErrorReturnItem(DefaultServiceProvider(inflater.context.applicationContext))
        binding.root.bind(provider) {
            binding.title.text = it.title
            binding.description.text = it.description
            binding.site.text = it.www
        }
        return binding.root
    }
}
