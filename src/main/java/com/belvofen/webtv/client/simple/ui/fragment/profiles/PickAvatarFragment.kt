/*
 * Lists avatar packs, with each row holding a nested list of avatar images, and hands the chosen
 * avatar URL back to whoever called create. create wraps the callback in a ResultReceiver kept in
 * the arguments, and an avatar click sends its URL through it and pops this fragment. Each pack
 * row gets an inner adapter from avatarItemBinding when it is inflated, and receives the pack's
 * icons when it is bound.
 */
package com.belvofen.webtv.client.simple.ui.fragment.profiles

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.os.Handler
import android.support.v4.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.AvatarsRepository
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.ui.adapter.SimpleAdapter
import de.hdodenhof.circleimageview.CircleImageView

class PickAvatarFragment : ProfilesFragment() {
    private val repository by lazy { AvatarsRepository.getInstance(requireContext()) }
    /**
     * This is null when the arguments hold no receiver; avatar clicks then send nothing but still
     * pop the fragment.
     */
    internal val receiver by lazy { requireArguments().getParcelable<ResultReceiver>("receiver") }

    private val avatarItemBinding =
        AvatarItemBuilder(R.layout.view_avatar)
            .onViewCreated {
                // Mirrors focus onto the circle view's selected state, so the focused avatar is
                // drawn as selected.
                it.setOnFocusChangeListener { _, hasFocus ->
                    it.findViewById<View>(R.id.circle).isSelected = hasFocus
                }
            }
            .onBind { view, item, _, _ ->
                view.findViewById<CircleImageView>(R.id.avatar).loadUrl(item, R.drawable.ic_user_avatar)
                view.setOnClickListener {
                    receiver?.send(
                        RESULT_OK,
                        bundleOf("avatar" to item)
                    )
                    parentFragmentManager.popBackStackImmediate()
                }
            }
            .build()

    private val packItemBinding =
        AvatarPackItemBuilder(R.layout.view_avatar_pack)
            .onViewCreated {
                // The inner adapter is created once per inflated row; onBind only swaps its list,
                // so a recycled row keeps reusing the same adapter.
                it.findViewById<RecyclerView>(R.id.avatars).adapter = SimpleAdapter(avatarItemBinding)
            }
            .onBind { view, item, _, _ ->
                view.findViewById<AppCompatTextView>(R.id.name).also {
                    it.text = item.name
                }

                // The cast relies on onViewCreated having already installed a SimpleAdapter on
                // this view.
                val adapter = view.findViewById<RecyclerView>(R.id.avatars).adapter as SimpleAdapter
                adapter.submitList(item.icons)
            }
            .build()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pick_avatar, container, false).apply {
            val adapter = SimpleAdapter(packItemBinding)

            adapter.submitList(repository.packs)

            findViewById<RecyclerView>(R.id.packs).adapter = adapter
            findViewById<RecyclerView>(R.id.packs).postRequestFocus()
        }
    }

    companion object {
        fun create(onAvatarPick: (String) -> Unit): PickAvatarFragment {
            @Suppress("DEPRECATION")
            val resultReceiver = object : ResultReceiver(Handler()) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // A result without an avatar string is ignored.
                    resultData?.getString("avatar")?.let { onAvatarPick.invoke(it) }
                }
            }

            return PickAvatarFragment().apply {
                arguments = bundleOf("receiver" to resultReceiver)
            }
        }
    }
}
