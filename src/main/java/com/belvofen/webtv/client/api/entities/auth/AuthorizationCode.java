/*
 * Gson-mapped holder for a device-code sign-in response. The serialized names map snake_case JSON
 * keys onto these fields, and the string getters turn a missing value into an empty string.
 * getAuthorizationUrl then joins the verification URL and user code into one link.
 */
package com.belvofen.webtv.client.api.entities.auth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthorizationCode implements Serializable {
    @SerializedName("device_code")
    private String deviceCode;

    @SerializedName("user_code")
    private String userCode;

    @SerializedName("verification_url")
    private String verificationUrl;

    @SerializedName("expires_in")
    private float expiresIn;

    @SerializedName("interval")
    private int interval;

    public String getDeviceCode() {
        return (deviceCode == null) ? "" : deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getUserCode() {
        return (userCode == null) ? "" : userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getVerificationUrl() {
        return (verificationUrl == null) ? "" : verificationUrl;
    }

    public void setVerificationUrl(String verificationUrl) {
        this.verificationUrl = verificationUrl;
    }

    public float getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(float expiresIn) {
        this.expiresIn = expiresIn;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * With verificationUrl "v" and userCode "AB12" this yields "v?userCode=AB12". Null parts
     * become empty strings, so two nulls give "?userCode=". The user code is inserted without URL
     * encoding.
     */
    public String getAuthorizationUrl() {
        return String.format("%s?userCode=%s", getVerificationUrl(), getUserCode());
    }
}
