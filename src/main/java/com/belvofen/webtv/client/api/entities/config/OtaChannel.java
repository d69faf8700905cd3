package com.belvofen.webtv.client.api.entities.config;

import java.io.Serializable;

/**
 * An update channel the user may pick; url may be absent (then the platform-wide URL is used).
 */
public class OtaChannel implements Serializable {
    private String id;
    private String title;
    private String url;

    public String getId() {
        return (id == null) ? "" : id;
    }

    public String getTitle() {
        return (title == null) ? "" : title;
    }

    public String getUrl() {
        return url;
    }
}
