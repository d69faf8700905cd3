package com.belvofen.webtv.client.api.entities.contentgroup.genre;

import com.belvofen.webtv.client.api.entities.contentgroup.ContentGroup;
import com.belvofen.webtv.client.api.entities.utils.Objects;

/**
 * A genre; equal to another genre with the same id.
 */
public class Genre extends ContentGroup {
    @Override
    public boolean equals(Object o) {
        return o instanceof Genre && Objects.equals(getId(), ((Genre) o).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
