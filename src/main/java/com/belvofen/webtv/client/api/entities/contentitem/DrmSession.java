/*
 * Gson reads both fields. The licence URI is returned as stored and may be null. Absent headers
 * read as a new empty map that is not kept.
 */
package com.belvofen.webtv.client.api.entities.contentitem;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where and with which headers a DRM licence is requested.
 */
public class DrmSession implements Serializable {
    private String licenseUri;
    private Map<String, String> licenseHeaders;

    public String getLicenseUri() {
        return licenseUri;
    }

    public Map<String, String> getLicenseHeaders() {
        return (licenseHeaders == null) ? new LinkedHashMap<>() : licenseHeaders;
    }
}
