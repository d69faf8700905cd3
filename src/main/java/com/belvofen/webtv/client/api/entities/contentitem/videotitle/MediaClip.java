package com.belvofen.webtv.client.api.entities.contentitem.videotitle;

import java.io.Serializable;

/**
 * A clip of a title, such as a trailer.
 */
public class MediaClip implements Serializable {
    private String title;
    private String description;

    public String getTitle() {
        return (title == null) ? "" : title;
    }

    public String getDescription() {
        return (description == null) ? "" : description;
    }
}
