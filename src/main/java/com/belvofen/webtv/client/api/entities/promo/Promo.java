package com.belvofen.webtv.client.api.entities.promo;

import com.belvofen.webtv.client.api.entities.common.Identifiable;
import com.belvofen.webtv.client.api.entities.common.ObjectId;
import com.belvofen.webtv.client.api.entities.common.Picture;
import com.belvofen.webtv.client.api.entities.common.PromoOption;
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.MediaClip;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Promo does not override equals or hashCode. Two instances with the same id are unequal, and a
 * set of promos keeps both. Only title and the collections have null defaults. The other getters
 * return the raw field, which may be null.
 */
public class Promo implements Identifiable<String> {
    /**
     * Read from the JSON key "_id". Unlike the other entities, getId here returns null when the id
     * is absent.
     */
    @SerializedName("_id")
    private String id;

    /**
     * <b>The generic title</b> can be displayed in any application screen.
     */
    protected String title;

    /**
     * A short subtitle of the promotion program or text.
     */
    private String subtitle;

    /**
     * A more detailed description of the promotion.
     */
    private String description;

    /**
     * A subjective number used to sort entities.
     * The field defines the promotion order displayed in the application.
     */
    private int order;

    /**
     * The type of promotion.
     */
    private PromoType type;

    /**
     * The current status of the promotion.
     */
    private PromoStatus status;

    /* DateTime fields */
    /**
     * The promotion creation date and time.
     */
    private Date created;

    /**
     * The promotion activation date and time.
     */
    private Date activated;

    /**
     * The promotion update date and time.
     */
    private Date updated;

    /**
     * The promotion expiration date and time.
     */
    private Date expires;

    /* Collection */
    /**
     * A list of the promotion background images.
     */
    private Set<Picture> backgrounds;

    /**
     * A list of the promotion images.
     */
    private Set<Picture> images;

    /**
     * A list of the promotion sources.
     */
    private Set<MediaClip> sources;

    /**
     * The promotion options.
     */
    private PromoOption options;

    /**
     * The list of identifiers of packages associated with the promotion.
     */
    private Set<ObjectId> packages;

    /**
     * A list of tags for promotion.
     */
    private Set<String> tags;

    /**
     * A list of keywords for promotion.
     */
    private Set<String> keywords;

    /* Constructors */
    public Promo() {
    }

    /**
     * Only title, type and status are set here. Dates, options and text fields stay null and order
     * stays 0. The collection getters still return empty sets.
     */
    public Promo(String title, PromoType type, PromoStatus status) {
        this.title = title;
        this.type = type;
        this.status = status;
    }

    /* Getters / Setters */
    /**
     * @return the unique identifier of the entity
     */
    @Override
    public String getId() {
        // This may return null. Callers must check it before using the id as a key.
        return id;
    }

    /**
     * @param id the new unique identifier for the entity
     */
    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the generic title can be displayed in any application screen.
     */
    public String getTitle() {
        // A null title reads as "". Subtitle and description have no such default.
        return title == null ? "" : title;
    }

    /**
     * @param title the new generic title can be displayed in any application screen.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return a short subtitle of the promotion program or text.
     */
    public String getSubtitle() {
        // This returns null when no subtitle was given.
        return subtitle;
    }

    /**
     * @param subtitle the new short subtitle of the program or text.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * @return a more detailed description of the promotion.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the new more detailed description of the promotion.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return a subjective number used to sort entities.
     * The field defines the promotion order displayed in the application.
     */
    public int getOrder() {
        // order reads as 0 when absent, so unnumbered promos sort together.
        return order;
    }

    /**
     * @param order the new subjective number used to sort entities.
     * The field defines the promotion order displayed in the application.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * @return the type of promotion.
     */
    public PromoType getType() {
        // There is no default type. A null is returned when it is absent or when the value matches
        // no PromoType.
        return type;
    }

    /**
     * @param type the new type of promotion.
     */
    public void setType(PromoType type) {
        this.type = type;
    }

    /**
     * @return the current status of the promotion.
     */
    public PromoStatus getStatus() {
        // There is no default status, so this may return null.
        return status;
    }

    /**
     * @param status the new current status of the promotion.
     */
    public void setStatus(PromoStatus status) {
        this.status = status;
    }

    /**
     * @return the promotion creation date and time.
     */
    public Date getCreated() {
        // All four date getters return the raw field, and it may be null. There is no fallback to
        // the current time as in Subscription.
        return created;
    }

    /**
     * @param created the new promotion creation date and time.
     */
    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * @return the promotion activation date and time.
     */
    public Date getActivated() {
        return activated;
    }

    /**
     * @param activated the new promotion activation date and time.
     */
    public void setActivated(Date activated) {
        this.activated = activated;
    }

    /**
     * @return the promotion update date and time.
     */
    public Date getUpdated() {
        return updated;
    }

    /**
     * @param updated the new promotion update date and time.
     */
    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    /**
     * @return the promotion expiration date and time.
     */
    public Date getExpires() {
        return expires;
    }

    /**
     * @param expires the new promotion expiration date and time.
     */
    public void setExpires(Date expires) {
        this.expires = expires;
    }

    /**
     * @return the list of the promotion background images.
     */
    public Set<Picture> getBackgrounds() {
        // The empty set returned for a null field is not stored. Adding to it leaves the promo
        // unchanged. The same holds for the other collection getters.
        return backgrounds == null ? new LinkedHashSet<>() : backgrounds;
    }

    /**
     * @param backgrounds the new list of the promotion background images.
     */
    public void setBackgrounds(Set<Picture> backgrounds) {
        this.backgrounds = backgrounds;
    }

    /**
     * @return the list of the promotion images.
     */
    public Set<Picture> getImages() {
        return images == null ? new LinkedHashSet<>() : images;
    }

    /**
     * @param images the new list of the promotion images.
     */
    public void setImages(Set<Picture> images) {
        this.images = images;
    }

    /**
     * @return the list of the promotion sources.
     */
    public Set<MediaClip> getSources() {
        return sources == null ? new LinkedHashSet<>() : sources;
    }

    /**
     * @param mediaClips the new list of the promotion sources.
     */
    public void setSources(Set<MediaClip> mediaClips) {
        // The parameter is named mediaClips but it fills sources, which getSources returns.
        this.sources = mediaClips;
    }

    /**
     * @return the options.
     */
    public PromoOption getOptions() {
        // This may return null when the promo has no options.
        return options;
    }

    /**
     * @param options the new options.
     */
    public void setOptions(PromoOption options) {
        this.options = options;
    }

    /**
     * @return the list of identifiers of packages associated with the promotion.
     */
    public Set<ObjectId> getPackages() {
        return packages == null ? new LinkedHashSet<>() : packages;
    }

    /**
     * @param packages the new list of identifiers of packages associated with the promotion.
     */
    public void setPackages(Set<ObjectId> packages) {
        this.packages = packages;
    }

    /**
     * @return the list of tags for promotion.
     */
    public Set<String> getTags() {
        return tags == null ? new LinkedHashSet<>() : tags;
    }

    /**
     * @param tags the new list of tags for promotion.
     */
    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    /**
     * @return the list of keywords for promotion.
     */
    public Set<String> getKeywords() {
        return keywords == null ? new LinkedHashSet<>() : keywords;
    }

    /**
     * @param keywords the new list of keywords for promotion.
     */
    public void setKeywords(Set<String> keywords) {
        this.keywords = keywords;
    }
}
