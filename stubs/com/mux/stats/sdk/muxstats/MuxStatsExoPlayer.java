// Stand-in for the Mux ExoPlayer SDK's MuxStatsExoPlayer: turns player and IMA ad events into playback events for the
// core trackers (heartbeat, play time, watch time) of one view per video; the view data is only logged, nothing is sent.
package com.mux.stats.sdk.muxstats;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.mux.stats.sdk.core.events.EventDispatcher;
import com.mux.stats.sdk.core.events.playback.PlaybackEvent;
import com.mux.stats.sdk.core.model.CustomerPlayerData;
import com.mux.stats.sdk.core.model.CustomerVideoData;
import com.mux.stats.sdk.core.tracker.HeartbeatTracker;
import com.mux.stats.sdk.core.tracker.PlayTimeTracker;
import com.mux.stats.sdk.core.tracker.WatchTimeTracker;
import com.mux.stats.sdk.core.util.Logger;
import com.mux.stats.sdk.core.util.TimeSource;

public class MuxStatsExoPlayer implements Player.EventListener {
    private final SimpleExoPlayer player;
    private final String playerName;
    private final CustomerPlayerData playerData;
    private final TimeSource clock;
    private CustomerVideoData videoData;
    private EventDispatcher dispatcher;
    private SurfaceView playerView;
    private int width;
    private int height;

    public MuxStatsExoPlayer(Context context, SimpleExoPlayer player, String playerName,
                             CustomerPlayerData playerData, CustomerVideoData videoData) {
        this.player = player;
        this.playerName = playerName;
        this.playerData = playerData;
        if (HostEnvironment.getHostDevice() == null) {
            HostEnvironment.setHostDevice(new AndroidDevice());
        }
        clock = new TimeSource();
        startView(videoData);
        player.addListener(this);
    }

    public void setPlayerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPlayerView(SurfaceView view) {
        playerView = view;
    }

    /**
     * Only content-pause-requested, loaded and started ad events become playback events here. Any
     * other IMA ad event, such as completion or content resume, is dropped.
     */
    public void monitorImaAdsLoader(AdsLoader adsLoader) {
        adsLoader.addAdsLoadedListener(loaded -> loaded.getAdsManager().addAdEventListener(ad -> {
            switch (ad.getType()) {
                case CONTENT_PAUSE_REQUESTED: dispatch("adbreakstart"); break;
                case LOADED: dispatch("adplay"); break;
                case STARTED: dispatch("adplaying"); break;
                default: break;
            }
        }));
    }

    public void videoChange(CustomerVideoData videoData) {
        endView();
        startView(videoData);
    }

    public void release() {
        endView();
        player.removeListener(this);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        if (playWhenReady) dispatch("play");
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            dispatch("playing");
            dispatch("internalheartbeat");
        } else {
            dispatch("internalheartbeatend");
        }
    }

    private void startView(CustomerVideoData data) {
        videoData = data;
        dispatcher = new EventDispatcher();
        dispatcher.addListener(new HeartbeatTracker(dispatcher));
        dispatcher.addListener(new PlayTimeTracker(dispatcher));
        dispatcher.addListener(new WatchTimeTracker(dispatcher));
        if (player.getPlayWhenReady()) dispatch("play");
        if (player.isPlaying()) onIsPlayingChanged(true);
    }

    /**
     * The finished view's data only goes to the log, whereas the Mux SDK sends it to its
     * collector.
     */
    private void endView() {
        dispatch("internalheartbeatend");
        int w = playerView != null ? playerView.getWidth() : width;
        int h = playerView != null ? playerView.getHeight() : height;
        Logger.log(playerName, "view " + videoData.getVideoId() + " by " + playerData.getViewerUserId()
                + " at " + w + "x" + h + ": " + dispatcher.getViewData());
    }

    private void dispatch(String type) {
        dispatcher.dispatch(new PlaybackEvent(type, clock.getTime()));
    }

    private class AndroidDevice implements HostDevice {
        public void outputLog(String tag, String message) { Log.d(tag, message); }
        public long getElapsedRealtime() { return SystemClock.elapsedRealtime(); }
        public String getSdkName() { return playerName; }
        public String getSdkVersion() { return ExoPlayerLibraryInfo.VERSION; }
        public String getOsFamily() { return "Android"; }
        public String getOsArchitecture() { return System.getProperty("os.arch"); }
        public String getOsVersion() { return Build.VERSION.RELEASE; }
        public String getDeviceManufacturer() { return Build.MANUFACTURER; }
        public String getDeviceName() { return Build.MODEL; }
        public String getExoPlayerVersion() { return ExoPlayerLibraryInfo.VERSION; }
    }
}
