/*
 * Serializable UI configuration whose getters replace missing values with defaults. The theme
 * falls back to "zaaptv" and each section falls back to a fresh default object.
 */
package com.belvofen.webtv.client.api.entities.config;

import java.io.Serializable;

public class Ui implements Serializable {
    private String theme;
    private Tv tv;
    private MoviesConfiguration movies;
    private TvShowsConfiguration tvshows;

    public String getTheme() {
        return (theme == null) ? "zaaptv" : theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * The default Tv is built on every call and not kept, so changes made to it are lost while tv
     * is null. Movies and tvShows work the same way.
     */
    public Tv getTv() {
        return (tv == null) ? new Tv() : tv;
    }

    public void setTv(Tv tv) {
        this.tv = tv;
    }

    public MoviesConfiguration getMovies() {
        return (movies == null) ? new MoviesConfiguration() : movies;
    }

    public void setMovies(MoviesConfiguration movies) {
        this.movies = movies;
    }

    public TvShowsConfiguration getTvShows() {
        return (tvshows == null) ? new TvShowsConfiguration() : tvshows;
    }

    public void setTvShows(TvShowsConfiguration tvshows) {
        this.tvshows = tvshows;
    }
}
