package com.belvofen.webtv.client.api.entities.common;

/**
 * An entity with a unique identifier.
 */
public interface Identifiable<T> {
    T getId();

    void setId(T id);
}
