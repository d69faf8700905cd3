package com.belvofen.webtv.client.api.entities.promo;

/**
 * The type of promotion.
 */
public enum PromoType {
    /**
     * Load promotions details as they are written in the application.
     */
    PROMO_DETAILS,

    /**
     * If you want to play video on the promotion page.
     */
    PROMO_CLIP,

    /**
     * A TV Channel.
     */
    TV_CHANNEL,

    /**
     * A Radio Channel.
     */
    RADIO_CHANNEL,

    /**
     * VOD Movie.
     */
    VOD_MOVIE,

    /**
     * TV Show.
     */
    TV_SHOW,

    /**
     * TV Show Season.
     */
    TV_SHOW_SEASON,

    /**
     * TV Show Episode.
     */
    TV_SHOW_EPISODE,

    /**
     * User interface navigating.
     */
    NAVIGATE
}
