/*
 * Joins the customer's matching, non-blank service spec IDs into one sorted, duplicate-free,
 * comma-separated string.
 */
package com.belvofen.webtv.client.repository.util

import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.productsservices.service.Service
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType

fun Customer.getServiceSpecIds(serviceType: ServiceType?, contentType: ContentType?): String {
    return services.asSequence().filter {
        // A null argument matches every service on that field, because the service is then
        // compared with its own value; for example, serviceType null with contentType X keeps all
        // services of content type X.
        val type = serviceType ?: it.serviceType
        val effectiveContentType = contentType ?: it.contentType
        return@filter it.serviceType == type && it.contentType == effectiveContentType
    }.mapNotNull {
        it.serviceSpec.takeUnless { s -> s.isNullOrBlank() }
    }.distinct().sorted().joinToString(",")
}
