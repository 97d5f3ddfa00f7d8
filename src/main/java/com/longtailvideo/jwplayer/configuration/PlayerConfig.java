/*
 * Holds the player setup and writes it as JSON for the page. A Builder collects the values, build
 * copies them into a config that does not change afterwards, and toJson reads them back out.
 */
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.util.AdUtils;
import com.longtailvideo.jwplayer.util.JsonSerializable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player setup: playlist, advertising and whether controls are shown (true unless set).
 * JSON form: {"playlist": [...], "advertising": {...}, "controls": true}.
 */
public class PlayerConfig implements JsonSerializable {

    private final List<PlaylistItem> playlist;
    private final Advertising advertising;
    private final boolean controls;

    /**
     * Copies the builder's current values, so later calls on the builder do not reach this config.
     * The playlist list itself is shared, not copied.
     */
    private PlayerConfig(Builder builder) {
        this.playlist = builder.playlist;
        this.advertising = builder.advertising;
        this.controls = builder.controls;
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public Advertising getAdvertising() {
        return advertising;
    }

    public boolean getControls() {
        return controls;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt adds nothing when the value is null, so a missing playlist leaves the key out
            // rather than writing null.
            json.putOpt("playlist", AdUtils.toJsonArray(playlist));
            if (advertising != null) {
                json.put("advertising", advertising.toJson());
            }
            json.put("controls", controls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static class Builder {
        private List<PlaylistItem> playlist;
        private Advertising advertising;
        /**
         * Starts true, so a build with no controls call yields controls shown.
         */
        private boolean controls = true;

        public Builder playlist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder advertising(Advertising advertising) {
            this.advertising = advertising;
            return this;
        }

        public Builder controls(boolean controls) {
            this.controls = controls;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
