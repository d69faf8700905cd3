/*
 * Rating levels for a title, from G up to NC_17.
 */
package com.belvofen.webtv.client.api.entities.contentitem.videotitle;

public enum MpaaRating {
    G, PG, PG_13, R, NC_17
}
