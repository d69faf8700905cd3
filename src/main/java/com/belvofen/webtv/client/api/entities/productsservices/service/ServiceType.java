/*
 * Declares five fixed service kinds as enum constants, with no fields or behavior.
 */
package com.belvofen.webtv.client.api.entities.productsservices.service;

public enum ServiceType {
    LIVE_TV,
    CATCHUP_TV,
    RADIO,
    VOD,
    APPS
}
