package com.longtailvideo.jwplayer.media.ads;

import com.longtailvideo.jwplayer.util.AdUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A companion ad: its type, resource (markup or URL), size and click-through URL.
 */
public class AdCompanion {

    private final AdCompanionType type;
    private final String resource;
    private final int width;
    private final int height;
    private final String click;

    public AdCompanion(AdCompanionType type, String resource, int width, int height, String click) {
        this.type = type;
        this.resource = resource;
        this.width = width;
        this.height = height;
        this.click = click;
    }

    public AdCompanionType getType() {
        return type;
    }

    public String getResource() {
        return resource;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getClick() {
        return click;
    }

    /**
     * "resource" is required; a missing type is HTML, a missing size 0 and a missing click null.
     */
    public static AdCompanion parseJson(JSONObject json) throws JSONException {
        // isNull treats a missing key and an explicit JSON null alike, so both are rejected.
        if (json.isNull("resource")) {
            throw new JSONException("Companion has no resource");
        }
        // A non-numeric width or height falls back to 0 rather than throwing.
        return new AdCompanion(AdUtils.parseCompanionType(json),
                json.getString("resource"),
                json.optInt("width", 0),
                json.optInt("height", 0),
                json.isNull("click") ? null : json.optString("click"));
    }
}
