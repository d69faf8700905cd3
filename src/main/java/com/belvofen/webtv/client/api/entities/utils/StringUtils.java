package com.belvofen.webtv.client.api.entities.utils;

public class StringUtils {
    // Returns true when the string is null or has only whitespace.
    public static boolean isBlank(String string) {
        // trim() strips only chars up to U+0020, so other Unicode spaces count as content.
        return string == null || string.trim().isEmpty();
    }
}
