package com.belvofen.webtv.client.api;

public final class R {
    private R() {
        // Empty constructor to prevent instantiating.
    }
}
