/*
 * Turns player format changes into a running metadata snapshot sent to the page, and forwards ID3
 * frames as MetaEvents. Each format callback starts from the last snapshot, overlays either video
 * fields (primary format) or audio fields (secondary format), stores the result and sends it
 * through the host's runJavascript as a 'metadata' trigger tagged with the player id. Because each
 * update builds on the stored snapshot, video and audio fields set by separate callbacks
 * accumulate. ID3 data takes a separate path: it is built fresh, handed to the event dispatcher,
 * and leaves the stored snapshot unchanged.
 */
package com.longtailvideo.jwplayer.core.playback;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.longtailvideo.jwplayer.core.PlaybackHost;
import com.longtailvideo.jwplayer.core.bridge.EventDispatcher;
import com.longtailvideo.jwplayer.events.MetaEvent;
import com.longtailvideo.jwplayer.media.meta.Metadata;
import com.longtailvideo.jwplayer.player.ExoPlayerEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is initialized from {@link PlaybackController} to handle and track Metadata in the
 * player.
 *
 * <note> ID3 metadata is dispatched as a {@link MetaEvent}.
 */
public final class MetadataTracker implements ExoPlayerEngine.MetadataListener, ExoPlayerEngine.FormatListener {

    private final PlaybackHost eventSink;
    private final EventDispatcher eventDispatcher;
    /**
     * Sent, escaped, as the second argument of the 'metadata' trigger; the controller passes its
     * media id here.
     */
    private final String playerId;
    /**
     * Last published snapshot; null until the first format callback.
     */
    private Metadata metadata;

    public MetadataTracker(PlaybackHost eventSink, EventDispatcher eventDispatcher, String playerId) {
        this.eventSink = eventSink;
        this.eventDispatcher = eventDispatcher;
        this.playerId = playerId;
    }

    @Override
    public void onPrimaryFormatChanged(Format format) {
        publish(newBuilder()
                .videoBitrate(format.bitrate)
                .frameRate(format.frameRate)
                .height(format.height)
                .width(format.width)
                .videoId(format.id)
                .videoMimeType(format.sampleMimeType));
    }

    @Override
    public void onSecondaryFormatChanged(Format format) {
        publish(newBuilder()
                .audioChannels(format.channelCount)
                .audioSamplingRate(format.sampleRate)
                .audioBitrate(format.bitrate)
                .language(format.language)
                .audioMimeType(format.sampleMimeType));
    }

    /**
     * Starting from the previous snapshot keeps fields set by the other callback; after a video
     * change and then an audio change, the second publish holds both the width and the audio
     * bitrate.
     */
    private Metadata.Builder newBuilder() {
        if (metadata == null) {
            return new Metadata.Builder();
        }

        return new Metadata.Builder(metadata);
    }

    private void publish(Metadata.Builder builder) {
        // Stored before sending so the next format callback builds on this snapshot.
        this.metadata = builder.build();
        eventSink.runJavascript("triggerEvent('metadata','" + escapeJs(playerId) + "', " + metadata.toString() + ");");
    }

    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata) {
        List<Id3Frame> frames = new ArrayList<>();
        for (int i = 0; i < metadata.length(); i++) {
            // Only ID3 frames are kept; other entries, such as event messages, are skipped.
            if (metadata.get(i) instanceof Id3Frame) {
                frames.add((Id3Frame) metadata.get(i));
            }
        }
        // A new snapshot holding only the ID3 frames; metadata with no ID3 entries still
        // dispatches an event, with an empty list.
        Metadata m = new Metadata.Builder().id3Metadata(frames).build();
        eventDispatcher.dispatchMeta(new MetaEvent(m));
    }
}
