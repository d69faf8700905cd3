/*
 * Lists six content kinds: TV, radio, movie, app, promo and TV show.
 */
package com.belvofen.webtv.client.api.entities.contentgroup;

public enum ContentType {
    TV, RADIO, MOVIE, APP, PROMO, TV_SHOW
}
