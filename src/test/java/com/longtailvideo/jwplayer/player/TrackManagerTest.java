/*
 * Builds an ExoPlayerEngine either on a local WAV file or on a missing path, wraps it in a
 * TrackManager under id "p", and records what the manager sends to the host. Each test reads back
 * both the scripts sent and the engine's stored selections. Index 0 holds the quality selection
 * and index 2 the caption selection. The engine's ExoPlayer is released after every test.
 */
package com.longtailvideo.jwplayer.player;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.longtailvideo.jwplayer.core.PlaybackHost;
import com.longtailvideo.jwplayer.util.UtilTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The numbering rules that track selection rests on, with a real engine. */
@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {
    /**
     * Scripts and error messages share this one list.
     */
    private final List<String> sent = new ArrayList<>();
    private final PlaybackHost page = new PlaybackHost() {
        public void runJavascript(String script) { sent.add(script); }
        public void reportError(String mediaId, String message, Exception e) { sent.add(message); }
    };
    private ExoPlayerEngine engine;

    /** An engine playing a real file (READY, tracks known), or a missing one (tracks never known). */
    private TrackManager tracks(boolean playing) throws Exception {
        String path = playing ? UtilTest.wav().getPath() : "/missing.wav";
        // The engine posts its work to the main looper's handler.
        engine = new ExoPlayerEngine(RuntimeEnvironment.getApplication(), "file://" + path, C.TYPE_OTHER, true,
                null, new Handler(Looper.getMainLooper()), null);
        // Only the playing case waits for READY. The missing file never gets there.
        if (playing) UtilTest.idleUntilReady(engine.player);
        return new TrackManager(engine, page, "p");
    }

    @After
    public void release() {
        // Frees the ExoPlayer created by tracks() in each test.
        engine.player.release();
    }

    @Test
    public void captionsAreNumberedFromOneWithZeroForOff() throws Exception {
        TrackManager tracks = tracks(true);
        // The page numbers captions from 1, with 0 meaning off, so page caption 2 is engine track
        // 1.
        tracks.selectTrack(TrackManager.TRACK_TYPE_CAPTIONS, 2); // chosen before the list, as on attach
        assertEquals(1, engine.getSelectedTrack(2));

        // A list arriving after the selection still reports selection 2 and marks the second
        // caption as default. Ids follow list position: track0, track1.
        tracks.setCaptionTracks(Arrays.asList(caption("en"), caption("fr")));
        String script = last();
        assertTrue(script, script.startsWith("triggerEvent('subtitlesTracks', 'p', ") && script.endsWith(", 2);"));
        JSONArray list = array(script);
        assertEquals("track0", list.getJSONObject(0).getString("_id"));
        assertEquals("track1", list.getJSONObject(1).getString("_id"));
        assertTrue(list.getJSONObject(1).getBoolean("default"));

        // Choosing 0 turns captions off: the engine selection becomes -1, captionsActive is
        // cleared, and the page is told 0.
        tracks.selectTrack(TrackManager.TRACK_TYPE_CAPTIONS, 0);
        assertEquals(-1, engine.getSelectedTrack(2));
        assertFalse(engine.captionsActive);
        assertTrue(last().endsWith(", 0);"));
    }

    @Test
    public void qualityLevelsPutAutoFirstThenDescendingBitrate() throws Exception {
        // The engine order is 500, 2000, 1000 kbps. The page gets auto first, with bitrate 0 and
        // trackindex 0, then the levels by descending bitrate, each with trackindex equal to its
        // engine position plus one: for example, 2000 kbps sits at position 1 and gets trackindex
        // 2.
        tracks(true).setQualityLevels(Arrays.asList(video(500), video(2000), video(1000)));
        JSONArray levels = array(last());
        assertTrue(levels.getJSONObject(0).getBoolean("auto"));
        int[][] bitrateAndIndex = {{0, 0}, {2000000, 2}, {1000000, 3}, {500000, 1}};
        for (int i = 0; i < 4; i++) {
            assertEquals(bitrateAndIndex[i][0], levels.getJSONObject(i).getInt("bitrate"));
            assertEquals(bitrateAndIndex[i][1], levels.getJSONObject(i).getInt("trackindex"));
        }

        // A fresh manager with a single level adds no auto entry, and that level gets trackindex
        // 0.
        new TrackManager(engine, page, "p").setQualityLevels(Arrays.asList(video(800)));
        assertEquals(1, array(last()).length());
        JSONObject only = array(last()).getJSONObject(0);
        assertFalse(only.has("auto"));
        assertEquals(0, only.getInt("trackindex"));
    }

    @Test
    public void engineStoresSelectionsGivenBeforeItsTracksAreKnown() throws Exception {
        TrackManager tracks = tracks(false);
        // Before any tracks are known, the stored defaults are 0, 0 and -1.
        assertEquals(0, engine.getSelectedTrack(0));
        assertEquals(0, engine.getSelectedTrack(1));
        assertEquals(-1, engine.getSelectedTrack(2));

        tracks.setQualityLevels(Arrays.asList(video(500), video(2000), video(1000)));
        tracks.selectTrack(TrackManager.TRACK_TYPE_QUALITY, 1); // 2000 kbps, the engine's track 2
        // The engine stores the chosen level's trackindex even though its tracks are still
        // unknown.
        assertEquals(2, engine.getSelectedTrack(0));
        tracks.selectTrack(TrackManager.TRACK_TYPE_QUALITY, 9); // out of range: ignored
        assertEquals(2, engine.getSelectedTrack(0));
    }

    private String last() {
        return sent.get(sent.size() - 1);
    }

    private static Format caption(String id) {
        return new Format.Builder().setId(id).setSampleMimeType("text/vtt").build();
    }

    private static Format video(int kbps) {
        // The average bitrate is in bits per second, so 2000 kbps becomes 2000000, as the level
        // list reports.
        return new Format.Builder().setWidth(640).setHeight(360).setAverageBitrate(kbps * 1000).build();
    }

    private static JSONArray array(String script) throws Exception {
        // Cuts the JSON array out of the script, from its first '[' to its last ']'.
        return new JSONArray(script.substring(script.indexOf('['), script.lastIndexOf(']') + 1));
    }
}
