package com.longtailvideo.jwplayer.core;

/**
 * What native playback uses of the player: the page's scripts and its error reports.
 */
public interface PlaybackHost {
    /**
     * PlayerCore holds these scripts until the page reports ready.
     */
    void runJavascript(String script);

    /**
     * Sends the page an error with the message; the page's error event comes back with the
     * exception attached.
     */
    void reportError(String mediaId, String message, Exception exception);
}
