package com.belvofen.webtv.client.api.entities.common;

/**
 * The kind of an application entry.
 */
public enum ApplicationType {
    ANDROID,
    WEB
}
