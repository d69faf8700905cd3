/*
 * The two states a promo can be in: active or inactive.
 */
package com.belvofen.webtv.client.api.entities.promo;

public enum PromoStatus {
    ACTIVE,
    INACTIVE
}
