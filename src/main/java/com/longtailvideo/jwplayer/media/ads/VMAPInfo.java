package com.longtailvideo.jwplayer.media.ads;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * VMAP details of an ad impression: the VMAP version and the ad breaks as the page sent them.
 */
public class VMAPInfo {

    private final String version;
    private final JSONArray adBreaks;

    public VMAPInfo(String version, JSONArray adBreaks) {
        this.version = version;
        this.adBreaks = adBreaks;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The raw "adbreaks" array, or null when the page sent none.
     */
    public JSONArray getAdBreaks() {
        return adBreaks;
    }

    public static VMAPInfo parseJson(JSONObject json) {
        // A JSON null version stays null rather than the text "null". A missing or non-array
        // "adbreaks" also gives null.
        return new VMAPInfo(json.isNull("version") ? null : json.optString("version"),
                json.optJSONArray("adbreaks"));
    }
}
