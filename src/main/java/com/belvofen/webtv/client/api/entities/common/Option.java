package com.belvofen.webtv.client.api.entities.common;

import java.io.Serializable;

/**
 * Base of the option types.
 */
public class Option implements Serializable {
}
