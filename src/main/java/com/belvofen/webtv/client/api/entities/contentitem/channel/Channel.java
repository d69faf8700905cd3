/*
 * Holds one channel as Gson reads it from JSON, with the key "_id" filling id. The getters stand
 * in for absent values: id and description read as empty strings, and the logo and background sets
 * read as a new empty LinkedHashSet that is not stored, so anything added to it is lost. Status
 * has no default and stays null when absent.
 */
package com.belvofen.webtv.client.api.entities.contentitem.channel;

import com.belvofen.webtv.client.api.entities.common.Picture;
import com.belvofen.webtv.client.api.entities.contentitem.ContentItem;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A channel. offset is its time shift in seconds; created reads as the epoch when absent.
 */
public class Channel extends ContentItem {
    @SerializedName("_id")
    protected String id;
    protected String description;
    protected String status;
    protected int number;
    protected double rating;
    private int offset;
    private int pgRating;
    private Date created;
    private Set<Picture> logos;
    private Set<Picture> backgrounds;

    @Override
    public String getId() {
        // Null reads as an empty string, so callers can compare or key by id without a null check.
        return (id == null) ? "" : id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return (description == null) ? "" : description;
    }

    public String getStatus() {
        return status;
    }

    public int getNumber() {
        return number;
    }

    public double getRating() {
        return rating;
    }

    public int getOffset() {
        return offset;
    }

    public int getPgRating() {
        return pgRating;
    }

    public Date getCreated() {
        return (created == null) ? new Date(0) : created;
    }

    public Set<Picture> getLogos() {
        // A fresh set on each call while the field is null.
        return (logos == null) ? new LinkedHashSet<>() : logos;
    }

    public Set<Picture> getBackgrounds() {
        return (backgrounds == null) ? new LinkedHashSet<>() : backgrounds;
    }
}
