/*
 * Exposes a set of player calls to page JavaScript through @JavascriptInterface and forwards each
 * one to the MediaPlayback chosen by currentIndex. The bridge keeps no playback state of its own,
 * so changing currentIndex changes which playback receives every later call. A few calls are
 * answered here without forwarding: the attachMedia and detachMedia calls do nothing, and
 * getQualityLevels returns a fixed empty list.
 */
package com.longtailvideo.jwplayer.core.playback;

import android.webkit.JavascriptInterface;

/**
 * JavaScript bridge class allowing communication between the JW
 * Player HTML5 Platform and Native Android Video Players.
 * <p>
 * This class uses the WebView JavaScriptInterface to make calls
 * to public methods on the native players instances functioning as a controller.
 */
public final class JavascriptBridge {

    /**
     * Every bridge call goes to playbacks[currentIndex]. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public MediaPlayback[] playbacks;
    /**
     * Index into playbacks for every forwarded call; it starts at 0, the first playback, and
     * isEnabled reads only this value.
     */
    public int currentIndex = 0;

    public JavascriptBridge(MediaPlayback... playbacks) {
        // Keeps the varargs array as given; with no arguments it is an empty array, so
        // getPlaybackCount is 0 and any forwarded call throws.
        this.playbacks = playbacks;
    }

    /**
     * A null array counts as zero playbacks.
     */
    public final int getPlaybackCount() {
        if (playbacks == null) {
            return 0;
        }

        return playbacks.length;
    }

    /**
     * True only when currentIndex is exactly 1, so the default index 0 reports false; the size of
     * the array is not checked.
     */
    public final boolean isEnabled() {
        return currentIndex == 1;
    }

    /**
     * Accepted from the page and ignored, as are the other attachMedia overload and detachMedia.
     */
    @JavascriptInterface
    public final void attachMedia() {
    }

    @JavascriptInterface
    public final void attachMedia(String type) {
    }

    @JavascriptInterface
    public final void detachMedia() {
    }

    @JavascriptInterface
    public final String getAudioTracks() {
        return playbacks[currentIndex].getAudioTracks();
    }

    @JavascriptInterface
    public final int getCurrentAudioTrack() {
        return playbacks[currentIndex].getCurrentAudioTrack();
    }

    @JavascriptInterface
    public final String getProviderId() {
        // The page's provider id maps to the playback's media id; setProviderId writes the same
        // value.
        return playbacks[currentIndex].getMediaId();
    }

    @JavascriptInterface
    public final String getQualityLevels() {
        // Always the JSON text of an empty array, whatever the current playback holds.
        return "[]";
    }

    @JavascriptInterface
    public final boolean isAudioFile() {
        return playbacks[currentIndex].isAudioFile();
    }

    @JavascriptInterface
    public final void load(String playlistItemJson, String mediaType, String mediaUrl, String mediaId,
            boolean autoStart, float startTime, boolean busy, float playbackRate) {
        // All eight arguments pass unchanged, in the same order, to the playback at currentIndex.
        playbacks[currentIndex].load(playlistItemJson, mediaType, mediaUrl, mediaId, autoStart, startTime, busy, playbackRate);
    }

    @JavascriptInterface
    public final void pause() {
        playbacks[currentIndex].pause();
    }

    @JavascriptInterface
    public final void play() {
        playbacks[currentIndex].play();
    }

    @JavascriptInterface
    public final void seek(float value) {
        playbacks[currentIndex].seek(value);
    }

    @JavascriptInterface
    public final void setCurrentAudioTrack(int index) {
        playbacks[currentIndex].setCurrentAudioTrack(index);
    }

    @JavascriptInterface
    public final void setCurrentQuality(int index) {
        playbacks[currentIndex].setCurrentQuality(index);
    }

    @JavascriptInterface
    public final boolean setFullscreen(boolean fs) {
        return playbacks[currentIndex].setFullscreen(fs);
    }

    @JavascriptInterface
    public final void setProviderId(String value) {
        playbacks[currentIndex].setMediaId(value);
    }

    @JavascriptInterface
    public final void setSubtitlesTrack(int index) {
        playbacks[currentIndex].setSubtitlesTrack(index);
    }

    @JavascriptInterface
    public final void stop() {
        playbacks[currentIndex].stop();
    }

    @JavascriptInterface
    public final void mute(boolean mute) {
        playbacks[currentIndex].mute(mute);
    }

    @JavascriptInterface
    public final boolean supports(String mime) {
        return playbacks[currentIndex].supports(mime);
    }

    @JavascriptInterface
    public final void setPlaybackRate(float playbackRate) {
        playbacks[currentIndex].setPlaybackRate(playbackRate);
    }
}
