/*
 * Describes one playlist source and converts it to and from JSON; parseJson insists on a file but
 * treats type and label as optional, and toJson writes back only the keys that are set.
 */
package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.util.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One source of a playlist item: its file, its type (for example "hls" or "mp4") and an optional
 * label. JSON form: {"file": ..., "type": ..., "label": ...}.
 */
public class MediaSource implements JsonSerializable {

    /**
     * Only the file may change after construction; type and label are fixed by the constructor.
     */
    private String file;
    private final String type;
    private final String label;

    public MediaSource(String file, String type, String label) {
        this.file = file;
        this.type = type;
        this.label = label;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Throws JSONException for malformed JSON or a missing "file".
     */
    public static MediaSource parseJson(String json) throws JSONException {
        return parseJson(new JSONObject(json));
    }

    public static MediaSource parseJson(JSONObject json) throws JSONException {
        // isNull covers both a missing key and JSON null, so either one throws here, before
        // getString is reached.
        if (json.isNull("file")) {
            throw new JSONException("Media source has no file");
        }
        String file = json.getString("file");
        // A missing or null type or label stays null, and toJson then leaves that key out.
        String type = json.isNull("type") ? null : json.getString("type");
        String label = json.isNull("label") ? null : json.getString("label");
        return new MediaSource(file, type, label);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("file", file);
            json.putOpt("type", type);
            json.putOpt("label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
