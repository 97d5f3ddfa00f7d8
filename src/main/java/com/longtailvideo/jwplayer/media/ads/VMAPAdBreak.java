package com.longtailvideo.jwplayer.media.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad break declared in a VMAP response: its id, time offset, break type and ad tag.
 */
public class VMAPAdBreak {

    private final String id;
    private final String offset;
    private final String type;
    private final String tag;

    public VMAPAdBreak(String id, String offset, String type, String tag) {
        this.id = id;
        this.offset = offset;
        this.type = type;
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public String getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Each entry reads "id", "offset", "type" and "tag", all optional; a non-object entry throws
     * JSONException.
     */
    public static List<VMAPAdBreak> listFromJson(JSONArray json) throws JSONException {
        // An empty array gives an empty list, never null.
        List<VMAPAdBreak> breaks = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            // Throws for a non-object entry, so one bad entry fails the whole list.
            JSONObject item = json.getJSONObject(i);
            breaks.add(new VMAPAdBreak(optString(item, "id"), optString(item, "offset"),
                    optString(item, "type"), optString(item, "tag")));
        }
        return breaks;
    }

    private static String optString(JSONObject json, String key) {
        // A missing key or a JSON null gives null rather than "null"; other values are coerced to
        // text, so 30 becomes "30".
        return json.isNull(key) ? null : json.optString(key);
    }
}
