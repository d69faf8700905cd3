/*
 * Shows an installed app's ApplicationInfo as a focusable card that launches the app when clicked.
 * onCreateView inflates the card and adds a focus listener that copies focus into the selected
 * state of the card frame and the name text. onBindView loads the label and image through the
 * PackageManager, colors the icon background, and sets the click and long-click listeners. If the
 * package has no launch intent, or starting it throws, an error Modal is shown instead.
 */
package com.belvofen.webtv.client.simple.presenter

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.supportGetLaunchIntentForPackage
import com.belvofen.webtv.client.simple.util.toBitmap
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

class ApplicationInfoPresenter(private val onLongClick: (View, ApplicationInfo) -> Boolean) : ItemPresenter<ApplicationInfo> {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.presenter_app_info, parent, false).apply {
            // Selected state tracks focus so the card and its name can change look while focused.
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                v.findViewById<FrameLayout>(R.id.card).isSelected = hasFocus
                v.findViewById<TextView>(R.id.name).isSelected = hasFocus
            }
        }
    }

    override fun onBindView(view: View, item: ApplicationInfo, position: Int, totalCount: Int) {
        val pm = view.context.packageManager
        val label = item.loadLabel(pm)
        // Prefer the TV banner where available, fall back to the launcher icon
        val drawable = runCatching {
            // Below API 20 (KITKAT_WATCH) only the icon is loaded. From API 20 the banner is tried
            // first, and loadIcon is used when loadBanner returns null. Any exception leaves
            // drawable null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) item.loadIcon(pm) else item.loadBanner(pm) ?: item.loadIcon(pm)
        }.getOrNull()
        runCatching {
            view.findViewById<ImageViewCompat>(R.id.icon).setImageDrawable(drawable)
        }
        runCatching {
            // The background takes the color of the drawable's top-left pixel. With no drawable,
            // or a failed bitmap conversion, it falls back to 0, which is fully transparent.
            view.findViewById<ImageViewCompat>(R.id.icon).setBackgroundColor(drawable?.toBitmap()?.getPixel(0, 0) ?: 0)
        }
        view.findViewById<TextView>(R.id.name).text = label
        view.setOnClickListener {
            // The test is true when there is no launch intent, because the null chain gives null.
            // It is also true when startActivity throws, because the Result is a failure.
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
            if (item.packageName.let { packageName -> pm.supportGetLaunchIntentForPackage(packageName) }?.let { intent ->
                    runCatching { view.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                }?.isSuccess != true) {
                Modal.Builder(it.context)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error_launching_app)
                    .setMessage(R.string.unable_to_start_x, label)
                    .setPositiveButton(R.string.close)
                    .show()
            }
        }
        // The caller's lambda gets the card and its ApplicationInfo, and its return value decides
        // whether the long click is consumed.
        view.setOnLongClickListener { v -> onLongClick(v, item) }
    }

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
    }
}
