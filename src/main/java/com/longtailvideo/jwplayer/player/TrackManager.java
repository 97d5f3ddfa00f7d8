/*
 * Keeps the quality, audio and caption lists shown to the page, built from the engine's formats,
 * and passes selections between the page and the engine. The set* methods fill the lists and
 * announce them as triggerEvent JavaScript through the host. selectTrack applies a choice to the
 * engine, records it and announces the change. The type constants serve both as indexes into
 * selectedTrackIndexes and as the track types ExoPlayerEngine accepts.
 */
package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.Format;
import com.longtailvideo.jwplayer.core.PlaybackHost;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevelFactory;
import com.longtailvideo.jwplayer.media.audio.AudioTrack;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.captions.CaptionType;
import com.longtailvideo.jwplayer.util.JsonSerializable;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class TrackManager {

    /**
     * These values are positions 0, 1 and 2 of selectedTrackIndexes and the trackType arguments of
     * ExoPlayerEngine.
     */
    public static final int TRACK_TYPE_QUALITY = 0;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_CAPTIONS = 2;
    public boolean loaded = false;
    public LinkedList<QualityLevel> qualityLevels = new LinkedList<>();
    public LinkedList<AudioTrack> audioTracks = new LinkedList<>();
    public LinkedList<Caption> captions = new LinkedList<>();
    /**
     * Each entry starts at -1 until a set* method or selectTrack fills it.
     */
    public int[] selectedTrackIndexes = { -1, -1, -1 };
    public boolean subtitlesLoaded = false;
    public ExoPlayerEngine player;
    private final PlaybackHost host;
    private final String playerId;

    public TrackManager(ExoPlayerEngine player, PlaybackHost playbackHost, String playerId) {
        this.player = player;
        this.host = playbackHost;
        this.playerId = playerId;
    }
    /**
     * For quality, trackId is a position in the sorted qualityLevels list, and the level's own
     * trackIndex goes to the engine. An out-of-range quality id does nothing. For captions, page
     * id 0 becomes -1, which setSubtitleTrack treats as off.
     */
    public final void selectTrack(int trackType, int trackId) {
        if(trackType == TRACK_TYPE_QUALITY && qualityLevels.size() > trackId) {
            QualityLevel qualityLevel = qualityLevels.get(trackId);
            int index = qualityLevel.getTrackIndex();
            player.setTrackSelection(TRACK_TYPE_QUALITY, index);
            selectedTrackIndexes[TRACK_TYPE_QUALITY] = index;
            host.runJavascript("triggerEvent('qualityChanged', '" + playerId + "', " + toJsonArray(qualityLevels) + ", " + trackId + ");");
        } else if(trackType == TRACK_TYPE_AUDIO) {
            player.setTrackSelection(TRACK_TYPE_AUDIO, trackId);
            selectedTrackIndexes[TRACK_TYPE_AUDIO] = trackId;
            host.runJavascript("triggerEvent('audioTrackChanged', '" + playerId + "', " + toJsonArray(audioTracks) + ", " + trackId + ");");
        } else if(trackType == TRACK_TYPE_CAPTIONS) {
            // Example: page id 2 selects caption 1. Page id 0 gives -1, and setSubtitleTrack then
            // resets captionsActive to false.
            int captionId = trackId - 1;
            player.captionsActive = true;
            player.setSubtitleTrack(captionId);
            selectedTrackIndexes[TRACK_TYPE_CAPTIONS] = captionId;
            host.runJavascript("triggerEvent('subtitlesTrackChanged', '" + playerId + "', " + toJsonArray(captions) + ", " + (captionId + 1) + ");");
        }
    }

    /**
     * Appends to qualityLevels and records the engine's current quality selection.
     */
    public final void setQualityLevels(List<Format> variants) {
        int selectedCustomIndex = player.getSelectedTrack(TRACK_TYPE_QUALITY);
        selectedTrackIndexes[TRACK_TYPE_QUALITY] = selectedCustomIndex;

        int start = 0;
        // With more than one variant, an auto level takes track index 0 and the variants are
        // shifted up by one, which matches setTrackSelection where 0 clears overrides and n pins
        // track n-1. Example: three variants get indexes 1 to 3.
        if (variants.size() > 1) {
            start = 1;
            QualityLevel autoQuality = QualityLevelFactory.constructAutoQualityLevel();
            autoQuality.setTrackIndex(0);
            qualityLevels.add(autoQuality);
        }

        for (int i = 0; i < variants.size(); ++i) {
            Format variant = variants.get(i);
            QualityLevel qualityLevel = QualityLevelFactory.constructSimpleQualityLevel(variant.width, variant.height, variant.bitrate);
            // A single variant gets index 0, so selecting it clears overrides instead of pinning.
            qualityLevel.setTrackIndex(i + start);
            qualityLevels.add(qualityLevel);
        }
        // Sorted by QualityLevel's own ordering, then reversed. The announced selection is always
        // position 0 of the result.
        Collections.sort(qualityLevels);
        Collections.reverse(qualityLevels);
        host.runJavascript("triggerEvent('qualityLevels', '" + playerId + "', " + toJsonArray(qualityLevels) + ", 0);");
    }

    public final void setAudioTracks(List<Format> formats) {
        int selectedCustomIndex = player.getSelectedTrack(TRACK_TYPE_AUDIO);
        selectedTrackIndexes[TRACK_TYPE_AUDIO] = selectedCustomIndex;

        for (int i = 0; i < formats.size(); ++i) {
            Format format = formats.get(i);
            AudioTrack audioTrack = new AudioTrack();
            // The track whose position equals the engine's audio selection is marked as default.
            audioTrack.setDefaultTrack(i == selectedTrackIndexes[TRACK_TYPE_AUDIO]);
            audioTrack.setLanguage(format.language);
            // The group id is the MIME type without its "audio/" prefix. For example,
            // "audio/mp4a-latm" becomes "mp4a-latm".
            audioTrack.setGroupId(format.sampleMimeType.replace("audio/", ""));
            audioTrack.setName(format.id);
            audioTrack.setAutoSelect(true);
            audioTracks.add(audioTrack);
        }
        host.runJavascript("triggerEvent('audioTracks', '" + playerId + "', " + toJsonArray(audioTracks) + ", " + selectedTrackIndexes[TRACK_TYPE_AUDIO] + ");");
    }

    public final void setCaptionTracks(List<Format> formats) {
        selectedTrackIndexes[TRACK_TYPE_CAPTIONS] = player.getSelectedTrack(TRACK_TYPE_CAPTIONS);
        for (int i = 0; i < formats.size(); ++i) {
            Format format = formats.get(i);
            Caption caption = new Caption();
            caption.setDefault(i == selectedTrackIndexes[TRACK_TYPE_CAPTIONS]);
            caption.setKind(CaptionType.CAPTIONS);
            caption.setLabel(format.id);
            captions.add(caption);
        }
        // Only lists with more than one caption are announced. Otherwise caption 0 is selected
        // through the engine without any event.
        if (captions.size() > 1) {
            sendSubtitlesTracks(captions, selectedTrackIndexes[TRACK_TYPE_CAPTIONS]);
        } else {
            player.setTrackSelection(TRACK_TYPE_CAPTIONS, 0);
        }
    }

    public final void sendSubtitlesTracks(List<Caption> captions, int defaultTrack) {
        subtitlesLoaded = true;
        JSONArray captionsJson = toJsonArray(captions);
        for (int i=0; i<captionsJson.length(); i++) {
            try {
                // Each caption object gets an id of "track" followed by its position.
                captionsJson.getJSONObject(i).put("_id", "track"+i);
            } catch (JSONException ignored) { }
        }
        // The default index is shifted up by one, so -1 (none) is sent as 0, the same numbering
        // that selectTrack takes back.
        host.runJavascript("triggerEvent('subtitlesTracks', '" + playerId + "', " + captionsJson + ", " + (defaultTrack + 1) + ");");
    }

    private static JSONArray toJsonArray(List<? extends JsonSerializable> list) {
        JSONArray jsonArray = new JSONArray();
        for ( JsonSerializable item : list ) {
            jsonArray.put(item.toJson());
        }
        return jsonArray;
    }
}
