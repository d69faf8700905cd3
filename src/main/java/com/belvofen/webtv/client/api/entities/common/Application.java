/*
 * Serializable catalogue entry for an application, filled by Gson from JSON. The id getter and all
 * five set getters never return null: a missing id becomes an empty string and a missing set
 * becomes a new empty LinkedHashSet. Title, developer, url and type have no such fallback and may
 * be null.
 */
package com.belvofen.webtv.client.api.entities.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class Application implements Serializable {
    /**
     * Maps the JSON key "_id" onto this field.
     */
    @SerializedName("_id")
    private String id;

    private String title;

    private String developer;

    private String url;

    private ApplicationType type;

    private Set<String> tags;

    private Set<String> keywords;

    private Set<Picture> icons;

    private Set<String> categories;

    private Set<String> platforms;

    public String getId() {
        return (id == null) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ApplicationType getType() {
        return type;
    }

    public void setType(ApplicationType type) {
        this.type = type;
    }

    /**
     * The fallback set is created on each call and never stored, so adding to it while tags is
     * null leaves the object unchanged; use setTags to attach a collection. The other set getters
     * below behave the same way.
     */
    public Set<String> getTags() {
        return (tags == null) ? new LinkedHashSet<>() : tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public Set<String> getKeywords() {
        return (keywords == null) ? new LinkedHashSet<>() : keywords;
    }

    public void setKeywords(Set<String> keywords) {
        this.keywords = keywords;
    }

    public Set<Picture> getIcons() {
        return (icons == null) ? new LinkedHashSet<>() : icons;
    }

    public void setIcons(Set<Picture> icons) {
        this.icons = icons;
    }

    public Set<String> getCategories() {
        return (categories == null) ? new LinkedHashSet<>() : categories;
    }

    public void setCategories(Set<String> categories) {
        this.categories = categories;
    }

    public Set<String> getPlatforms() {
        return (platforms == null) ? new LinkedHashSet<>() : platforms;
    }

    public void setPlatforms(Set<String> platforms) {
        this.platforms = platforms;
    }
}
