// Stand-in for the Mux core SDK's BaseEvent: an event with a type.
package com.mux.stats.sdk.core.events;

public abstract class BaseEvent {
    public abstract String getType();

    public String getDebugString() {
        return getType();
    }
}
