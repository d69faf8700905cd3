package com.belvofen.webtv.client.api.entities.common;

import com.belvofen.webtv.client.api.entities.utils.Objects;

import java.io.Serializable;

/**
 * An image; path is relative to the content URL of the config until callers prefix it.
 */
public class Picture implements Serializable {
    private String path;

    public String getPath() {
        return (path == null) ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Picture && Objects.equals(path, ((Picture) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
