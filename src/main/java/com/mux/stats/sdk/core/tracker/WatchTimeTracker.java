/*
 * Accumulates watch time from the gaps between internal heartbeats and dispatches the running
 * total after each one; an internalheartbeatend closes the current interval.
 */
package com.mux.stats.sdk.core.tracker;

import com.mux.stats.sdk.core.events.DataEvent;
import com.mux.stats.sdk.core.events.EventDispatcher;
import com.mux.stats.sdk.core.events.playback.PlaybackEvent;
import com.mux.stats.sdk.core.model.ViewData;

public class WatchTimeTracker extends BaseTracker {

    /**
     * 0 means no interval is open, so the first heartbeat after construction or after an end adds
     * nothing.
     */
    private long lastHeartbeatTime = 0;
    private long watchTime = 0;

    public WatchTimeTracker(EventDispatcher dispatcher)
    {
        super(dispatcher);
    }

    private void updateWatchTime(long eventTime)
    {
        if (lastHeartbeatTime > 0)
        {
            watchTime += eventTime - lastHeartbeatTime;
            ViewData data = new ViewData();
            data.setWatchTime(watchTime);
            DataEvent watchTimeEvent = new DataEvent(data);
            dispatch(watchTimeEvent);
        }
    }

    @Override
    protected void onEvent(PlaybackEvent event)
    {
        if ("internalheartbeat".equals(event.getType()))
        {
            updateWatchTime(event.getData().getEventTime());
            // Stored after the update so the difference above uses the previous heartbeat; e.g.
            // heartbeats at 1000 and 11000 add 10000.
            lastHeartbeatTime = event.getData().getEventTime();
        }
        else if ("internalheartbeatend".equals(event.getType()))
        {
            updateWatchTime(event.getData().getEventTime());
            lastHeartbeatTime = 0;
        }
    }
}
