package com.belvofen.webtv.client.api.entities.common;

/**
 * The device limit the server reports when too many devices play at once; total -1 means no limit.
 */
public class ContentLimits {
    private int total;

    public ContentLimits(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContentLimits && ((ContentLimits) o).total == total;
    }

    @Override
    public int hashCode() {
        return total;
    }
}
