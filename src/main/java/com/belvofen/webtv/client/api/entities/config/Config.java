/*
 * Mirrors the JSON client configuration as nested Serializable sections that Gson reads. Most
 * getters, nested ones included, put a fresh default object in place of an absent section. So a
 * chain such as getApi().getPrivateApi().getUrl() yields "" instead of failing when any level is
 * missing. These defaults are built on each call and never stored: changes made to them are lost,
 * and two calls return different instances.
 */
package com.belvofen.webtv.client.api.entities.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The client configuration. Each missing section reads as a new default object, except limits,
 * which stays null when absent. Flags default to false.
 */
public class Config implements Serializable {
    private Api api;
    private Url content;
    private Cache cache;
    private Ui ui;
    private Feature voucher;
    private Feature epg;
    private Billing billing;
    private Url verification;
    private Ota ota;
    private Limits limits;
    private Analytics analytics;

    public Api getApi() {
        return (api == null) ? new Api() : api;
    }

    public Url getContent() {
        return (content == null) ? new Url() : content;
    }

    public Cache getCache() {
        return (cache == null) ? new Cache() : cache;
    }

    public Ui getUi() {
        return (ui == null) ? new Ui() : ui;
    }

    public Feature getVoucher() {
        return (voucher == null) ? new Feature() : voucher;
    }

    public Feature getEpg() {
        return (epg == null) ? new Feature() : epg;
    }

    public Billing getBilling() {
        return (billing == null) ? new Billing() : billing;
    }

    public Url getVerification() {
        return (verification == null) ? new Url() : verification;
    }

    public Ota getOta() {
        return (ota == null) ? new Ota() : ota;
    }

    /**
     * Unlike the other sections, this returns null when absent, so it needs a check. An absent
     * section can still be told apart from one with enabled false.
     */
    public Limits getLimits() {
        return limits;
    }

    public Analytics getAnalytics() {
        return (analytics == null) ? new Analytics() : analytics;
    }

    public static class Url implements Serializable {
        /**
         * An absent url reads as "", so an empty string, never null, marks a missing address.
         */
        private String url;

        public String getUrl() {
            return (url == null) ? "" : url;
        }
    }

    /**
     * A bare on/off switch, false when absent. Voucher and epg share this type; Billing, Expiring,
     * Limits and MuxData extend it with their own settings.
     */
    public static class Feature implements Serializable {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class Api implements Serializable {
        private Url privateApi;
        private Url publicApi;

        public Url getPrivateApi() {
            return (privateApi == null) ? new Url() : privateApi;
        }

        public Url getPublicApi() {
            return (publicApi == null) ? new Url() : publicApi;
        }
    }

    public static class Cache implements Serializable {
        /**
         * Ttl carries its own defaults, so an absent ttl still gives the 60-second config and
         * five-minute other lifetimes.
         */
        private Ttl ttl;

        public Ttl getTtl() {
            return (ttl == null) ? new Ttl() : ttl;
        }
    }

    public static class Billing extends Feature {
        private Notifications notifications;

        public Notifications getNotifications() {
            return (notifications == null) ? new Notifications() : notifications;
        }
    }

    public static class Notifications implements Serializable {
        private Expiring expiring;
        private Feature expired;

        public Expiring getExpiring() {
            return (expiring == null) ? new Expiring() : expiring;
        }

        public Feature getExpired() {
            return (expired == null) ? new Feature() : expired;
        }
    }

    /**
     * threshold is the share of the subscription period left (0.0 to 1.0) that counts as expiring.
     */
    public static class Expiring extends Feature {
        /**
         * 0.0 when absent. For example, 0.25 on a 30-day period makes the last 7.5 days count as
         * expiring.
         */
        private double threshold;

        public double getThreshold() {
            return threshold;
        }
    }

    public static class Ota implements Serializable {
        /**
         * Only an android platform entry is read.
         */
        private OtaPlatform android;

        public OtaPlatform getAndroid() {
            return (android == null) ? new OtaPlatform() : android;
        }
    }

    public static class OtaPlatform implements Serializable {
        /**
         * getOtaUrl returns "" when absent. OtaChannel's url has no such fallback and may be null.
         */
        private String otaUrl;
        private List<OtaChannel> channels;

        public String getOtaUrl() {
            return (otaUrl == null) ? "" : otaUrl;
        }

        public List<OtaChannel> getChannels() {
            // An absent list gives a new empty ArrayList, so adding to it leaves the config
            // unchanged.
            return (channels == null) ? new ArrayList<>() : channels;
        }
    }

    /**
     * interval is the polling period of the device limit in seconds.
     */
    public static class Limits extends Feature {
        /**
         * 0 when absent, Gson's default for a missing long.
         */
        private long interval;

        public long getInterval() {
            return interval;
        }
    }

    public static class Analytics implements Serializable {
        private Video video;

        public Video getVideo() {
            return (video == null) ? new Video() : video;
        }
    }

    public static class Video implements Serializable {
        private MuxData muxData;

        public MuxData getMuxData() {
            return (muxData == null) ? new MuxData() : muxData;
        }
    }

    public static class MuxData extends Feature {
        private MuxConfig config;

        public MuxConfig getConfig() {
            return (config == null) ? new MuxConfig() : config;
        }
    }

    public static class MuxConfig implements Serializable {
        /**
         * An absent config section yields a MuxConfig whose getEnvKey returns "".
         */
        private String envKey;

        public String getEnvKey() {
            return (envKey == null) ? "" : envKey;
        }
    }
}
