package com.mux.stats.sdk.core.util;

import com.mux.stats.sdk.core.events.BaseEvent;
import com.mux.stats.sdk.muxstats.HostDevice;
import com.mux.stats.sdk.muxstats.HostEnvironment;

/**
 * Logger is intended to provide logging services that can be enabled
 * or disabled, and potentially set to different log levels.
 *
 */
public class Logger
{
    /**
     * Off by default; log() prints nothing until enabled.
     */
    private static Boolean debugEnabled = false;
    private static int logLevel = 0;

    public static void logEvent(String tag, BaseEvent event)
    {
        String message;

        // Heartbeats and time updates are not logged.
        if (!event.getType().equalsIgnoreCase("internalheartbeat") &&
            !event.getType().equalsIgnoreCase("timeupdate"))
        {
            // Level 0 logs only the type, and level 1 adds the event's debug string. Any other
            // level logs a notice in place of the event.
            if (logLevel == 0) {
                message = "Sending event: " + event.getType();
            }
            else if (logLevel == 1){
                message = "Sending event: " + event.getType() + "\n" + event.getDebugString();
            }
            else {
                message = "Unknown log level: " + logLevel;
            }
            log(tag, message);
        }
    }

    public static void log(String tag, String message)
    {
        HostDevice sdkInfo = HostEnvironment.getHostDevice();
        // Messages are also dropped when no host device is set.
        if (debugEnabled && sdkInfo != null) {
            sdkInfo.outputLog(tag, message);
        }
    }

    public static void setDebugEnabled(boolean enabled)
    {
        Logger.debugEnabled = enabled;
    }
}
