/*
 * Shared base of the content entities. Subclasses fill the protected title, and each of the seven
 * sets of group ids has a getter with a fallback and a plain setter. The fallback is a fresh set
 * on every call, so getTags().add("x") on an item without tags changes nothing. Additions must go
 * through setTags with a set the caller holds.
 */
package com.belvofen.webtv.client.api.entities.contentitem;

import com.belvofen.webtv.client.api.entities.common.Identifiable;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base of titles and channels: the title and the ids of the groups the item belongs to. A missing
 * set reads as a new empty set that is not stored.
 */
public abstract class ContentItem implements Identifiable<String>, Serializable {
    /**
     * A title a subclass sets is read back through getTitle, which turns null into "".
     */
    protected String title;
    private Set<String> packages;
    private Set<String> genres;
    private Set<String> categories;
    private Set<String> countries;
    private Set<String> languages;
    private Set<String> tags;
    private Set<String> keywords;

    public String getTitle() {
        return (title == null) ? "" : title;
    }

    public Set<String> getPackages() {
        return (packages == null) ? new LinkedHashSet<>() : packages;
    }

    /**
     * Stores the given set itself, not a copy, so later changes to it show through the getter.
     * Passing null brings back the empty fallback.
     */
    public void setPackages(Set<String> packages) {
        this.packages = packages;
    }

    public Set<String> getGenres() {
        return (genres == null) ? new LinkedHashSet<>() : genres;
    }

    public void setGenres(Set<String> genres) {
        this.genres = genres;
    }

    public Set<String> getCategories() {
        return (categories == null) ? new LinkedHashSet<>() : categories;
    }

    public void setCategories(Set<String> categories) {
        this.categories = categories;
    }

    public Set<String> getCountries() {
        return (countries == null) ? new LinkedHashSet<>() : countries;
    }

    public void setCountries(Set<String> countries) {
        this.countries = countries;
    }

    public Set<String> getLanguages() {
        return (languages == null) ? new LinkedHashSet<>() : languages;
    }

    public void setLanguages(Set<String> languages) {
        this.languages = languages;
    }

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
}
