// Stand-in for the Mux core SDK's TimeTracker: a tracker that owns a clock.
package com.mux.stats.sdk.core.tracker;

public interface TimeTracker {
    long getCurrentTime();
}
