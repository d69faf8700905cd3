package com.belvofen.webtv.client.api.entities.common;

import java.io.Serializable;

/**
 * A reference to another entity by its id.
 */
public class ObjectId implements Serializable {
    private String id;

    public ObjectId(String id) {
        this.id = id;
    }

    public String getId() {
        return (id == null) ? "" : id;
    }

    @Override
    public String toString() {
        return getId();
    }
}
