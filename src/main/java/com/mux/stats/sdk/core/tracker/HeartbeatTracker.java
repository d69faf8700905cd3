/*
 * Stamps the current viewer time onto the event stream: each playback event other than the two
 * internal heartbeat types produces a DataEvent whose ViewData carries the time read from a
 * replaceable TimeSource clock.
 */
package com.mux.stats.sdk.core.tracker;

import com.mux.stats.sdk.core.events.DataEvent;
import com.mux.stats.sdk.core.events.EventDispatcher;
import com.mux.stats.sdk.core.events.playback.PlaybackEvent;
import com.mux.stats.sdk.core.model.ViewData;
import com.mux.stats.sdk.core.util.TimeSource;

import java.util.HashSet;

public class HeartbeatTracker extends BaseTracker implements TimeTracker {

    private TimeSource clock;
    /**
     * Event types that produce no viewer-time update.
     */
    private HashSet<String> skippedEvents;

    public HeartbeatTracker(EventDispatcher dispatcher) {
        super(dispatcher);
        skippedEvents = new HashSet<String>();
        skippedEvents.add("internalheartbeat");
        skippedEvents.add("internalheartbeatend");
        // The default clock is built here, so it reads the host environment as it stands at
        // construction; setClock can swap it later.
        setClock(new TimeSource());
    }

    @Override
    protected void onEvent(PlaybackEvent event) {
        if (!skippedEvents.contains(event.getType())) {
            ViewData data = new ViewData();
            data.setViewerTime(getCurrentTime());
            dispatch(new DataEvent(data));
        }
    }

    public void setClock(TimeSource source) {
        clock = source;
    }

    public long getCurrentTime() {
        return clock.getTime();
    }

}
