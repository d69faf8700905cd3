// Stand-in for the Mux SDK's HostDevice: what the core asks of the device it runs on.
package com.mux.stats.sdk.muxstats;

public interface HostDevice {
    void outputLog(String tag, String message);

    long getElapsedRealtime();

    String getSdkName();

    String getSdkVersion();

    String getOsFamily();

    String getOsArchitecture();

    String getOsVersion();

    String getDeviceManufacturer();

    String getDeviceName();

    String getExoPlayerVersion();
}
