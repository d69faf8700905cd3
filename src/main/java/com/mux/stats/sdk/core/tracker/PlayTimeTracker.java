/*
 * Measures the time from the first "play" event to later playback milestones. playState only
 * rises, so each of the stages playing, ad break start, ad play and ad playing dispatches ViewData
 * play time at most once, and a stage that arrives after a later one was reached is ignored.
 */
package com.mux.stats.sdk.core.tracker;

import com.mux.stats.sdk.core.events.DataEvent;
import com.mux.stats.sdk.core.events.EventDispatcher;
import com.mux.stats.sdk.core.events.playback.PlaybackEvent;
import com.mux.stats.sdk.core.model.ViewData;

public class PlayTimeTracker extends BaseTracker
{

    // Highest stage reached: 1 play, 2 playing, 3 ad break start, 4 ad play, 5 ad playing
    private int playState = 0;
    private long playStartTime;
    private long lastEventTime;

    public PlayTimeTracker(EventDispatcher dispatcher)
    {
        super(dispatcher);
    }

    /**
     * Play time is the event time minus the start recorded on "play"; e.g. play at 1000 and
     * playing at 1250 give 250. If no "play" came first, playStartTime is still 0 and the play
     * time equals the raw event time.
     */
    private void sendPlayTime(long eventTime)
    {
        lastEventTime = eventTime;
        ViewData data = new ViewData();
        data.setPlayTime(lastEventTime - playStartTime);
        DataEvent playTimeEvent = new DataEvent(data);
        dispatcher.dispatch(playTimeEvent);
    }

    @Override
    protected void onEvent(PlaybackEvent event)
    {
        // Each stage is handled only once, and only if no later stage was reached before
        switch (event.getType())
        {
            case "play":
                if (playState < 1)
                {
                    playState = 1;
                    // Only the first play sets the start, so a repeated play leaves it unchanged.
                    playStartTime = event.getData().getEventTime();
                }
                break;
            case "playing":
                if (playState < 2)
                {
                    playState = 2;
                    sendPlayTime(event.getData().getEventTime());
                }
                break;
            case "adbreakstart":
                if (playState < 3)
                {
                    playState = 3;
                    sendPlayTime(event.getData().getEventTime());
                }
                break;
            case "adplay":
                if (playState < 4)
                {
                    playState = 4;
                    sendPlayTime(event.getData().getEventTime());
                }
                break;
            case "adplaying":
                if (playState < 5)
                {
                    playState = 5;
                    sendPlayTime(event.getData().getEventTime());
                }
                break;
        }
    }
}
