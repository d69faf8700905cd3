package com.belvofen.webtv.client.api.entities.config;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * Cache lifetimes in milliseconds. A value the JSON omits keeps its default.
 */
public class Ttl implements Serializable {
    /**
     * Config lifetime in seconds until a config is loaded.
     */
    public static final int DEFAULT_CONFIG_TTL = 60;

    private static final long DEFAULT_TTL = TimeUnit.MINUTES.toMillis(5);

    private long config = TimeUnit.SECONDS.toMillis(DEFAULT_CONFIG_TTL);
    private long account = DEFAULT_TTL;
    private long groups = DEFAULT_TTL;
    private long vod = DEFAULT_TTL;
    private long channels = DEFAULT_TTL;

    public long getConfig() {
        return config;
    }

    public long getAccount() {
        return account;
    }

    public long getGroups() {
        return groups;
    }

    public long getVod() {
        return vod;
    }

    public long getChannels() {
        return channels;
    }
}
