package com.belvofen.webtv.client.api.entities.config;

import java.io.Serializable;

/**
 * UI settings of the TV shows section.
 */
public class TvShowsConfiguration implements Serializable {
    private Catalog catalog;

    public Catalog getCatalog() {
        return (catalog == null) ? new Catalog() : catalog;
    }

    public static class Catalog implements Serializable {
        private String sort;

        /**
         * The default sort of the catalog, "title" when absent.
         */
        public String getSort() {
            return (sort == null) ? "title" : sort;
        }
    }
}
