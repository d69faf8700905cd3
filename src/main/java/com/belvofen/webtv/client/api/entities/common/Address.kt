package com.belvofen.webtv.client.api.entities.common

/** A postal address as one line of text. */
open class Address {
    open val formattedAddress: String? = null
}
