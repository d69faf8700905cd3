/*
 * Inflates its own title layout into itself and hands Leanback browse screens a TitleViewAdapter
 * that routes title text, the badge image and search clicks to the bound views.
 */
package com.belvofen.webtv.client.modern.view.title

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.leanback.widget.TitleViewAdapter
import com.belvofen.webtv.client.databinding.ViewAccountDetailsTitleContentBinding

/** Browse title of the account details screen: badge, title text and search orb. */
class AccountDetailsTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle), TitleViewAdapter.Provider {
    /**
     * Inflated with this view as the parent, so the content is attached as soon as the view is
     * constructed.
     */
    private val binding = ViewAccountDetailsTitleContentBinding.inflate(LayoutInflater.from(context), this)

    private val adapter = object : TitleViewAdapter() {
        // This orb is the view the browse framework treats as the search affordance.
        override fun getSearchAffordanceView(): View = binding.browseOrb

        override fun setTitle(titleText: CharSequence?) {
            binding.browseTitle.text = titleText
        }

        override fun setBadgeDrawable(drawable: Drawable?) {
            binding.browseBadge.setImageDrawable(drawable)
            // A null badge hides the image entirely, so it takes no space in the layout.
            binding.browseBadge.visibility = if (drawable == null) View.GONE else View.VISIBLE
        }

        override fun setOnSearchClickedListener(listener: OnClickListener?) {
            binding.browseOrb.setOnClickListener(listener)
        }
    }

    override fun getTitleViewAdapter(): TitleViewAdapter = adapter
}
