/*
 * Feeds playback events through one EventDispatcher to HeartbeatTracker, PlayTimeTracker and
 * WatchTimeTracker and checks the view data they fill. The heartbeat tracker's clock is fixed, so
 * the viewer time equals its 42,000.
 */
package com.mux.stats.sdk.core.tracker;

import static org.junit.Assert.assertEquals;

import com.mux.stats.sdk.core.events.EventDispatcher;
import com.mux.stats.sdk.core.events.playback.PlaybackEvent;
import com.mux.stats.sdk.core.model.ViewData;
import com.mux.stats.sdk.core.util.TimeSource;
import org.junit.Test;

public class MuxTrackersTest {

    @Test
    public void trackersTurnPlaybackEventsIntoViewData() {
        EventDispatcher dispatcher = new EventDispatcher();
        HeartbeatTracker heartbeat = new HeartbeatTracker(dispatcher);
        heartbeat.setClock(new TimeSource() {
            @Override
            public long getTime() {
                return 42_000L;
            }
        });
        // All three trackers listen on the dispatcher they were built with.
        dispatcher.addListener(heartbeat);
        dispatcher.addListener(new PlayTimeTracker(dispatcher));
        dispatcher.addListener(new WatchTimeTracker(dispatcher));

        dispatcher.dispatch(new PlaybackEvent("play", 1000));
        dispatcher.dispatch(new PlaybackEvent("playing", 1450));
        // A type built at run time must count like the literal one.
        dispatcher.dispatch(new PlaybackEvent(new String("internalheartbeat"), 1000));
        dispatcher.dispatch(new PlaybackEvent("internalheartbeat", 1250));
        dispatcher.dispatch(new PlaybackEvent("internalheartbeatend", 1400));
        // After the end, time until the next heartbeat is not counted, and playing reports once.
        dispatcher.dispatch(new PlaybackEvent("internalheartbeat", 5000));
        dispatcher.dispatch(new PlaybackEvent("playing", 9000));

        ViewData data = dispatcher.getViewData();
        assertEquals(Long.valueOf(42_000L), data.getViewerTime());
        // 450 is playing at 1450 minus play at 1000; the second playing at 9000 adds nothing.
        assertEquals(Long.valueOf(450L), data.getPlayTime());
        // 400 runs from the heartbeat at 1000 to the heartbeat end at 1400; the heartbeat at 5000
        // after the end adds nothing.
        assertEquals(Long.valueOf(400L), data.getWatchTime());
    }
}
