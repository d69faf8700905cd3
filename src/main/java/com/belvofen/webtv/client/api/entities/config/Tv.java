package com.belvofen.webtv.client.api.entities.config;

import java.io.Serializable;

/**
 * UI settings of the TV section.
 */
public class Tv implements Serializable {
}
