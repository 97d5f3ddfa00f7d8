package com.longtailvideo.jwplayer.media.playlists;

import org.json.JSONObject;

/**
 * The media file an ad played, as reported by the page: {"file": ...}.
 */
public class MediaFile {

    private final String file;

    public MediaFile(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    /**
     * Returns null for a null object; a missing "file" gives a MediaFile with a null file.
     */
    public static MediaFile fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A JSON null file stays null rather than becoming the text "null". Other values are
        // turned into text.
        return new MediaFile(json.isNull("file") ? null : json.optString("file"));
    }
}
