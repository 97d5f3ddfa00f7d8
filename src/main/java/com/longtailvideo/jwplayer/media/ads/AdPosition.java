package com.longtailvideo.jwplayer.media.ads;

/**
 * Where an ad break plays relative to the content.
 */
public enum AdPosition {
    PRE,
    MID,
    POST,
    /**
     * Kept for a position that is none of the other three.
     */
    UNKNOWN
}
