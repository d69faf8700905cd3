/*
 * A show season that returns its episodes sorted by number, each pointing back to this season. It
 * records in shared preferences how many episodes were last seen so that newly added ones can be
 * flagged.
 */
package com.belvofen.webtv.client.api.entities.contentitem.videotitle;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvofen.webtv.client.api.ContextProvider;
import com.belvofen.webtv.client.api.entities.utils.Integers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TvShowSeason extends VideoTitle {
    private List<TvShowEpisode> episodes;
    private TvShow parent;

    /**
     * Never overwrites an existing stored count, so with 8 stored and 10 present every call
     * returns 8 until refreshNewEpisodesCount writes 10.
     */
    public int getNewEpisodePosition() {
        return calculateNewEpisodePosition(false);
    }

    public void refreshNewEpisodesCount() {
        calculateNewEpisodePosition(true);
    }

    // Returns the previously stored episode count when it differs from the current one, otherwise -1.
    private int calculateNewEpisodePosition(boolean forceUpdate) {
        SharedPreferences preferences = ContextProvider.getApplicationContext().getSharedPreferences("tv_show_episodes_count", Context.MODE_PRIVATE);
        // Counts are keyed by season id in one private preferences file, with -1 meaning nothing
        // is stored yet.
        int savedEpisodesCount = preferences.getInt(getId(), -1) ;
        int newEpisodesCount = episodes == null ? 0 : episodes.size();
        // The first visit to a season stores its count and returns -1.
        boolean save = forceUpdate || savedEpisodesCount < 0;
        if (save) {
            SharedPreferences.Editor editor = preferences.edit();
            // An empty season drops its key, so it is treated as never seen on the next visit.
            if (newEpisodesCount == 0) {
                editor.remove(getId());
            } else {
                editor.putInt(getId(), newEpisodesCount);
            }
            editor.apply();
        }
        return savedEpisodesCount >= 0 && newEpisodesCount != 0 && savedEpisodesCount != newEpisodesCount
                ? savedEpisodesCount
                : -1;
    }

    /**
     * Sorts the stored list in place and resets each parent on every call. With no list, a new
     * empty one is returned and not kept. Episodes without a number read as 0 and sort first.
     */
    public List<TvShowEpisode> getEpisodes() {
        List<TvShowEpisode> temp = episodes != null ? episodes : new ArrayList<>();

        for(TvShowEpisode episode: temp) {
            episode.setParent(this);
        }
        Collections.sort(temp, new EpisodeComparator());

        return temp;
    }

    public void setEpisodes(List<TvShowEpisode> episodes) {
        this.episodes = episodes;
    }

    public TvShow getParent() {
        return parent != null ? parent : new TvShow();
    }

    public void setParent(TvShow parent) {
        this.parent = parent;
    }

    private static class EpisodeComparator implements Comparator<TvShowEpisode> {
        EpisodeComparator() {
        }

        @Override
        public int compare(TvShowEpisode item1, TvShowEpisode item2) {
            return Integers.compare(item1.getEpisode(), item2.getEpisode());
        }
    }
}
