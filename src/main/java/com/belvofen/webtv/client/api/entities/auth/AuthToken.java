/*
 * Holds a token response as Gson reads it, mapping the snake_case JSON keys to fields.
 */
package com.belvofen.webtv.client.api.entities.auth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of an OAuth token response. The string getters return "" in place of null.
 */
public class AuthToken implements Serializable {
    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Stays 0 when the response omits expires_in.
     */
    @SerializedName("expires_in")
    private float expiresIn;

    public String getTokenType() {
        return (tokenType == null) ? "" : tokenType;
    }

    public String getAccessToken() {
        return (accessToken == null) ? "" : accessToken;
    }

    /**
     * A response without refresh_token yields "" here, so an empty string, not null, marks the
     * token as absent.
     */
    public String getRefreshToken() {
        return (refreshToken == null) ? "" : refreshToken;
    }

    public float getExpiresIn() {
        return expiresIn;
    }
}
