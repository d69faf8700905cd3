// Stand-in for the Mux core SDK's PlaybackEvent: a player event ("play", "playing", "internalheartbeat", ...) and its time.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.events.BaseEvent;

public class PlaybackEvent extends BaseEvent {
    private final String type;
    private final Data data;

    public PlaybackEvent(String type, long eventTime) {
        this.type = type;
        this.data = new Data(eventTime);
    }

    @Override
    public String getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final long eventTime;

        Data(long eventTime) {
            this.eventTime = eventTime;
        }

        public long getEventTime() {
            return eventTime;
        }
    }
}
