/*
 * Null-tolerant helpers: two nulls count as equal, and a null object hashes to 0.
 */
package com.belvofen.webtv.client.api.entities.utils;

public class Objects {
    public static boolean equals(Object obj1, Object obj2) {
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    public static int hashCode(Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }
}
