package com.longtailvideo.jwplayer.core.playback;

import android.support.annotation.CallSuper;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlaybackHost;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for playback engines; subclasses must call through on CallSuper methods so the shared media
 * state here stays current.
 */
public abstract class MediaPlayback {
    protected PlaybackHost host;
    protected PlayerConfig config;
    private String mediaId;
    private String mediaUrl;
    private Map<String, String> httpHeaders;
    /**
     * Default scheme for protocol-relative URLs until an absolute http or https URL has been
     * loaded.
     */
    private String scheme = "http:";

    public MediaPlayback(PlayerConfig config) {
        this.config = config;
    }

    @CallSuper
    public void stop() {

    }

    /**
     * Loads a new media item.
     *
     * @param mediaId  ID of the media to be loaded
     * @param url      URL of the source to be loaded. May be protocol-relative or absolute.
     * @param type     The type of the source
     * @param httpHeaders JSON object of HTTP headers, or {@code null} / "undefined" for none
     * @param position The starting position
     * @param autoStart Start the playback automatically
     */
    @CallSuper
    public void load(String mediaId, String url, String type, String httpHeaders, boolean autoStart,
                     float position, boolean preload, float bufferTime) {
        if (url.startsWith("//")) {
            url = getScheme() + url;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // Keeps the scheme including its colon, for example "https:", so it prefixes "//"
            // directly.
            setScheme(url.substring(0, url.indexOf("://") + 1));
        }

        setMediaId(mediaId);
        setMediaUrl(url);

        Map<String,String> httpHeadersMap = null;
        // The string "undefined" comes from the JavaScript side and means no headers, as does
        // null.
        if ((httpHeaders != null) && !httpHeaders.equals("undefined")) {
            try {
                JSONObject obj = new JSONObject(httpHeaders);
                httpHeadersMap = new HashMap<String, String>();
                final Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    // getString gives any value as text, so a number or an object is kept as its
                    // JSON text.
                    final String value = obj.getString(key);
                    httpHeadersMap.put(key, value);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Always overwrites the previous item's headers, clearing them when none or unparsable.
        setHttpHeaders(httpHeadersMap);
    }

    /**
     * Loads the specified (parsed) media source.
     *
     * @param source The media source to be loaded
     * @return {@code true} if the source was accepted
     */
    public abstract boolean loadSource(MediaSource source);

    /**
     * Parses the specified JSON as a media source and loads it.
     *
     * @param playlistJson JSON-encoded representation of the media source to load
     * @return the result of {@link #loadSource(MediaSource)}, or {@code false} if the JSON could not be parsed
     */
    public final boolean loadPlaylistJson(String playlistJson) {
        // Unparsable JSON yields false instead of an exception.
        try {
            MediaSource source = MediaSource.parseJson(playlistJson);
            return loadSource(source);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Called for resuming a paused playback.
     */
    @CallSuper
    public void play() {

    }

    /**
     * Pauses the playback.
     */
    @CallSuper
    public void pause() {

    }

    /**
     * Seeks to the given position.
     *
     * @param position The position to seek to
     */
    @CallSuper
    public void seek(float position) {

    }

    /**
     * Returns the duration of the loaded media.
     */
    abstract public long getDuration();

    /**
     * Returns the playback position of the media.
     */
    abstract public long getPosition();

    /**
     * Mutes (silences) the playback or unmutes it.
     *
     * @param mute Whether the playback should be muted or not.
     * @return whether the request was handled; {@code true} by default.
     */
    @CallSuper
    public boolean mute(boolean mute) {
        // Subclasses that cannot mute should return false.
        return true;
    }

    /**
     * Checks if the playback is ready to load a media item.
     *
     * @return {@code false} by default
     */
    @CallSuper
    public boolean isReady() {
        // Subclasses report ready themselves; the base class never is.
        return false;
    }

    @CallSuper
    public void setPlaybackRate(float playbackRate) {

    }

    @CallSuper
    public void setCurrentQuality(int currentQuality) {

    }

    @CallSuper
    public String getQualityLevels() {
        // An empty JSON array means no quality levels.
        return "[]";
    }

    @CallSuper
    public int getCurrentQuality() {
        return 0;
    }

    @CallSuper
    public void setVolume(int volume) {

    }

    /**
     * Sets the audio track to play.
     *
     * @param audioTrackIndex The index in the list of audio tracks.
     */
    @CallSuper
    public void setCurrentAudioTrack(int audioTrackIndex) {

    }

    /**
     * Returns the audio tracks as a JSON array; an empty array by default.
     */
    @CallSuper
    public String getAudioTracks() {
        return "[]";
    }

    @CallSuper
    public int getCurrentAudioTrack() {
        return 0;
    }

    /**
     * Sets the captions track to show; 0 turns captions off.
     *
     * @param track The 1-based index in the list of captions.
     */
    @CallSuper
    public void setSubtitlesTrack(int track) {

    }

    /**
     * Enters or leaves fullscreen.
     *
     * @return whether the request was handled; {@code false} by default.
     */
    @CallSuper
    public boolean setFullscreen(boolean fullscreen) {
        return false;
    }

    @CallSuper
    public boolean isAudioFile() {
        return false;
    }

    /**
     * Checks whether the playback can play the given MIME type; {@code false} by default.
     */
    @CallSuper
    public boolean supports(String mime) {
        return false;
    }

    /**
     * Sets the visibility of the display captions track if available.
     *
     * @param visible {@code true} to ensure that the captions are visible
     */
    @CallSuper
    public void setCaptionsVisible(boolean visible) {

    }

    /**
     * Sets the configuration data for the current player.
     *
     * @param config The configuration data to set.
     */
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    /**
     * Gets the currently loaded media ID, if any
     *
     * @return the currently loaded media ID or {@code null} if no item is loaded.
     */
    public final synchronized String getMediaId() {
        return mediaId;
    }

    /**
     * Access is synchronized because the JavaScript bridge and the player can read and write from
     * different threads.
     */
    public final synchronized void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Gets the currently loaded media URL, if any
     *
     * @return the currently loaded media URL or {@code null} if no item is loaded.
     */
    public final synchronized String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * Set only through load, together with the URL scheme fix-up.
     */
    private synchronized void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * Gets the currently loaded media http headers, if any
     *
     * @return the currently loaded media http headers (or null if not specified)
     */
    public final synchronized Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    /**
     * Sets the currently loaded media http headers
     */
    private synchronized void setHttpHeaders(Map<String, String> httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    /**
     * Sets the PlaybackHost to be used by the implementation.
     *
     * @param host the host this playback is working with.
     */
    public final void setHost(PlaybackHost host) {
        this.host = host;
    }

    private synchronized String getScheme() {
        return scheme;
    }

    private synchronized void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
