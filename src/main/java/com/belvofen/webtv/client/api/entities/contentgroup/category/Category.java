/*
 * A content group placed in a tree. Each category keeps its parent's id and a path made of its
 * ancestors' ids joined by "#". setParent needs this category's id set first, and a parent that
 * already has an id and a path. Equality and hashing use only the id.
 */
package com.belvofen.webtv.client.api.entities.contentgroup.category;

import com.belvofen.webtv.client.api.entities.common.ObjectId;
import com.belvofen.webtv.client.api.entities.contentgroup.ContentGroup;
import com.belvofen.webtv.client.api.entities.utils.Objects;
import com.belvofen.webtv.client.api.entities.utils.StringUtils;

import java.io.Serializable;

public class Category extends ContentGroup implements Serializable {
    private static final long serialVersionUID = 7958897418334735692L;

    private ObjectId parent;

    private String path;

    /**
     * The path starts equal to the empty id; setParent rebuilds it from the current id.
     */
    public Category() {
        setId("");
        setPath(getId());
    }

    public Category(String title) {
        this();
        this.title = title;
    }

    public ObjectId getParent() {
        return parent;
    }

    public void setParent(Category parent) {
        if (StringUtils.isBlank(getId())) {
            throw new IllegalArgumentException("id");
        }

        if (parent != null) {
            if (StringUtils.isBlank(parent.getId())) {
                throw new IllegalArgumentException("parent.id");
            }

            if (StringUtils.isBlank(parent.getPath())) {
                throw new IllegalArgumentException("parent.path");
            }
        }

        this.parent = (parent == null) ? null : new ObjectId(parent.getId());
        // For a parent with path "root#news" and this id "sport", the path becomes
        // "root#news#sport". A null parent clears the parent and leaves the path as just the id.
        final String parentPath = (parent == null) ? "" : parent.getPath() + "#";
        setPath(parentPath + getId());
    }

    public String getPath() {
        return path;
    }

    protected void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Category that = (Category) o;
        return Objects.equals(getId(), that.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    @Override
    public String toString() {
        return String.format("Category{%s, parent='%s', path='%s'}", super.toString(), parent, path);
    }
}
