package com.belvofen.webtv.client.api.entities.auth;

/**
 * A way to sign in or sign up.
 */
public interface AuthMethod {
}
