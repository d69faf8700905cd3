/*
 * Supplies current epoch milliseconds: with a host device, anchored to the wall clock at
 * construction and advanced by the device's elapsed-realtime counter; otherwise the wall clock
 * read on each call.
 */
package com.mux.stats.sdk.core.util;

import com.mux.stats.sdk.muxstats.HostEnvironment;

import java.util.Date;

/**
 * The clock used by the SDK to get the current time.
 */
public class TimeSource {

    private boolean hasPlayer;
    private long startTime;
    private long startPlayerTime;

    public TimeSource() {
        if (HostEnvironment.getHostDevice() != null) {
            hasPlayer = true;
            startTime = new Date().getTime();
            startPlayerTime = HostEnvironment.getHostDevice().getElapsedRealtime();
        }
    }

    public long getTime() {
        if (hasPlayer) {
            // E.g. built at 1000000 ms, 500 ms of elapsed realtime later this returns 1000500.
            return startTime + (HostEnvironment.getHostDevice().getElapsedRealtime() - startPlayerTime);
        } else {
            return new Date().getTime();
        }
    }


}
