/*
 * Pairs a content id with its kind, defaulting to an empty id and TV. These defaults apply both in
 * the no-argument constructor and in the getters whenever a field is null. The nested Type enum
 * maps its constants to JSON strings through Gson, and its toString gives the same strings.
 */
package com.belvofen.webtv.client.api.entities.common;

import com.google.gson.annotations.SerializedName;

public class ContentInfo {
    private String contentId;
    private Type contentType;

    public ContentInfo() {
        contentId = "";
        contentType = Type.TV;
    }

    /**
     * Arguments are stored as given; a null id or type is masked later by the getters' defaults.
     */
    public ContentInfo(String contentId, Type type) {
        this.contentType = type;
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId == null ? "" : contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Type getContentType() {
        return contentType == null ? Type.TV : contentType;
    }

    public void setContentType(Type contentType) {
        this.contentType = contentType;
    }

    public enum Type {
        @SerializedName("tv") TV,
        @SerializedName("vod") VOD,
        @SerializedName("tvShow") TV_SHOW,
        @SerializedName("catchUp") CATCHUP;

        public String toString() {
            switch (this) {
                case TV:
                    return "tv";
                case VOD:
                    return "vod";
                case TV_SHOW:
                    return "tvShow";
                case CATCHUP:
                    return "catchUp";
                default:
                    throw new IllegalArgumentException("Missing value");
            }
        }
    }
}
