/*
 * Helpers for ad JSON: serializing lists into a JSONArray and reading the ad source, ad position
 * and companion type, each with a fixed fallback when its key is absent or empty. The fallbacks
 * are the public constants, so changing one changes what every caller gets for missing data.
 */
package com.longtailvideo.jwplayer.util;

import android.text.TextUtils;

import com.longtailvideo.jwplayer.media.ads.AdCompanionType;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdUtils {
    public static final AdSource defaultSource = AdSource.VAST;
    public static final AdPosition defaultPosition = AdPosition.UNKNOWN;
    public static final AdCompanionType defaultCompanionType = AdCompanionType.HTML;

    /**
     * Null gives null, an empty list gives an empty array, and otherwise each item's toJson() is
     * added in list order.
     */
    public static JSONArray toJsonArray(List<? extends JsonSerializable> list) {
        if (list == null) {
            return null;
        }
        JSONArray val = new JSONArray();
        for (JsonSerializable item : list) {
            val.put(item.toJson());
        }
        return val;
    }

    /**
     * optString returns "" for a missing key, so both an absent and an empty "client" give VAST.
     */
    public static AdSource parseSource(JSONObject jsonObject) {
        String adSource = jsonObject.optString("client");
        if (TextUtils.isEmpty(adSource)) {
            return defaultSource;
        }
        return AdSource.valueByName(adSource);
    }

    /**
     * Missing or empty gives UNKNOWN; otherwise the upper-cased name must match a constant
     * exactly, or valueOf throws IllegalArgumentException.
     */
    public static AdPosition parsePosition(JSONObject jsonObject) {
        String adPosition = jsonObject.optString("adposition");
        if (adPosition.isEmpty()) {
            return defaultPosition;
        }
        return AdPosition.valueOf(adPosition.toUpperCase(Locale.US));
    }

    /**
     * Same rule as parsePosition, with HTML as the fallback.
     */
    public static AdCompanionType parseCompanionType(JSONObject jsonObject) {
        String type = jsonObject.optString("type");
        if (type.isEmpty()) {
            return defaultCompanionType;
        }
        return AdCompanionType.valueOf(type.toUpperCase(Locale.US));
    }
}
