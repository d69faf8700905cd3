package com.belvofen.webtv.client.api.entities.common;

/**
 * The public IP address the server sees for this device.
 */
public class Ip {
    private String ip;

    public String getIp() {
        return (ip == null) ? "" : ip;
    }
}
