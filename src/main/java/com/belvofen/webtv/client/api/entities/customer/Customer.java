/*
 * Holds the signed-in customer as Gson reads it from JSON, with the key "_id" filling id. Id and
 * serviceProvider read as empty strings when null. Services and phones read as a new empty
 * ArrayList that is not stored, so changes made to it are lost. Username, the names, email,
 * address and created are returned as they are and may be null.
 */
package com.belvofen.webtv.client.api.entities.customer;

import com.belvofen.webtv.client.api.entities.common.Address;
import com.belvofen.webtv.client.api.entities.productsservices.service.Service;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The signed-in customer and the services of its subscriptions. Names, email, address and created
 * may be null.
 */
public class Customer implements Serializable {
    /**
     * Filled from the JSON key "_id", not "id".
     */
    @SerializedName("_id")
    private String id;
    private String serviceProvider;
    private List<Service> services;
    private String username;
    private String firstName;
    private String lastName;
    private String fullName;
    private String email;
    private List<String> phones;
    private Address address;
    private Date created;

    public String getId() {
        return (id == null) ? "" : id;
    }

    public String getServiceProvider() {
        return (serviceProvider == null) ? "" : serviceProvider;
    }

    public Collection<Service> getServices() {
        // Returned as a Collection, so callers get no index access. A fresh empty list on each
        // call while the field is null.
        return (services == null) ? new ArrayList<>() : services;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public List<String> getPhones() {
        return (phones == null) ? new ArrayList<>() : phones;
    }

    public Address getAddress() {
        return address;
    }

    public Date getCreated() {
        return created;
    }
}
