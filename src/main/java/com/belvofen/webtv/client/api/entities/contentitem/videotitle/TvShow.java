package com.belvofen.webtv.client.api.entities.contentitem.videotitle;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvofen.webtv.client.api.ContextProvider;
import com.belvofen.webtv.client.api.entities.utils.Integers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TvShow extends VideoTitle {
    private List<TvShowSeason> seasons;

    public int getNewSeasonPosition() {
        return calculateNewSeasonPosition(false);
    }

    public void refreshNewSeasonsCount() {
        calculateNewSeasonPosition(true);
    }

    // Returns the previously stored season count when it differs from the current one, otherwise -1.
    private int calculateNewSeasonPosition(boolean forceUpdate) {
        // Season counts are kept per show id in private preferences, as TvShowSeason does for episodes.
        SharedPreferences preferences = ContextProvider.getApplicationContext().getSharedPreferences("tv_show_seasons_count", Context.MODE_PRIVATE);
        int savedSeasonsCount = preferences.getInt(getId(), -1);
        int newSeasonsCount = seasons == null ? 0 : seasons.size();
        boolean save = forceUpdate || savedSeasonsCount < 0;
        if (save) {
            SharedPreferences.Editor editor = preferences.edit();
            if (newSeasonsCount == 0) {
                editor.remove(getId());
            } else {
                editor.putInt(getId(), newSeasonsCount);
            }
            editor.apply();
        }
        return savedSeasonsCount >= 0 && newSeasonsCount != 0 && savedSeasonsCount != newSeasonsCount
                ? savedSeasonsCount
                : -1;
    }

    /**
     * Sorts the stored list in place by season number and points each season back to this show.
     * A null list gives a new empty list that is not stored.
     */
    public List<TvShowSeason> getSeasons() {
        List<TvShowSeason> temp = seasons != null ? seasons : new ArrayList<>();

        for (TvShowSeason season : temp) {
            season.setParent(this);
        }
        Collections.sort(temp, new SeasonComparator());

        return temp;
    }

    public void setSeasons(List<TvShowSeason> seasons) {
        this.seasons = seasons;
    }

    private static class SeasonComparator implements Comparator<TvShowSeason> {
        @Override
        public int compare(TvShowSeason item1, TvShowSeason item2) {
            return Integers.compare(item1.getSeason(), item2.getSeason());
        }
    }
}
