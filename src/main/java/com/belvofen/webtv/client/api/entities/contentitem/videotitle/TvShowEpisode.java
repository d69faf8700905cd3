/*
 * A video title for one episode; its season getter returns a new empty season, not stored, when
 * none is set.
 */
package com.belvofen.webtv.client.api.entities.contentitem.videotitle;

public class TvShowEpisode extends VideoTitle {
    private TvShowSeason parent;

    public TvShowSeason getParent() {
        return parent != null ? parent : new TvShowSeason();
    }

    public void setParent(TvShowSeason parent) {
        this.parent = parent;
    }
}
