package com.belvofen.webtv.client.api.entities.productsservices.service;

import com.belvofen.webtv.client.api.entities.contentgroup.ContentType;

import java.io.Serializable;

/**
 * A service of the customer: what it serves and the service spec whose content it opens.
 */
public class Service implements Serializable {
    private ServiceType serviceType;
    private ContentType contentType;
    private String serviceSpec;

    public ServiceType getServiceType() {
        return serviceType;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getServiceSpec() {
        return serviceSpec;
    }
}
