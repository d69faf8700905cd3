/*
 * Holds a service provider's details as Gson fills them, with the key "_id" filling id. Only title
 * defaults to an empty string; every other value stays null when absent. All members are open, so
 * a subclass can override each value.
 */
package com.belvofen.webtv.client.api.entities.productsservices.serviceprovider

import com.belvofen.webtv.client.api.entities.common.Address
import com.google.gson.annotations.SerializedName

/** The operator that serves this client, with its contacts. */
open class ServiceProvider {
    @SerializedName("_id")
    open val id: String? = null
    open val title: String = ""
    open val shortName: String? = null
    open val description: String? = null
    open val www: String? = null
    open val email: String? = null
    open val supportEmail: String? = null
    open val partnerEmail: String? = null
    open val contentEmail: String? = null
    open val address: Address? = null
}
