/*
 * Holds the metadata of a video title and serves as the base of the season and episode types.
 * Optional numbers are kept boxed so that absence survives parsing. Getters hide that absence:
 * numbers come back as 0, and collections come back as the stored instance or a new empty one that
 * is not kept, so adding to an empty result changes nothing. Equality and hashing use the id
 * alone, with a missing id read as "".
 */
package com.belvofen.webtv.client.api.entities.contentitem.videotitle;

import com.belvofen.webtv.client.api.entities.common.Picture;
import com.belvofen.webtv.client.api.entities.contentitem.ContentItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class VideoTitle extends ContentItem {

    /**
     * The annotations map the JSON keys "_id" and "type" onto these two fields.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("type")
    private TitleType      titleType;
    private String         plot;
    private Set<Picture>   backgrounds;
    private Set<Cast>      cast;
    private Set<String>    directors;
    /**
     * Boxed, so a missing value stays null after parsing until the getters turn it into 0.
     */
    private Integer        episode;
    private Set<String>    filmingLocations;
    private MpaaRating     mpaaRating;
    private String         plotSimple;
    private Set<Picture>   posters;
    private Set<String>    producers;
    private Double         rating;
    private Long           runtime;
    private List<Picture>  screenshots;
    private Integer        season;
    private Set<MediaClip> sources;
    private VideoTitleStatus status;
    private Set<String>      studios;
    private String           synopsis;
    private List<MediaClip>  trailers;
    private Integer          year;
    /**
     * Primitive, so it is 0 when absent and its getter needs no null handling.
     */
    private int              pgRating;

    public VideoTitle() {
    }

    /**
     * A null source yields null fields, a pgRating of 0 and empty HashSets passed to the inherited
     * collection setters. Fields assigned directly share the source's objects, so a change to a
     * copied Set or List shows in both titles.
     */
    public VideoTitle(VideoTitle item) {
        id = item != null ? item.id : null;
        titleType = item != null ? item.titleType : null;
        plot = item != null ? item.plot : null;
        backgrounds = item != null ? item.backgrounds : null;
        cast = item != null ? item.cast : null;
        directors = item != null ? item.directors : null;
        episode = item != null ? item.episode : null;
        filmingLocations = item != null ? item.filmingLocations : null;
        mpaaRating = item != null ? item.mpaaRating : null;
        plotSimple = item != null ? item.plotSimple : null;
        posters = item != null ? item.posters : null;
        producers = item != null ? item.producers : null;
        rating = item != null ? item.rating : null;
        runtime = item != null ? item.runtime : null;
        screenshots = item != null ? item.screenshots : null;
        season = item != null ? item.season : null;
        sources = item != null ? item.sources : null;
        status = item != null ? item.status : null;
        studios = item != null ? item.studios : null;
        synopsis = item != null ? item.synopsis : null;
        trailers = item != null ? item.trailers : null;
        year = item != null ? item.year : null;
        // title is an inherited field and is copied directly rather than through a setter.
        title = item != null ? item.title : null;
        pgRating = item != null ? item.pgRating : 0;
        setPackages(item != null ? item.getPackages() : new HashSet<>());
        setGenres(item != null ? item.getGenres() : new HashSet<>());
        setCategories(item != null ? item.getCategories() : new HashSet<>());
        setCountries(item != null ? item.getCountries() : new HashSet<>());
        setLanguages(item != null ? item.getLanguages() : new HashSet<>());
        setTags(item != null ? item.getTags() : new HashSet<>());
        setKeywords(item != null ? item.getKeywords() : new HashSet<>());
    }

    @Override
    public String getId() {
        return id != null ? id : "";
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public TitleType getTitleType() {
        return titleType;
    }

    public void setTitleType(TitleType titleType) {
        this.titleType = titleType;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getPlotSimple() {
        return plotSimple;
    }

    public void setPlotSimple(String plotSimple) {
        this.plotSimple = plotSimple;
    }

    /**
     * Missing season, episode, year, runtime and rating all read as 0, so a caller cannot tell an
     * unset value from a real 0.
     */
    public int getSeason() {
        return season != null ? season : 0;
    }

    /**
     * These setters take primitives, so once a value is set, the field can no longer read as
     * absent.
     */
    public void setSeason(int season) {
        this.season = season;
    }

    public int getEpisode() {
        return episode != null ? episode : 0;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    /**
     * Runtime is held in seconds; getRuntimeMillis converts it, so 5400 becomes 5400000.
     */
    public long getRuntime() {
        return runtime != null ? runtime : 0;
    }

    public long getRuntimeMillis() {
        return TimeUnit.SECONDS.toMillis(getRuntime());
    }

    public void setRuntime(long runtime) {
        this.runtime = runtime;
    }

    public int getYear() {
        return year != null ? year : 0;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public double getRating() {
        return rating != null ? rating : 0;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public MpaaRating getMpaaRating() {
        return mpaaRating;
    }

    public void setMpaaRating(MpaaRating mpaaRating) {
        this.mpaaRating = mpaaRating;
    }

    public VideoTitleStatus getStatus() {
        return status;
    }

    public void setStatus(VideoTitleStatus status) {
        this.status = status;
    }

    public Set<String> getFilmingLocations() {
        return filmingLocations != null ? filmingLocations : new LinkedHashSet<>();
    }

    public void setFilmingLocations(Set<String> filmingLocations) {
        this.filmingLocations = filmingLocations;
    }

    public Set<String> getStudios() {
        return studios != null ? studios : new LinkedHashSet<>();
    }

    public void setStudios(Set<String> studios) {
        this.studios = studios;
    }

    public Set<String> getProducers() {
        return producers != null ? producers : new LinkedHashSet<>();
    }

    public void setProducers(Set<String> producers) {
        this.producers = producers;
    }

    public Set<String> getDirectors() {
        return directors != null ? directors : new LinkedHashSet<>();
    }

    public void setDirectors(Set<String> directors) {
        this.directors = directors;
    }

    public Set<Cast> getCast() {
        return cast != null ? cast : new LinkedHashSet<>();
    }

    public void setCast(Set<Cast> cast) {
        this.cast = cast;
    }

    /**
     * Posters, backgrounds and sources are sets, so duplicates are judged by the element type's
     * equals.
     */
    public Set<Picture> getPosters() {
        return posters != null ? posters : new LinkedHashSet<>();
    }

    public void setPosters(Set<Picture> posters) {
        this.posters = posters;
    }

    public Set<Picture> getBackgrounds() {
        return backgrounds != null ? backgrounds : new LinkedHashSet<>();
    }

    public void setBackgrounds(Set<Picture> backgrounds) {
        this.backgrounds = backgrounds;
    }

    /**
     * Screenshots and trailers are lists, so unlike the sets they keep both order and duplicates.
     */
    public List<Picture> getScreenshots() {
        return screenshots != null ? screenshots : new ArrayList<>();
    }

    public void setScreenshots(List<Picture> screenshots) {
        this.screenshots = screenshots;
    }

    public Set<MediaClip> getSources() {
        return sources != null ? sources : new LinkedHashSet<>();
    }

    public void setSources(Set<MediaClip> sources) {
        this.sources = sources;
    }

    public List<MediaClip> getTrailers() {
        return trailers != null ? trailers : new ArrayList<>();
    }

    public void setTrailers(List<MediaClip> trailers) {
        this.trailers = trailers;
    }

    /**
     * Any subclass with the same id counts as equal, so a season and an episode sharing an id are
     * equal. Two titles without ids are also equal, because both read as "".
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof VideoTitle) {
            VideoTitle title = (VideoTitle)o;

            return title.getId().equals(getId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, so equal titles always produce the same hash.
        return getId().hashCode();
    }

    public int getPGRating() {
        return pgRating;
    }

    public void setPGRating(int pgRating) {
        this.pgRating = pgRating;
    }
}
