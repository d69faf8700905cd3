// Stand-in for the Mux core SDK's DataEvent: carries view data produced by a tracker.
package com.mux.stats.sdk.core.events;

import com.mux.stats.sdk.core.model.ViewData;

public class DataEvent extends BaseEvent {
    private final ViewData viewData;

    public DataEvent(ViewData viewData) {
        this.viewData = viewData;
    }

    public ViewData getViewData() {
        return viewData;
    }

    @Override
    public String getType() {
        return "data";
    }

    @Override
    public String getDebugString() {
        return viewData.toString();
    }
}
