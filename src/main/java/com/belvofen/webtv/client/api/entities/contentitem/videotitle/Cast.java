/*
 * Holds one cast member's name; getName returns null when absent.
 */
package com.belvofen.webtv.client.api.entities.contentitem.videotitle;

import java.io.Serializable;

/**
 * A cast member.
 */
public class Cast implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
