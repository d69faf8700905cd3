package com.belvofen.webtv.client.api.entities.customer.device;

/**
 * Sent to the server by constant name.
 */
public enum DeviceType {
    TV,
    STB,
    MOBILE,
    TABLET
}
