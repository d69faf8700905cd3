/*
 * Fills the ServiceProvider contract from Android string resources. Each getter calls
 * context.getString on every read, so nothing is cached and values follow the context's current
 * resources.
 */
package com.belvofen.webtv.client.modern.model.data

import android.content.Context
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.common.Address
import com.belvofen.webtv.client.api.entities.productsservices.serviceprovider.ServiceProvider

class DefaultServiceProvider(private val context: Context) : ServiceProvider() {

    override val id: String?
        get() = context.getString(R.string.service_provider_id)

    override val title: String
        get() = context.getString(R.string.service_provider_title)

    override val shortName: String?
        get() = context.getString(R.string.service_provider_short_name)

    override val description: String?
        get() = context.getString(R.string.service_provider_description)

    override val www: String?
        get() = context.getString(R.string.service_provider_wwww)

    override val email: String?
        get() = context.getString(R.string.service_provider_email)

    override val supportEmail: String?
        get() = context.getString(R.string.service_provider_support_email)

    override val partnerEmail: String?
        get() = context.getString(R.string.service_provider_sales_email)

    override val contentEmail: String?
        get() = context.getString(R.string.service_provider_content_email)

    /**
     * A new anonymous Address is built on every read, so two reads give different instances. Only
     * formattedAddress is overridden, and other Address members keep the base class behavior.
     */
    override val address: Address
        get() = object : Address() {
            override val formattedAddress: String
                get() = context.getString(R.string.service_provider_address)
        }
}
