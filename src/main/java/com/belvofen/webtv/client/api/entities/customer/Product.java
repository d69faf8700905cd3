/*
 * Holds a product's title, description and picture spec. Description reads as an empty string when
 * null; title and productSpec may be null, so check productSpec before reading its pictures.
 */
package com.belvofen.webtv.client.api.entities.customer;

import com.belvofen.webtv.client.api.entities.common.Picture;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A product of a subscription; its spec carries the pictures. The spec may be null.
 */
public class Product implements Serializable {
    private String title;
    private String description;
    private ProductSpec productSpec;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return (description == null) ? "" : description;
    }

    public ProductSpec getProductSpec() {
        return productSpec;
    }

    /**
     * Both getters give a new empty LinkedHashSet on each call while their field is null, so edits
     * made to that set are not kept.
     */
    public static class ProductSpec implements Serializable {
        private Set<Picture> posters;
        private Set<Picture> backgrounds;

        public Set<Picture> getPosters() {
            return (posters == null) ? new LinkedHashSet<>() : posters;
        }

        public Set<Picture> getBackgrounds() {
            return (backgrounds == null) ? new LinkedHashSet<>() : backgrounds;
        }
    }
}
