package com.belvofen.webtv.client.api.entities.common;

/**
 * The screens a promo can lead to.
 */
public enum NavigatePath {
    ABOUT,
    CUSTOMER_DETAILS,
    SETTINGS,
    SUPPORT,
    FAVORITES
}
