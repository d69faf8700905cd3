/*
 * Kinds of video title: a movie, a show, a season or an episode.
 */
package com.belvofen.webtv.client.api.entities.contentitem.videotitle;

public enum TitleType {
    MOVIE, TV_SHOW, TV_SHOW_SEASON, TV_SHOW_EPISODE
}
