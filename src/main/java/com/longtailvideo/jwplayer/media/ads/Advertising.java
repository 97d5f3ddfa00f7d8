/*
 * Holds the ad client and its schedule of breaks and writes them as JSON. toJson omits "client"
 * when the source is null and otherwise writes the client's page name, such as "googima" for IMA,
 * not the enum constant's name.
 */
package com.longtailvideo.jwplayer.media.ads;

import com.longtailvideo.jwplayer.util.AdUtils;
import com.longtailvideo.jwplayer.util.JsonSerializable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The advertising block of the setup: the ad client and its schedule of breaks.
 * JSON form: {"client": "vast", "schedule": [...]}.
 */
public class Advertising implements JsonSerializable {

    private final AdSource source;
    private final List<AdBreak> schedule;

    public Advertising(AdSource source, List<AdBreak> schedule) {
        this.source = source;
        this.schedule = schedule;
    }

    public AdSource getSource() {
        return source;
    }

    public List<AdBreak> getSchedule() {
        return schedule;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (source != null) {
                json.put("client", source.getName());
            }
            // If AdUtils.toJsonArray returns null, putOpt leaves the "schedule" key out instead of
            // writing null.
            json.putOpt("schedule", AdUtils.toJsonArray(schedule));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
