/*
 * Holds a country as Gson reads it from JSON, with the key "_id" filling id. Id and commonName
 * read as empty strings when null, and images reads as a new empty set that is not stored.
 * Equality and hashing use only the raw id field, so two countries with the same id are equal
 * whatever their names or images.
 */
package com.belvofen.webtv.client.api.entities.dictionary.country;

import com.belvofen.webtv.client.api.entities.common.Identifiable;
import com.belvofen.webtv.client.api.entities.common.Picture;
import com.belvofen.webtv.client.api.entities.utils.Objects;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A country with its official and common names and its images; equal by id.
 */
public class Country implements Identifiable<String>, Serializable {
    @SerializedName("_id")
    private String id;

    private String name;

    private String commonName;

    private Set<Picture> images;

    @Override
    public String getId() {
        return (id == null) ? "" : id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCommonName() {
        return (commonName == null) ? "" : commonName;
    }

    public Set<Picture> getImages() {
        return (images == null) ? new LinkedHashSet<>() : images;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the field, not getId. Keep hashCode on the same field, and do not call setId on
        // a country while it sits in a hash-based set or map.
        return o instanceof Country && Objects.equals(id, ((Country) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
