package com.belvofen.webtv.client.api.entities.common;

import java.io.Serializable;

/**
 * What a promo opens: content by id (season and episode also need their show and season ids), or
 * a screen by path. Missing values stay null; the optional button carries its label.
 */
public class PromoOptionAction implements Serializable {
    private String id;
    private String tvShowId;
    private String seasonId;
    private NavigatePath path;
    private Button button;

    public String getId() {
        return id;
    }

    public String getTvShowId() {
        return tvShowId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public NavigatePath getPath() {
        return path;
    }

    public Button getButton() {
        return button;
    }

    public static class Button implements Serializable {
        private String text;

        public String getText() {
            return (text == null) ? "" : text;
        }
    }
}
