/*
 * Lists three sign-in methods as AuthMethod constants.
 */
package com.belvofen.webtv.client.api.entities.auth;

public enum SignInMethod implements AuthMethod {
    VOUCHER,
    DEVICE_CODE,
    PASSWORD
}
