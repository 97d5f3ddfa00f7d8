/*
 * Holds one text track's file, label, kind and default flag and converts it to and from JSON.
 * parseJson reads one object, listFromJson reads a whole JSON array text through it, and toJson
 * writes the keys back with the kind as its lower-case enum name, which parseKind then matches
 * again case-insensitively.
 */
package com.longtailvideo.jwplayer.media.captions;

import com.longtailvideo.jwplayer.util.JsonSerializable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text track. JSON form: {"file": ..., "label": ..., "kind": "captions", "default": false}.
 */
public class Caption implements JsonSerializable {

    private String file;
    private String label;
    private CaptionType kind;
    private boolean isDefault;

    public Caption() {
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public CaptionType getKind() {
        return kind;
    }

    public void setKind(CaptionType kind) {
        this.kind = kind;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("file", file);
            json.putOpt("label", label);
            if (kind != null) {
                // Locale.US keeps the lower-casing independent of the device's locale, so CAPTIONS
                // is always written as "captions".
                json.put("kind", kind.name().toLowerCase(Locale.US));
            }
            json.put("default", isDefault);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Every key is optional. A missing or unrecognised "kind" leaves the kind null.
     */
    public static Caption parseJson(JSONObject json) {
        Caption caption = new Caption();
        caption.setFile(optString(json, "file"));
        caption.setLabel(optString(json, "label"));
        caption.setKind(parseKind(optString(json, "kind")));
        caption.setDefault(json.optBoolean("default", false));
        return caption;
    }

    /**
     * Parses a JSON array of captions. Returns null when the JSON is null or malformed.
     */
    public static List<Caption> listFromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            // Any JSON error, including a non-object entry in the array, drops the whole list and
            // returns null; "[]" gives an empty list, not null.
            JSONArray array = new JSONArray(json);
            List<Caption> captions = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                captions.add(parseJson(array.getJSONObject(i)));
            }
            return captions;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static CaptionType parseKind(String kind) {
        if (kind == null) {
            return null;
        }
        // Example: "Subtitles" matches SUBTITLES through equalsIgnoreCase, while "metadata"
        // matches no constant and falls through to null.
        for (CaptionType type : CaptionType.values()) {
            if (type.name().equalsIgnoreCase(kind)) {
                return type;
            }
        }
        return null;
    }

    private static String optString(JSONObject json, String key) {
        // An absent key and JSON null both give null, not the empty string optString returns for a
        // missing key; a non-string value comes back as its text.
        return json.isNull(key) ? null : json.optString(key);
    }
}
