/*
 * Holds one video quality level and converts it to and from the JSON of level events. fromJson
 * fills absent numbers with -1, parseJson applies fromJson to each entry of the "levels" array in
 * order, and toJson writes the fields back, trackIndex included under "trackindex". compareTo lets
 * a level list be sorted with Collections.sort.
 */
package com.longtailvideo.jwplayer.media.adaptive;

import com.longtailvideo.jwplayer.util.JsonSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video quality level. Natural order is by bitrate, then by height, with the auto level above
 * every other. JSON form: {"label", "width", "height", "bitrate", "trackindex", "auto"}, where
 * "auto" is only written for the auto level.
 */
public class QualityLevel implements Comparable<QualityLevel>, JsonSerializable {

    private final String label;
    private final int width;
    private final int height;
    private final int bitrate;
    private final boolean auto;
    /**
     * Not final, unlike the other fields: setTrackIndex can change it after construction, which
     * also changes what toJson writes.
     */
    private int trackIndex;

    QualityLevel(String label, int width, int height, int bitrate, boolean auto, int trackIndex) {
        this.label = label;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.auto = auto;
        this.trackIndex = trackIndex;
    }

    public String getLabel() {
        return label;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public boolean isAuto() {
        return auto;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    @Override
    public int compareTo(QualityLevel other) {
        // Auto sorts after every non-auto level whatever its bitrate; two auto levels fall through
        // to bitrate, then height.
        if (auto != other.auto) {
            return auto ? 1 : -1;
        }
        // Example: bitrates 800000 and 1500000 give -1; equal bitrates with heights 720 and 480
        // give 1. An unknown -1 sorts below any positive value.
        int byBitrate = Integer.compare(bitrate, other.bitrate);
        if (byBitrate != 0) {
            return byBitrate;
        }
        return Integer.compare(height, other.height);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips the key when label is null, so a null label is left out rather than
            // written as JSON null.
            json.putOpt("label", label);
            json.put("width", width);
            json.put("height", height);
            json.put("bitrate", bitrate);
            json.put("trackindex", trackIndex);
            if (auto) {
                json.put("auto", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads one level. Missing numbers become -1 (unknown).
     */
    public static QualityLevel fromJson(JSONObject json) {
        // isNull is checked first because optString returns a non-null string even for a missing
        // or JSON-null label.
        String label = json.isNull("label") ? null : json.optString("label");
        return new QualityLevel(label,
                json.optInt("width", -1),
                json.optInt("height", -1),
                json.optInt("bitrate", -1),
                json.optBoolean("auto", false),
                json.optInt("trackindex", -1));
    }

    /**
     * Reads the event's "levels" array; throws JSONException when it is missing or holds a
     * non-object entry.
     */
    public static List<QualityLevel> parseJson(JSONObject eventJson) throws JSONException {
        // getJSONArray throws when "levels" is absent or not an array; an empty array gives an
        // empty list.
        JSONArray levelsJson = eventJson.getJSONArray("levels");
        List<QualityLevel> levels = new ArrayList<>();
        for (int i = 0; i < levelsJson.length(); i++) {
            levels.add(fromJson(levelsJson.getJSONObject(i)));
        }
        return levels;
    }
}
