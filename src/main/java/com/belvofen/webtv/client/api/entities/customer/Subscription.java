package com.belvofen.webtv.client.api.entities.customer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An entity that contains information about user's subscription.
 */
public class Subscription implements Serializable {

    /**
     * Read from the JSON key "_id". The getter turns a missing value into an empty string, but
     * hashCode uses the raw field.
     */
    @SerializedName("_id")
    private String id;

    /**
     * The frequency of billing cycles. Default: 1.
     */
    private Integer billingCycle;

    /**
     * The subscription creation date and time.
     */
    private Date created;

    /**
     * The customer entity ID.
     */
    private String customer;

    /**
     * The length of the subscription.
     */
    private int duration;

    /**
     * The subscription expiration date and time.
     */
    private Date expires;

    /**
     * List of the subscription invoices.
     */
    private Set<Invoice> invoices;

    /**
     * The date of the next billing cycle.
     */
    private Date nextBillingCycle;

    /**
     * The number of billing cycles.
     */
    private int numberOfBillingCycles;

    /**
     * The offer ID.
     */
    private String offer;

    /**
     * The subscription payment date and time.
     */
    private Date paid;

    /**
     * The time period of the subscription.
     */
    private SubscriptionPeriod period;

    /**
     * List of products.
     */
    private Set<Product> products;

    /**
     * The Service Provider ID.
     */
    private String serviceProvider;

    /**
     * The current subscription status.
     */
    private SubscriptionStatus status;

    /**
     * The subscription update date and time.
     */
    private Date updated;

    public Subscription() {
    }

    /**
     * @return the unique identifier of the entity
     */
    public String getId() {
        // A null id reads as "", so callers never need a null check. The field itself stays null
        // until it is set.
        return id == null ? "" : id;
    }

    /**
     * @param id the new unique identifier for the entity
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the frequency of billing cycles. Default: 1.
     */
    public int getBillingCycle() {
        // The field is a boxed Integer so that an absent value stays null and reads as 1. The
        // primitive fields below, such as duration, read as 0 when absent.
        return billingCycle != null ? billingCycle : 1;
    }

    /**
     * @param billingCycle the new frequency of billing cycles. Default: 1.
     */
    public void setBillingCycle(int billingCycle) {
        this.billingCycle = billingCycle;
    }

    /**
     * @return the subscription creation date and time.
     */
    public Date getCreated() {
        // A missing creation date reads as the current time. A new Date is made on every call, so
        // two reads can differ by a few milliseconds.
        return created == null ? new Date() : created;
    }

    /**
     * @param created the new subscription creation date and time.
     */
    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * @return the customer entity ID.
     */
    public String getCustomer() {
        return customer == null ? "" : customer;
    }

    /**
     * @param customer the new customer entity ID.
     */
    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * @return the length of the subscription.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @param duration the new length of the subscription.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * @return the subscription expiration date and time.
     */
    public Date getExpires() {
        // A missing expiry also reads as "now". In isExpiring this makes the remaining time about
        // zero.
        return expires == null ? new Date() : expires;
    }

    /**
     * @param expires the new subscription expiration date and time.
     */
    public void setExpires(Date expires) {
        this.expires = expires;
    }

    /**
     * @return the list of the subscription invoices.
     */
    public Set<Invoice> getInvoices() {
        // The empty set returned for a null field is not stored. Adding to it leaves the
        // subscription unchanged.
        return invoices == null ? new LinkedHashSet<>() : invoices;
    }

    /**
     * @param invoices the new list of the subscription invoices.
     */
    public void setInvoices(Set<Invoice> invoices) {
        this.invoices = invoices;
    }

    /**
     * @return the date of the next billing cycle.
     */
    public Date getNextBillingCycle() {
        return nextBillingCycle == null ? new Date() : nextBillingCycle;
    }

    /**
     * @param nextBillingCycle the new date of the next billing cycle.
     */
    public void setNextBillingCycle(Date nextBillingCycle) {
        this.nextBillingCycle = nextBillingCycle;
    }

    /**
     * @return the number of billing cycles.
     */
    public int getNumberOfBillingCycles() {
        return numberOfBillingCycles;
    }

    /**
     * @param numberOfBillingCycles the new number of billing cycles.
     */
    public void setNumberOfBillingCycles(int numberOfBillingCycles) {
        this.numberOfBillingCycles = numberOfBillingCycles;
    }

    /**
     * @return the offer ID.
     */
    public String getOffer() {
        return offer == null ? "" : offer;
    }

    /**
     * @param offer the new offer ID.
     */
    public void setOffer(String offer) {
        this.offer = offer;
    }

    /**
     * @return the subscription payment date and time.
     */
    public Date getPaid() {
        return paid == null ? new Date() : paid;
    }

    /**
     * @param paid the new subscription payment date and time.
     */
    public void setPaid(Date paid) {
        this.paid = paid;
    }

    /**
     * @return the time period of the subscription.
     */
    public SubscriptionPeriod getPeriod() {
        // A missing period reads as MONTHS.
        return period == null ? SubscriptionPeriod.MONTHS : period;
    }

    /**
     * @param period the new time period of the subscription.
     */
    public void setPeriod(SubscriptionPeriod period) {
        this.period = period;
    }

    /**
     * @return the list of products.
     */
    public Set<Product> getProducts() {
        return products == null ? new LinkedHashSet<>() : products;
    }

    /**
     * @param products the new list of products.
     */
    public void setProducts(Set<Product> products) {
        this.products = products;
    }

    /**
     * @return the Service Provider ID.
     */
    public String getServiceProvider() {
        return serviceProvider == null ? "" : serviceProvider;
    }

    /**
     * @param serviceProvider the new Service Provider ID.
     */
    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * @return the current subscription status.
     */
    public SubscriptionStatus getStatus() {
        // A missing status reads as EXPIRED, so an incomplete record never looks active.
        return status == null ? SubscriptionStatus.EXPIRED : status;
    }

    /**
     * @param status the new current subscription status.
     */
    public void setStatus(SubscriptionStatus status) {
        this.status = status;
    }

    /**
     * @return the subscription update date and time.
     */
    public Date getUpdated() {
        return updated == null ? new Date() : updated;
    }

    /**
     * @param updated the new subscription update date and time.
     */
    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    /**
     * Two subscriptions are equal when their hash codes match. Equality therefore follows every
     * field listed in hashCode, not just the id.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || o != null
                && o instanceof Subscription
                && o.hashCode() == hashCode();
    }

    /**
     * Test subscription to be expiring soon
     *
     * @param percent the relative parameter that describes subscription expiring to be soon.<br/>
     *                The relative percent of subscription think to be expiring soon.
     *                If expected period in percentage of whole subscription length.
     *                The expected value is in the interval <0.0, 1.0>
     * @return {@code true} if the duration between of now and expiration days
     * is less then the entered percent of the whole validity period.
     * {@code false} otherwise.
     */
    public boolean isExpiring(double percent) {
        // Worked example: created at day 0, expires at day 100, now is day 90. Validity is 100
        // days and 10 days remain, so the ratio is 0.1. With percent 0.2 the result is true.
        long validityPeriod = getExpires().getTime() - getCreated().getTime();
        // This is a double so that the division below is floating point. A long divided by a long
        // would truncate most ratios to 0.
        double period = getExpires().getTime() - System.currentTimeMillis();
        double ratio = period / validityPeriod;
        // A subscription that has already expired gives a negative ratio, so the result is false.
        // When created equals expires the divisor is 0. The ratio is then an infinity or NaN, and
        // the result is always false.
        return ratio >= 0.0 && ratio <= percent;
    }

    /**
     * Raw fields are hashed, not the getter defaults, so a null field and its default hash
     * differently. The sets are hashed by content, so changing them changes the hash and equality.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{
                billingCycle,
                created,
                customer,
                duration,
                expires,
                invoices,
                nextBillingCycle,
                numberOfBillingCycles,
                offer,
                paid,
                period,
                products,
                serviceProvider,
                status,
                updated,
                id
        });
    }
}
