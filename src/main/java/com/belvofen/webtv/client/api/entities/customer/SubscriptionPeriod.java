/*
 * Three constants for the unit a subscription period is counted in.
 */
package com.belvofen.webtv.client.api.entities.customer;

public enum SubscriptionPeriod {
    DAYS,
    MONTHS,
    YEARS
}
