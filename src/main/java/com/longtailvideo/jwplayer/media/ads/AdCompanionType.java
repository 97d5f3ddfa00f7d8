package com.longtailvideo.jwplayer.media.ads;

/**
 * How a companion ad's resource is rendered.
 */
public enum AdCompanionType {
    /**
     * Constant names are public API; renaming one breaks callers that refer to it.
     */
    HTML,
    IFRAME,
    STATIC
}
