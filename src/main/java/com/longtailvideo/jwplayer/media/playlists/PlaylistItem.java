/*
 * Represents one playlist entry, with its sources, text tracks and ad breaks, and converts it to
 * and from the page's JSON. parseJson reads the plain strings through optString, hands each nested
 * entry to MediaSource, Caption or AdBreak parsing, and the builder stores the resulting lists.
 * toJson writes the same keys back, converting the lists through AdUtils.toJsonArray.
 * listFromJson(String) wraps the array parser and turns any failure into an empty list.
 */
package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.util.AdUtils;
import com.longtailvideo.jwplayer.util.JsonSerializable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the playlist. The JSON form uses the page's keys: file, title, description, image,
 * mediaid, sources, tracks and adschedule.
 */
public class PlaylistItem implements JsonSerializable {

    private String file;
    private final String title;
    private final String description;
    private String image;
    private final String mediaId;
    /**
     * The list fields hold whatever list the builder was given, so the getters return that same
     * object; a key missing from the JSON leaves its list null, while an empty array gives an
     * empty list.
     */
    private final List<MediaSource> sources;
    private final List<Caption> tracks;
    private final List<AdBreak> adSchedule;

    private PlaylistItem(Builder builder) {
        this.file = builder.file;
        this.title = builder.title;
        this.description = builder.description;
        this.image = builder.image;
        this.mediaId = builder.mediaId;
        this.sources = builder.sources;
        this.tracks = builder.tracks;
        this.adSchedule = builder.adSchedule;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMediaId() {
        return mediaId;
    }

    public List<MediaSource> getSources() {
        return sources;
    }

    public List<Caption> getTracks() {
        return tracks;
    }

    public List<AdBreak> getAdSchedule() {
        return adSchedule;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("file", file);
            json.putOpt("title", title);
            json.putOpt("description", description);
            json.putOpt("image", image);
            json.putOpt("mediaid", mediaId);
            // putOpt leaves a key out whenever the converted value is null, as it does for the
            // unset strings above.
            json.putOpt("sources", AdUtils.toJsonArray(sources));
            json.putOpt("tracks", AdUtils.toJsonArray(tracks));
            json.putOpt("adschedule", AdUtils.toJsonArray(adSchedule));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Every key is optional. "adschedule" may be an array of breaks or an object whose values are
     * breaks.
     */
    public static PlaylistItem parseJson(JSONObject json) throws JSONException {
        Builder builder = new Builder()
                .file(optString(json, "file"))
                .title(optString(json, "title"))
                .description(optString(json, "description"))
                .image(optString(json, "image"))
                .mediaId(optString(json, "mediaid"));

        // optJSONArray gives null both when "sources" is missing and when it is not an array, so a
        // non-array value is skipped without error.
        JSONArray sourcesJson = json.optJSONArray("sources");
        if (sourcesJson != null) {
            List<MediaSource> sources = new ArrayList<>();
            for (int i = 0; i < sourcesJson.length(); i++) {
                // MediaSource.parseJson throws for an entry without a file, and getJSONObject
                // throws for a non-object entry, so either one fails the whole item.
                sources.add(MediaSource.parseJson(sourcesJson.getJSONObject(i)));
            }
            builder.sources(sources);
        }

        JSONArray tracksJson = json.optJSONArray("tracks");
        if (tracksJson != null) {
            List<Caption> tracks = new ArrayList<>();
            for (int i = 0; i < tracksJson.length(); i++) {
                // Caption.parseJson itself does not throw, so only a non-object entry fails here.
                tracks.add(Caption.parseJson(tracksJson.getJSONObject(i)));
            }
            builder.tracks(tracks);
        }

        if (!json.isNull("adschedule")) {
            List<AdBreak> adSchedule = new ArrayList<>();
            // The array form is tried first; when the value is neither an array nor an object,
            // getJSONObject below throws.
            JSONArray scheduleArray = json.optJSONArray("adschedule");
            if (scheduleArray != null) {
                for (int i = 0; i < scheduleArray.length(); i++) {
                    adSchedule.add(AdBreak.parseJson(scheduleArray.getJSONObject(i)));
                }
            } else {
                JSONObject scheduleObject = json.getJSONObject("adschedule");
                // The object's keys are used only to reach each break and are then dropped; for
                // example, {"pre": {...}, "mid": {...}} yields two breaks, in the order keys()
                // returns them.
                Iterator<String> keys = scheduleObject.keys();
                while (keys.hasNext()) {
                    adSchedule.add(AdBreak.parseJson(scheduleObject.getJSONObject(keys.next())));
                }
            }
            builder.adSchedule(adSchedule);
        }

        return builder.build();
    }

    /**
     * One failing entry throws out of the loop, so the caller gets either every item or an
     * exception, never a partial list.
     */
    public static List<PlaylistItem> listFromJson(JSONArray json) throws JSONException {
        List<PlaylistItem> items = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            items.add(parseJson(json.getJSONObject(i)));
        }
        return items;
    }

    /**
     * Returns an empty list, never null, when the JSON is null or malformed.
     */
    public static List<PlaylistItem> listFromJson(String json) {
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            return listFromJson(new JSONArray(json));
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private static String optString(JSONObject json, String key) {
        // An absent key or JSON null gives null rather than the empty string, so toJson can leave
        // the key out again.
        return json.isNull(key) ? null : json.optString(key);
    }

    /**
     * Every value starts null and build() keeps it so; the lists are stored as passed, not copied.
     */
    public static class Builder {
        private String file;
        private String title;
        private String description;
        private String image;
        private String mediaId;
        private List<MediaSource> sources;
        private List<Caption> tracks;
        private List<AdBreak> adSchedule;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder sources(List<MediaSource> sources) {
            this.sources = sources;
            return this;
        }

        public Builder tracks(List<Caption> tracks) {
            this.tracks = tracks;
            return this;
        }

        public Builder adSchedule(List<AdBreak> adSchedule) {
            this.adSchedule = adSchedule;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(this);
        }
    }
}
