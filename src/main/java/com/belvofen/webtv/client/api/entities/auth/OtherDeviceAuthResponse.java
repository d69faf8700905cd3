package com.belvofen.webtv.client.api.entities.auth;

import com.google.gson.annotations.SerializedName;

/**
 * The address another device opens to sign this one in, and how many seconds it stays valid.
 */
public class OtherDeviceAuthResponse {
    @SerializedName("expires_in")
    private long expiresIn;

    private String uri;

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getUri() {
        return (uri == null) ? "" : uri;
    }
}
