/*
 * Builds one Leanback row that shows a customer's account card: profile details, the current
 * subscription with its renewal or expiry date, the number of active products, and action buttons.
 * createRowViewHolder inflates the card at the screen's full width, onBindRowViewHolder fills it
 * from a CustomerRow and sends button taps to the OnActionClickListener given to the constructor,
 * and onSelectLevelChanged fades the card as its selection level changes. The date is coloured by
 * createColoredText only after the date sentence has been written into the same TextView, so those
 * two steps must stay in that order.
 */
package com.belvofen.webtv.client.modern.presenter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.leanback.graphics.ColorOverlayDimmer
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.repository.DeviceRepository
import com.google.android.material.button.MaterialButton
import java.text.DateFormat
import java.text.SimpleDateFormat

class CustomerRowPresenter(
    private val onActionClickListener: OnActionClickListener
) : RowPresenter() {

    companion object {
        /**
         * The hex literal is out of Int range, so it is a Long; toInt keeps its ARGB bit pattern
         * as the signed Int that ColorInt parameters expect.
         */
        private const val COLOR_WARN = 0xFFFFCF00.toInt()
    }

    /**
     * Everything the card shows comes from one of these; subscription may be null, and the
     * nullable cases are handled in onBindRowViewHolder.
     */
    class CustomerRow(
        val config: Config,
        val customer: Customer,
        val activeProductsCount: Int,
        val subscription: Subscription?,
        val isQrAuthAvailable: Boolean,
    ) : Row()

    /**
     * onManageClick is only ever called with a non-null subscription, because the bind code skips
     * the call when the row has none.
     */
    interface OnActionClickListener {
        fun onActivateClick()
        fun onManageClick(subscription: Subscription)
        fun onLogInOnOtherDeviceClick()
        fun onSwitchProfileClick()
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.presenter_customer_row, parent, false)
        // If the inflated view carries no layout params, a MATCH_PARENT by WRAP_CONTENT fallback
        // is used. The width is overwritten in either case, so only the height choice from the
        // fallback matters.
        view.layoutParams = (view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )).apply {
            width = DeviceRepository.screenWidth
        }
        return ViewHolder(view)
    }

    override fun onSelectLevelChanged(vh: ViewHolder) {
        vh.apply {
            // A new dimmer is created on every call. Its alpha for the current selectLevel becomes
            // transparency on the whole card (alpha = 1 - overlay alpha) rather than a colour
            // drawn over it.
            val dimmer = ColorOverlayDimmer.createDefault(view.context)
            dimmer.setActiveLevel(selectLevel)
            view.alpha = 1f - dimmer.alphaFloat
        }
    }

    override fun onBindRowViewHolder(vh: ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        // The default-locale date format, shared by all three dates formatted below.
        val df = SimpleDateFormat.getDateInstance()
        vh?.view?.let { view ->
            view.context?.let { context ->
                (item as? CustomerRow).let { row ->
                    val customer = row?.customer
                    val sub = row?.subscription
                    val config = row?.config
                    view.findViewById<MaterialButton>(R.id.manageSubscription)?.visibility = when {
                        config?.voucher?.isEnabled == true -> View.VISIBLE
                        else -> View.GONE
                    }
                    // A tap when the row has no subscription does nothing.
                    view.findViewById<MaterialButton>(R.id.manageSubscription)?.setOnClickListener {
                        sub?.let(onActionClickListener::onManageClick)
                    }
                    view.findViewById<TextView>(R.id.subscriptionTitle)?.text = sub?.products?.joinToString { it.title }
                    view.findViewById<TextView>(R.id.subscriptionCreatedAt)?.text = sub?.created?.let {
                        context.getString(R.string.created_on_x, df.format(it))
                    }
                    sub?.apply {
                        expires?.let {
                            val expires = df.format(it)
                            view.findViewById<TextView>(R.id.renewsOn)?.text = when {
                                // The sentence is chosen from the billing cycles. For example,
                                // cycle 2 of 12 gives the renews wording, while cycle 12 of 12
                                // gives the expires wording.
                                billingCycle < numberOfBillingCycles -> context.getString(
                                    R.string.renews_on_x,
                                    expires
                                )
                                else -> context.getString(
                                    R.string.expires,
                                    expires
                                )
                            }
                            // The when subject is null when the config has no expiring
                            // notification settings, and that case falls to the default-colour
                            // branch.
                            when (config?.billing?.notifications?.expiring?.let { isExpiring(it.threshold) }) {
                                true -> {
                                    view.findViewById<TextView>(R.id.renewsOn)
                                        ?.createColoredText(expires, COLOR_WARN)
                                }
                                else -> {
                                    // The date span is re-applied in the view's own default text
                                    // colour, so the text is always a spanned copy built from the
                                    // fresh sentence.
                                    view.findViewById<TextView>(R.id.renewsOn)
                                        ?.createColoredText(
                                            expires,
                                            view.findViewById<TextView>(R.id.renewsOn).textColors.defaultColor
                                        )
                                }
                            }
                        }
                    }
                    view.findViewById<TextView>(R.id.subscriptionsCount)?.apply {
                        // The count is passed twice: once to pick the plural form and once as the
                        // number shown in it.
                        val size = row?.activeProductsCount ?: 0
                        text =
                            context.resources.getQuantityString(R.plurals.active_subscriptions, size, size)
                    }
                    view.findViewById<TextView>(R.id.userName)?.text = customer?.fullName
                    view.findViewById<TextView>(R.id.nickName)?.text = customer?.username
                    view.findViewById<TextView>(R.id.nickName)?.visibility = when {
                        customer?.username.isNullOrBlank().not() -> View.VISIBLE
                        else -> View.GONE
                    }
                    view.findViewById<TextView>(R.id.createdOn)?.text = customer?.created?.let {
                        context.getString(R.string.created_on_x, df.format(it))
                    }
                    // The labels use INVISIBLE rather than GONE, so their space is kept and the
                    // card's layout does not shift when a field is empty.
                    view.findViewById<TextView>(R.id.emailLabel)?.visibility = when {
                        customer?.email.isNullOrBlank().not() -> View.VISIBLE
                        else -> View.INVISIBLE
                    }
                    view.findViewById<TextView>(R.id.email)?.text = customer?.email
                    view.findViewById<TextView>(R.id.phoneLabel)?.visibility = when {
                        // An empty phone list joins to an empty string and a null list yields
                        // null; either one hides the label.
                        customer?.phones?.joinToString().isNullOrBlank().not() -> View.VISIBLE
                        else -> View.INVISIBLE
                    }
                    view.findViewById<TextView>(R.id.phone)?.text = customer?.phones?.joinToString()
                    view.findViewById<TextView>(R.id.addressLabel)?.visibility = when {
                        customer?.address?.formattedAddress.isNullOrBlank().not() -> View.VISIBLE
                        else -> View.INVISIBLE
                    }
                    view.findViewById<TextView>(R.id.address)?.text = customer?.address?.formattedAddress
                    view.findViewById<MaterialButton>(R.id.activateProduct)?.setOnClickListener {
                        onActionClickListener.onActivateClick()
                    }
                    view.findViewById<MaterialButton>(R.id.activateProduct)?.visibility = when {
                        config?.voucher?.isEnabled == true -> View.VISIBLE
                        else -> View.GONE
                    }
                    view.findViewById<MaterialButton>(R.id.logInOnOtherDevices)?.setOnClickListener {
                        onActionClickListener.onLogInOnOtherDeviceClick()
                    }
                    view.findViewById<MaterialButton>(R.id.logInOnOtherDevices)?.visibility =
                        when {
                            row?.isQrAuthAvailable == true -> View.VISIBLE
                            else -> View.GONE
                        }
                    // Only the listener is set here; this button's visibility is never changed by
                    // this presenter.
                    view.findViewById<MaterialButton>(R.id.switchProfile)?.setOnClickListener {
                        onActionClickListener.onSwitchProfileClick()
                    }
                }
            }
        }
    }

    /**
     * The parameter is the substring to colour, and only its first occurrence in the current text
     * is coloured. The method returns without change when the substring is blank or not found. For
     * example, a substring of length 8 found at index 12 gives a span from 12 to 20.
     */
    private fun TextView.createColoredText(zoneId: CharSequence, @ColorInt color: Int) {
        if (zoneId.isBlank()) return
        val str = SpannableString(text)
        val startIndex = str.indexOf(zoneId.toString())
        if (startIndex < 0) return
        val endIndex = startIndex + zoneId.length
        str.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The text is replaced with a spanned copy; any spans already on the text are carried into
        // that copy.
        text = str
    }
}
