/*
 * Three-way int comparison giving -1, 0 or 1, using comparisons rather than subtraction.
 */
package com.belvofen.webtv.client.api.entities.utils;

public class Integers {
    public static int compare(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
