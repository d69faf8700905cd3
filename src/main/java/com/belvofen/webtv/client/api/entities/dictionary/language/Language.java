package com.belvofen.webtv.client.api.entities.dictionary.language;

import com.belvofen.webtv.client.api.entities.common.Identifiable;
import com.belvofen.webtv.client.api.entities.common.Picture;
import com.belvofen.webtv.client.api.entities.utils.Objects;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A language with its ISO 639-1 and ISO 639-2/T codes.
 */
public class Language implements Identifiable<String>, Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 7545948622140520975L;

    /**
     * ISO 639-1 two-Latter Language Code (ISO 639-2 Quick overview)
     */
    @SerializedName("alpha2")
    private String alpha2;

    /**
     * ISO 639-2/T three-Latter Language Code (ISO 639-2 Quick overview)
     */
    @SerializedName("alpha3")
    private String alpha3;

    /**
     * Unique identifier.
     */
    @SerializedName("_id")
    private String id;

    /**
     * The images of language.
     */
    private Set<Picture> images;

    /**
     * English name for the Language.
     */
    @SerializedName("name")
    private String name;

    /**
     * Display name for the Language.
     */
    @SerializedName("nativeName")
    private String nativeName;

    /**
     * There is no SerializedName here, so the JSON key is the field name. Order takes no part in
     * equals or hashCode.
     */
    private int order;

    public Language() {
    }

    /**
     * <b>Unique identifier.</b>
     *
     * @return the unique identifier of the entity
     */
    @Override
    public String getId() {
        // A null id reads as "". equals and hashCode still compare the raw field.
        return id == null ? "" : id;
    }

    /**
     * @param id the new unique identifier for the entity
     */
    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * <b>English name</b> for the Language.
     *
     * @return the English name for the Language.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * @param name the new English name for the Language.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * <b>Display name</b> for the Language.
     *
     * @return the display name for the Language.
     */
    public String getNativeName() {
        return nativeName == null ? "" : nativeName;
    }

    /**
     * @param nativeName the new display name for the Language.
     */
    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    /**
     * <b>ISO 639-1 two-Latter Language Code</b> (ISO 639-2 Quick overview)
     *
     * @return the ISO 639-1 two-Latter Language Code (ISO 639-2 Quick overview)
     */
    public String getAlpha2() {
        return alpha2 == null ? "" : alpha2;
    }

    /**
     * <b>ISO 639-1 two-Latter Language Code</b> (ISO 639-2 Quick overview)
     *
     * @param alpha2 the new ISO 639-1 two-Latter Language Code (ISO 639-2 Quick overview)
     */
    public void setAlpha2(String alpha2) {
        this.alpha2 = alpha2;
    }

    /**
     * <b>ISO 639-2/T three-Latter Language Code</b> (ISO 639-2 Quick overview)
     *
     * @return the ISO 639-2/T three-Latter Language Code (ISO 639-2 Quick overview)
     */
    public String getAlpha3() {
        return alpha3 == null ? "" : alpha3;
    }

    /**
     * <b>ISO 639-2/T three-Latter Language Code</b> (ISO 639-2 Quick overview)
     *
     * @param alpha3 the new ISO 639-2/T three-Latter Language Code (ISO 639-2 Quick overview)
     */
    public void setAlpha3(String alpha3) {
        this.alpha3 = alpha3;
    }

    /**
     * <b>The images</b> of language.
     *
     * @return the images of language.
     */
    public Set<Picture> getImages() {
        // The empty set returned for a null field is a fresh one and is not stored.
        return images == null ? new LinkedHashSet<>() : images;
    }

    /**
     * @param images the new images of language.
     */
    public void setImages(Set<Picture> images) {
        this.images = images;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // Language.
        if (o == null || getClass() != o.getClass()) return false;
        Language language = (Language) o;
        // Identity is the id alone. Names, codes, images and order are ignored.
        return Objects.equals(id, language.id);
    }

    @Override
    public int hashCode() {
        // This must hash the same field that equals compares, or sets and maps of languages break.
        return Objects.hashCode(id);
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
