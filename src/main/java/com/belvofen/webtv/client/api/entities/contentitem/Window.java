package com.belvofen.webtv.client.api.entities.contentitem;

/**
 * The catch-up window of a channel in milliseconds; null when absent.
 */
public class Window {
    private Long window;

    public Long getWindow() {
        return window;
    }
}
