package com.longtailvideo.jwplayer.media.captions;

/**
 * The kind of a text track. Written to JSON in lower case under the key "kind".
 */
public enum CaptionType {
    /**
     * The constant names are the JSON values. Renaming one changes what is written and what is
     * parsed.
     */
    CAPTIONS,
    SUBTITLES,
    CHAPTERS,
    THUMBNAILS
}
