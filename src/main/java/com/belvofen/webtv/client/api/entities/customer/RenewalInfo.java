package com.belvofen.webtv.client.api.entities.customer;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a customer renews a subscription: phone numbers and a link.
 */
public class RenewalInfo {
    private List<String> phones;
    private String link;

    public List<String> getPhones() {
        return (phones == null) ? new ArrayList<>() : phones;
    }

    public String getLink() {
        return (link == null) ? "" : link;
    }
}
