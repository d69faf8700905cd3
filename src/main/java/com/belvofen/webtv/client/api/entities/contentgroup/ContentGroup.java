/*
 * Base of the group entities Gson reads. The id comes from "_id". Getters turn absent strings into
 * "" and absent picture sets into new empty LinkedHashSets that are not stored.
 */
package com.belvofen.webtv.client.api.entities.contentgroup;

import com.belvofen.webtv.client.api.entities.common.Identifiable;
import com.belvofen.webtv.client.api.entities.common.Picture;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A named group of content (a category or genre) with its pictures and display order.
 */
public abstract class ContentGroup implements Identifiable<String>, Serializable {
    @SerializedName("_id")
    private String id;

    /**
     * Protected, so subclasses can read or set it directly.
     */
    protected String title;

    private Set<Picture> posters;

    private Set<Picture> backgrounds;

    /**
     * 0 when the JSON omits it.
     */
    private int order;

    @Override
    public String getId() {
        return (id == null) ? "" : id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return (title == null) ? "" : title;
    }

    public Set<Picture> getPosters() {
        return (posters == null) ? new LinkedHashSet<>() : posters;
    }

    public Set<Picture> getBackgrounds() {
        return (backgrounds == null) ? new LinkedHashSet<>() : backgrounds;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        // Formats the raw fields, so absent values print as null, e.g. "id='null', title='null'",
        // instead of the "" the getters give.
        return String.format("id='%s', title='%s'", id, title);
    }
}
