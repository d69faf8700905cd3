// Stand-in for the Mux SDK's HostEnvironment: holds the host device; there is no network request, so nothing is sent.
package com.mux.stats.sdk.muxstats;

import java.net.URL;
import java.util.Hashtable;
import org.json.JSONObject;

public class HostEnvironment {
    private static HostDevice hostDevice;

    public static HostDevice getHostDevice() {
        return hostDevice;
    }

    public static void setHostDevice(HostDevice device) {
        hostDevice = device;
    }

    public static NetworkRequest getNetworkRequest() {
        return null;
    }

    public interface NetworkRequest {
        void post(URL url, JSONObject body, Hashtable<String, String> headers);
    }
}
