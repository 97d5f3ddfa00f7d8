/*
 * Carries a snapshot of video and audio format values plus ID3 frames in final fields, set once
 * through its Builder. Each numeric value is a boxed type so that an unset one stays null, and
 * toJson then leaves it out through putOpt. parseJson reads the same lower-case keys back into a
 * Builder, so an object written by toJson parses to the same format values, apart from a NaN or
 * infinite frame rate, while the ID3 list is lost on the way. Builder(Metadata) lets a caller
 * start from an existing object and change a few values before build().
 */
package com.longtailvideo.jwplayer.media.meta;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.longtailvideo.jwplayer.util.JsonSerializable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Format details of the playing video and audio, plus any ID3 frames. Values that were never set
 * are null and left out of the JSON form. ID3 frames are not written to JSON.
 */
public class Metadata implements JsonSerializable {

    private final Integer videoBitrate;
    private final Float frameRate;
    private final Integer height;
    private final Integer width;
    private final String videoId;
    private final String videoMimeType;
    private final Integer audioChannels;
    private final Integer audioSamplingRate;
    private final Integer audioBitrate;
    private final String language;
    private final String audioMimeType;
    /**
     * Not copied from the Builder: the field refers to the same list object passed to
     * id3Metadata(), so later changes to that list show here.
     */
    private final List<Id3Frame> id3Metadata;

    /**
     * Takes every value from the builder as it stands when build() is called; later builder calls
     * do not affect this object.
     */
    private Metadata(Builder builder) {
        this.videoBitrate = builder.videoBitrate;
        this.frameRate = builder.frameRate;
        this.height = builder.height;
        this.width = builder.width;
        this.videoId = builder.videoId;
        this.videoMimeType = builder.videoMimeType;
        this.audioChannels = builder.audioChannels;
        this.audioSamplingRate = builder.audioSamplingRate;
        this.audioBitrate = builder.audioBitrate;
        this.language = builder.language;
        this.audioMimeType = builder.audioMimeType;
        this.id3Metadata = builder.id3Metadata;
    }

    public Integer getVideoBitrate() {
        return videoBitrate;
    }

    public Float getFrameRate() {
        return frameRate;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getWidth() {
        return width;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoMimeType() {
        return videoMimeType;
    }

    public Integer getAudioChannels() {
        return audioChannels;
    }

    public Integer getAudioSamplingRate() {
        return audioSamplingRate;
    }

    public Integer getAudioBitrate() {
        return audioBitrate;
    }

    public String getLanguage() {
        return language;
    }

    public String getAudioMimeType() {
        return audioMimeType;
    }

    public List<Id3Frame> getId3Metadata() {
        return id3Metadata;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null, so an unset bitrate, like any other unset value below, adds no
            // key at all.
            json.putOpt("videobitrate", videoBitrate);
            // JSON has no NaN or infinity, so such a frame rate is left out. Going through the
            // float's decimal text writes 29.97 rather than 29.969999313354492.
            if (frameRate != null && !frameRate.isNaN() && !frameRate.isInfinite()) {
                json.put("framerate", Double.parseDouble(frameRate.toString()));
            }
            json.putOpt("height", height);
            json.putOpt("width", width);
            json.putOpt("videoid", videoId);
            json.putOpt("videomimetype", videoMimeType);
            json.putOpt("audiochannels", audioChannels);
            json.putOpt("audiosamplingrate", audioSamplingRate);
            json.putOpt("audiobitrate", audioBitrate);
            json.putOpt("language", language);
            json.putOpt("audiomimetype", audioMimeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The JSON object text of {@link #toJson()}, so it can be inserted into a script as is.
     */
    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * Every key is optional; a value of the wrong type throws JSONException.
     */
    public static Metadata parseJson(JSONObject json) throws JSONException {
        // A key that is absent or JSON null is skipped by its isNull check, leaving that value
        // null in the result; id3Metadata is never set here, so a parsed object has no ID3 list.
        Builder builder = new Builder();
        if (!json.isNull("videobitrate")) {
            // getInt takes the integer part of a fractional number, so 1500.9 becomes 1500.
            builder.videoBitrate(json.getInt("videobitrate"));
        }
        if (!json.isNull("framerate")) {
            // The double is narrowed to float here; for example, 29.97 written by toJson reads
            // back as 29.97f, the same float the object held.
            builder.frameRate((float) json.getDouble("framerate"));
        }
        if (!json.isNull("height")) {
            builder.height(json.getInt("height"));
        }
        if (!json.isNull("width")) {
            builder.width(json.getInt("width"));
        }
        if (!json.isNull("videoid")) {
            builder.videoId(json.getString("videoid"));
        }
        if (!json.isNull("videomimetype")) {
            builder.videoMimeType(json.getString("videomimetype"));
        }
        if (!json.isNull("audiochannels")) {
            builder.audioChannels(json.getInt("audiochannels"));
        }
        if (!json.isNull("audiosamplingrate")) {
            builder.audioSamplingRate(json.getInt("audiosamplingrate"));
        }
        if (!json.isNull("audiobitrate")) {
            builder.audioBitrate(json.getInt("audiobitrate"));
        }
        if (!json.isNull("language")) {
            builder.language(json.getString("language"));
        }
        if (!json.isNull("audiomimetype")) {
            builder.audioMimeType(json.getString("audiomimetype"));
        }
        return builder.build();
    }

    public static class Builder {
        /**
         * Fields start null and build() keeps whatever was never set as null, so a Builder with
         * nothing set gives an object whose toJson is {}.
         */
        private Integer videoBitrate;
        private Float frameRate;
        private Integer height;
        private Integer width;
        private String videoId;
        private String videoMimeType;
        private Integer audioChannels;
        private Integer audioSamplingRate;
        private Integer audioBitrate;
        private String language;
        private String audioMimeType;
        private List<Id3Frame> id3Metadata;

        public Builder() {
        }

        /**
         * Starts from a copy of every value of the given metadata.
         */
        public Builder(Metadata metadata) {
            this.videoBitrate = metadata.videoBitrate;
            this.frameRate = metadata.frameRate;
            this.height = metadata.height;
            this.width = metadata.width;
            this.videoId = metadata.videoId;
            this.videoMimeType = metadata.videoMimeType;
            this.audioChannels = metadata.audioChannels;
            this.audioSamplingRate = metadata.audioSamplingRate;
            this.audioBitrate = metadata.audioBitrate;
            this.language = metadata.language;
            this.audioMimeType = metadata.audioMimeType;
            // Every other value here is an immutable String, boxed number or null, so only this
            // list ends up shared with the source object.
            this.id3Metadata = metadata.id3Metadata;
        }

        /**
         * The int is boxed into the field, so once a numeric setter has been called, that value
         * can no longer be reset to null through the builder.
         */
        public Builder videoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder frameRate(float frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder videoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder videoMimeType(String videoMimeType) {
            this.videoMimeType = videoMimeType;
            return this;
        }

        public Builder audioChannels(int audioChannels) {
            this.audioChannels = audioChannels;
            return this;
        }

        public Builder audioSamplingRate(int audioSamplingRate) {
            this.audioSamplingRate = audioSamplingRate;
            return this;
        }

        public Builder audioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        /**
         * Unlike the numeric setters, the string setters accept null, which clears a value copied
         * by Builder(Metadata).
         */
        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder audioMimeType(String audioMimeType) {
            this.audioMimeType = audioMimeType;
            return this;
        }

        public Builder id3Metadata(List<Id3Frame> id3Metadata) {
            this.id3Metadata = id3Metadata;
            return this;
        }

        /**
         * Each call makes a new object from the current values, so one builder can produce several
         * Metadata objects that differ only in what was changed between calls.
         */
        public Metadata build() {
            return new Metadata(this);
        }
    }
}
