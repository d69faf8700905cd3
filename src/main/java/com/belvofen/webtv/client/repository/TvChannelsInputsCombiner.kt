/*
 * Packs four combined inputs into nested pairs for use as an RxJava Function4: the customer with
 * the public API, and the config with a map.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.customer.Customer
import io.reactivex.functions.Function4

class TvChannelsInputsCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> : Function4<T1, T2, T3, T4, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(
        t1: T1,
        t2: T2,
        t3: T3,
        t4: T4
    ): R {
        // The checked casts fail at once if the inputs arrive in another order.
        return Pair(
            Pair(t1 as Customer, t2 as PublicApi),
            Pair(t3 as Config, t4 as Map<*, *>)
        ) as R
    }
}
