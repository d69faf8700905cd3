// Stand-in for the Mux core SDK's ViewData: the times measured for one view; unset values stay null.
package com.mux.stats.sdk.core.model;

public class ViewData {
    private Long viewerTime;
    private Long playTime;
    private Long watchTime;

    public Long getViewerTime() {
        return viewerTime;
    }

    public void setViewerTime(long viewerTime) {
        this.viewerTime = viewerTime;
    }

    public Long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public Long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public void update(ViewData other) {
        if (other.viewerTime != null) viewerTime = other.viewerTime;
        if (other.playTime != null) playTime = other.playTime;
        if (other.watchTime != null) watchTime = other.watchTime;
    }

    @Override
    public String toString() {
        return "viewerTime=" + viewerTime + " playTime=" + playTime + " watchTime=" + watchTime;
    }
}
