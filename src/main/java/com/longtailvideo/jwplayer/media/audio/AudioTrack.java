/*
 * Holds one audio rendition's name, language, group and two flags, and converts it to and from the
 * page's JSON. parseJson walks an event's "tracks" array and builds each entry through fromJson,
 * and toJson writes the same keys back, so unset strings stay absent on a round trip.
 */
package com.longtailvideo.jwplayer.media.audio;

import com.longtailvideo.jwplayer.util.JsonSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An audio rendition. JSON form: {"name", "language", "groupid", "defaulttrack", "autoselect"}.
 */
public class AudioTrack implements JsonSerializable {

    private String name;
    private String language;
    private String groupId;
    private boolean defaultTrack;
    private boolean autoSelect;

    public AudioTrack() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isDefaultTrack() {
        return defaultTrack;
    }

    public void setDefaultTrack(boolean defaultTrack) {
        this.defaultTrack = defaultTrack;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips a null value, so unset strings are left out of the object rather than
            // written as JSON null; the two flags below are always written.
            json.putOpt("name", name);
            json.putOpt("language", language);
            json.putOpt("groupid", groupId);
            json.put("defaulttrack", defaultTrack);
            json.put("autoselect", autoSelect);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads the event's "tracks" array; throws JSONException when it is missing or holds a
     * non-object entry.
     */
    public static List<AudioTrack> parseJson(JSONObject eventJson) throws JSONException {
        // getJSONArray throws rather than returning null when "tracks" is missing, and
        // getJSONObject below throws on a non-object entry, so either fault loses the whole list;
        // an empty array gives an empty list.
        JSONArray tracksJson = eventJson.getJSONArray("tracks");
        List<AudioTrack> tracks = new ArrayList<>();
        for (int i = 0; i < tracksJson.length(); i++) {
            tracks.add(fromJson(tracksJson.getJSONObject(i)));
        }
        return tracks;
    }

    private static AudioTrack fromJson(JSONObject json) {
        AudioTrack track = new AudioTrack();
        track.setName(optString(json, "name"));
        track.setLanguage(optString(json, "language"));
        track.setGroupId(optString(json, "groupid"));
        // A missing "defaulttrack" or "autoselect", or one that cannot be read as a boolean, falls
        // back to false.
        track.setDefaultTrack(json.optBoolean("defaulttrack", false));
        track.setAutoSelect(json.optBoolean("autoselect", false));
        return track;
    }

    /**
     * isNull is true both for an absent key and for JSON null, so either gives null here instead
     * of the empty string that optString returns for a missing key.
     */
    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
