// Stand-in for the Mux core SDK's event dispatcher: hands each event to the trackers and folds data events into the view data.
package com.mux.stats.sdk.core.events;

import com.mux.stats.sdk.core.model.ViewData;
import com.mux.stats.sdk.core.tracker.BaseTracker;
import com.mux.stats.sdk.core.util.Logger;
import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    private final List<BaseTracker> listeners = new ArrayList<>();
    private final ViewData viewData = new ViewData();

    public void addListener(BaseTracker listener) {
        listeners.add(listener);
    }

    public ViewData getViewData() {
        return viewData;
    }

    public void dispatch(BaseEvent event) {
        Logger.logEvent("EventDispatcher", event);
        if (event instanceof DataEvent) {
            viewData.update(((DataEvent) event).getViewData());
        }
        for (BaseTracker listener : listeners) {
            listener.handle(event);
        }
    }
}
