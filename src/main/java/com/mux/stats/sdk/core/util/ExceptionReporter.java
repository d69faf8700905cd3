/*
 * Turns a Throwable into a Sentry-format JSON event and posts it through the host's network
 * request with Sentry auth and gzip headers. reportException builds the headers and asks
 * buildEventJson for the body, which uses buildStackTrace for the frames; it sends only when a
 * body was built and a network request is available. Host device details (SDK name and version, OS
 * and device tags) are added only when a host device is present. Failures are logged and swallowed
 * rather than thrown.
 */
package com.mux.stats.sdk.core.util;

import com.mux.stats.sdk.muxstats.HostDevice;
import com.mux.stats.sdk.muxstats.HostEnvironment;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to generate exception reports in the JSON format
 * of the Sentry exception reporting service and send them to Sentry.
 */
public class ExceptionReporter {

    /**
     * Returns null when any step throws, which tells reportException to send nothing.
     */
    private static JSONObject buildEventJson(Throwable e, String propertyKey) {
        JSONObject jsonEvent = new JSONObject();
        try {
            HostDevice sdkInfo = HostEnvironment.getHostDevice();
            // The UUID without dashes gives a 32-character hex id.
            jsonEvent.put("event_id", UuidGenerator.generateUuid().replace("-", ""));
            if (sdkInfo != null) {
                jsonEvent.put("logger", sdkInfo.getSdkName());
            }
            jsonEvent.put("platform", "java");
            jsonEvent.put("level", "error");

            TimeZone tz = TimeZone.getTimeZone("UTC");
            // Formatted in UTC to minute precision, with no seconds or zone suffix.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            df.setTimeZone(tz);
            String nowAsISO = df.format(new Date());
            jsonEvent.put("timestamp", nowAsISO);

            // SDK metadata
            JSONObject jsonSdk = new JSONObject();
            if (sdkInfo != null) {
                jsonSdk.put("name", sdkInfo.getSdkName());
                jsonSdk.put("version", sdkInfo.getSdkVersion());
            }
            jsonEvent.put("sdk", jsonSdk);

            // Exception metadata
            JSONObject jsonValue = new JSONObject();
            // Class.toString puts a "class " prefix before the fully qualified name.
            jsonValue.put("type", e.getClass().toString());
            jsonValue.put("value", e.getMessage());
            jsonValue.put("stacktrace", buildStackTrace(e.getStackTrace()));
            JSONArray jsonExceptionValues = new JSONArray();
            jsonExceptionValues.put(jsonValue);
            JSONObject jsonException = new JSONObject();
            jsonException.put("values", jsonExceptionValues);
            jsonEvent.put("exception", jsonException);

            // Building tag metadata
            if (sdkInfo != null) {
                JSONObject jsonTags = new JSONObject();
                jsonTags.put("os_family", sdkInfo.getOsFamily());
                jsonTags.put("os_architecture", sdkInfo.getOsArchitecture());
                jsonTags.put("os_version", sdkInfo.getOsVersion());
                jsonTags.put("device_manufacturer", sdkInfo.getDeviceManufacturer());
                jsonTags.put("device_name", sdkInfo.getDeviceName());
                jsonTags.put("exoplayer_version", sdkInfo.getExoPlayerVersion());
                // The caller's property key is sent only as a tag, so it is absent when no host
                // device is known.
                jsonTags.put("property_key", propertyKey);
                jsonEvent.put("tags", jsonTags);
            }
        }
        catch (Exception e2) {
             Logger.log("StatsExceptionTracker", e2.getMessage());
             return null;
        }
        return jsonEvent;
    }

    /**
     * Builds one frame per element in array order, which for getStackTrace is innermost call
     * first; an empty array gives an empty frames list, and lineno can be negative when the line
     * is unknown.
     */
    private static JSONObject buildStackTrace(StackTraceElement[] stackTraceElements)
            throws JSONException {
        JSONArray frames = new JSONArray();
        for (int stackDepth = 0; stackDepth < stackTraceElements.length; stackDepth++) {
            StackTraceElement element = stackTraceElements[stackDepth];
            JSONObject frame = new JSONObject();
            frame.put("filename", element.getFileName());
            frame.put("function", element.getMethodName());
            frame.put("module", element.getClassName());
            frame.put("lineno", element.getLineNumber());

            frames.put(frame);
        }
        JSONObject jsonStacktrace = new JSONObject();
        jsonStacktrace.put("frames", frames);
        return jsonStacktrace;
    }

    public static void reportException(Throwable e, String propertyKey) {
        try {
            Hashtable<String, String> headers = new Hashtable<String, String>();
            HostDevice sdkInfo = HostEnvironment.getHostDevice();
            // Protocol version 7, then client name/version when known, a millisecond timestamp,
            // and the key fields, joined by commas.
            String authString = "Sentry sentry_version=7";
            if (sdkInfo != null) {
                authString += ",sentry_client=" + sdkInfo.getSdkName() + "/" + sdkInfo.getSdkVersion();
            }
            Date now = new Date();
            authString += ",sentry_timestamp=" + now.getTime();
            authString += ",sentry_key=SENTRY_KEY";
            authString += ",sentry_secret=SENTRY_SECRET";
            headers.put("X-Sentry-Auth", authString);
            headers.put("Content-Encoding", "gzip");
            JSONObject jsonData = buildEventJson(e, propertyKey);
            if (jsonData != null) {
                // Without a network request the report is dropped silently.
                if (HostEnvironment.getNetworkRequest() != null) {
                    HostEnvironment.getNetworkRequest().post(new URL("https://sentry.io/api/SENTRY_PROJECT_ID/store/"),
                            jsonData, headers);
                }
            }
        }
        catch (Exception e2) {
            // Any Exception from building or posting is only logged, so reporting never throws an
            // Exception to the caller.
            Logger.log("StatsExceptionTracker", e2.getMessage());
        }
    }

}
