package com.belvofen.webtv.client.api.entities.customer;

import java.io.Serializable;

/**
 * An invoice of a subscription.
 */
public class Invoice implements Serializable {
}
