package com.belvofen.webtv.client.api.entities.auth;

/**
 * The sign-up flows, each usable as an AuthMethod.
 */
public enum SignUpMethod implements AuthMethod {
    EMAIL
}
