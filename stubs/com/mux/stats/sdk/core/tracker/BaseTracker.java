// Stand-in for the Mux core SDK's BaseTracker: receives the dispatcher's events and passes playback events to onEvent.
package com.mux.stats.sdk.core.tracker;

import com.mux.stats.sdk.core.events.BaseEvent;
import com.mux.stats.sdk.core.events.EventDispatcher;
import com.mux.stats.sdk.core.events.playback.PlaybackEvent;

public abstract class BaseTracker {
    protected EventDispatcher dispatcher;

    public BaseTracker(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void handle(BaseEvent event) {
        if (event instanceof PlaybackEvent) {
            onEvent((PlaybackEvent) event);
        }
    }

    protected void dispatch(BaseEvent event) {
        dispatcher.dispatch(event);
    }

    protected abstract void onEvent(PlaybackEvent event);
}
