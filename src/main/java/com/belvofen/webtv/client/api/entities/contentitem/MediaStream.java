/*
 * A stream description read by Gson. Its list getters fall back to new empty lists that are not
 * stored, while ads and drm come back null when absent. With the copy constructor, a caller can
 * change screen ratio and language preferences on a copy through the setters.
 */
package com.belvofen.webtv.client.api.entities.contentitem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A playable stream: its URLs, optional ads and DRM, the screen ratio (0 when unknown) and the
 * preferred audio and subtitle languages the app sets before playback.
 */
public class MediaStream implements Serializable {
    private List<String> urls;
    private float screenRatio;
    private List<String> audioLanguages;
    private List<String> subtitlesLanguages;
    private Ads ads;
    private Drm drm;

    public MediaStream() {
    }

    /**
     * Lists and nested objects are shared with source, not copied.
     */
    public MediaStream(MediaStream source) {
        urls = source.urls;
        // A primitive copied by value, so setScreenRatio on the copy leaves the source unchanged.
        // The language setters likewise replace only the copy's reference.
        screenRatio = source.screenRatio;
        audioLanguages = source.audioLanguages;
        subtitlesLanguages = source.subtitlesLanguages;
        ads = source.ads;
        drm = source.drm;
    }

    public List<String> getUrls() {
        return (urls == null) ? new ArrayList<>() : urls;
    }

    public float getScreenRatio() {
        return screenRatio;
    }

    public void setScreenRatio(float screenRatio) {
        this.screenRatio = screenRatio;
    }

    public List<String> getAudioLanguages() {
        return (audioLanguages == null) ? new ArrayList<>() : audioLanguages;
    }

    public void setAudioLanguages(List<String> audioLanguages) {
        this.audioLanguages = audioLanguages;
    }

    public List<String> getSubtitlesLanguages() {
        return (subtitlesLanguages == null) ? new ArrayList<>() : subtitlesLanguages;
    }

    public void setSubtitlesLanguages(List<String> subtitlesLanguages) {
        this.subtitlesLanguages = subtitlesLanguages;
    }

    public Ads getAds() {
        // Null when absent, unlike the lists, so it needs a null check before getVastUrl, which
        // may itself return null.
        return ads;
    }

    public Drm getDrm() {
        return drm;
    }

    public static class Ads implements Serializable {
        private String vastUrl;

        public String getVastUrl() {
            return vastUrl;
        }
    }

    /**
     * Either licence session may be null. For example, a stream with only Widevine has a null
     * playready.
     */
    public static class Drm implements Serializable {
        private DrmSession widevine;
        private DrmSession playready;

        public DrmSession getWidevine() {
            return widevine;
        }

        public DrmSession getPlayready() {
            return playready;
        }
    }
}
