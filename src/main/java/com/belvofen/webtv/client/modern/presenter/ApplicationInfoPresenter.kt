/*
 * Shows an installed application either as its banner or as its icon with a label, and a
 * ViewSwitcher flips between the two layouts. Everything is decided in onBindViewHolder from the
 * bound ApplicationInfo and the context's PackageManager.
 */
package com.belvofen.webtv.client.modern.presenter

import android.content.pm.ApplicationInfo
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.leanback.widget.Presenter
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

class ApplicationInfoPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.presenter_application_info, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val applicationInfo = (item as? ApplicationInfo)
        val context = viewHolder.view.context
        val pm = context.packageManager
        val icon = applicationInfo?.loadIcon(pm)
        // loadBanner exists only from API 20, so older devices always take the icon path. A null
        // or non-ApplicationInfo item leaves banner, icon and label all null.
        val banner = if (Build.VERSION.SDK_INT >= 20 && applicationInfo != null) {
            applicationInfo.loadBanner(pm)
        } else null
        viewHolder.view.findViewById<ImageViewCompat>(R.id.banner).setImageDrawable(banner)
        viewHolder.view.findViewById<ImageViewCompat>(R.id.icon)
            .setImageDrawable(if (banner != null) null else icon)
        viewHolder.view.findViewById<TextView>(R.id.name).text =
            if (banner != null) null else applicationInfo?.loadLabel(pm)
        // Child 1 shows when a banner loaded and child 0 otherwise, matching which views were
        // filled above.
        viewHolder.view.findViewById<ViewSwitcher>(R.id.switcher).displayedChild =
            if (banner != null) 1 else 0
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {

    }
}
