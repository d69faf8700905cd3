// Stand-in for firebase-perf's HttpMetric: times one request and logs it locally; nothing is sent.
package com.google.firebase.perf;

import android.util.Log;

public class HttpMetric {
    private final String url;
    private final String method;
    private long startNanos;
    private int responseCode;
    private long requestSize;
    private long responseSize;
    private String contentType;

    HttpMetric(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public void start() {
        startNanos = System.nanoTime();
    }

    /**
     * Only writes the metric to the debug log under the tag "FirebasePerf", whereas Firebase
     * Performance records the metric and uploads it.
     */
    public void stop() {
        long ms = (System.nanoTime() - startNanos) / 1_000_000L;
        Log.d("FirebasePerf", method + " " + url + " " + responseCode + " " + contentType
                + " req=" + requestSize + " resp=" + responseSize + " " + ms + "ms");
    }

    public void setHttpResponseCode(int code) {
        responseCode = code;
    }

    public void setRequestPayloadSize(long bytes) {
        requestSize = bytes;
    }

    public void setResponsePayloadSize(long bytes) {
        responseSize = bytes;
    }

    public void setResponseContentType(String type) {
        contentType = type;
    }
}
