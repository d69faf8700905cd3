/*
 * Binds a promo card to its image, logo, description and action button. It also keeps a page
 * indicator in step with the shared items list. Each bound view gets its own Observer on items,
 * registered with lifecycleOwner and stored under that view, so that rebinding or unbinding can
 * remove it.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.promo.Promo
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.rd.PageIndicatorView

class PromoPresenter(private val lifecycleOwner: LifecycleOwner, private val onActionButtonClick: (Promo) -> Unit) : ItemPresenter<Promo> {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.presenter_item_promo_simple, parent, false)
    }

    override fun onBindView(view: View, item: Promo, position: Int, totalCount: Int) {
        val options = item.options

        view.findViewById<ImageViewCompat>(R.id.image)?.loadUrl(item.backgrounds.firstOrNull()?.path, R.drawable.ic_promo_placeholder)
        view.findViewById<ImageViewCompat>(R.id.logo)?.loadUrl(item.images.firstOrNull()?.path, R.drawable.empty)

        view.findViewById<TextView>(R.id.description)?.text = item.description

        // A recycled view drops its earlier observer first; otherwise old observers would keep
        // writing an earlier promo's position into the same indicator.
        observers.remove(view)?.let { items.removeObserver(it) }
        observers[view] = Observer<List<Promo>> {

            // For a list of three with this promo at index 1, the indicator shows count 3, selects
            // 1 and is visible; with one promo it is invisible. indexOf gives -1 when the promo is
            // absent.
            view.findViewById<PageIndicatorView>(R.id.indicator).count = it.size
            view.findViewById<PageIndicatorView>(R.id.indicator).setSelected(it.indexOf(item))
            view.findViewById<PageIndicatorView>(R.id.indicator).visibility =
                if (it.size > 1) View.VISIBLE else View.INVISIBLE
        }.also { items.observe(lifecycleOwner, it) }

        view.findViewById<Button>(R.id.button)?.apply {

            // INVISIBLE keeps the button's layout space when the promo has no action button.
            visibility = if (options?.action?.button == null) View.INVISIBLE else View.VISIBLE
            text = options?.action?.button?.text

            setOnClickListener { onActionButtonClick(item) }
        }
    }

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
        observers.remove(view)?.let { items.removeObserver(it) }
    }

    /**
     * The list starts empty, and every registered observer receives its current value.
     */
    val items = MutableLiveData<List<Promo>>(emptyList())

    private val observers = HashMap<View, Observer<List<Promo>>>()

}
