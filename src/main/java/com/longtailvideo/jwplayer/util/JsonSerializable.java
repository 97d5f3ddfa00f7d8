package com.longtailvideo.jwplayer.util;

import org.json.JSONObject;

/**
 * Implemented by objects that can be written as a JSON object for the player page.
 */
public interface JsonSerializable {
    /**
     * Gives the object's fields as a JSON object to be sent to the page.
     */
    JSONObject toJson();
}
