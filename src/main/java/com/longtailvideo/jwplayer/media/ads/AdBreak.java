package com.longtailvideo.jwplayer.media.ads;

import com.longtailvideo.jwplayer.util.AdUtils;
import com.longtailvideo.jwplayer.util.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One scheduled ad break: its offset ("pre", "post", a time or a percentage), its client and its
 * ad tag URL. JSON form: {"offset": ..., "tag": ...}; the client belongs to the enclosing
 * advertising block.
 */
public class AdBreak implements JsonSerializable {

    private final String offset;
    private final AdSource source;
    private final String tag;

    public AdBreak(String offset, AdSource source, String tag) {
        this.offset = offset;
        this.source = source;
        this.tag = tag;
    }

    public String getOffset() {
        return offset;
    }

    public AdSource getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt leaves out a null offset or tag rather than writing null.
            json.putOpt("offset", offset);
            json.putOpt("tag", tag);
        } catch (JSONException e) {
            // The failure is only printed; the object is returned with whatever was written before
            // it.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads offset and tag; the client is read from an optional "client" key and defaults to VAST.
     */
    public static AdBreak parseJson(JSONObject json) {
        // isNull keeps a JSON null as Java null, not the string "null". toJson never writes a
        // client, so a round trip does not keep the source.
        return new AdBreak(json.isNull("offset") ? null : json.optString("offset"),
                AdUtils.parseSource(json),
                json.isNull("tag") ? null : json.optString("tag"));
    }
}
