/*
 * Checks small helpers the player relies on: module detection and its logging, the version string,
 * ad field parsing with defaults, optional styled attributes, how scripts reach a WebView on each
 * side of API 19, seek clamping in MediaControllerAdapter, and URL and header handling in
 * MediaPlayback.load. It also provides idleUntilReady and wav, which other tests call to get a
 * prepared player and a playable silent file. Tests that change SDK_INT restore it in a finally
 * block so later code sees the real level.
 */
package com.longtailvideo.jwplayer.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.longtailvideo.jwplayer.BuildInfo;
import com.longtailvideo.jwplayer.core.playback.MediaPlayback;
import com.longtailvideo.jwplayer.media.ads.AdCompanionType;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.player.MediaControllerAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/** The small rules the player leans on. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * Robolectric's application context, used for styled attributes, the WebView and the
     * ExoPlayer.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void absentModuleIsFalseAndLogsEachCall() {
        assertFalse(JwModule.IMA.isAvailable(true));
        assertFalse(JwModule.IMA.isAvailable(true));
        // Two calls give two log lines under the SDK tag, so every negative check logs, not only
        // the first.
        assertEquals(2, ShadowLog.getLogsForTag("JW Player SDK").size());
        // The same helper answers true for a class that is present.
        assertTrue(ReflectionUtils.classExists("java.lang.String"));
    }

    @Test
    public void sdkVersionJoinsReleaseAndBuild() {
        // The version is the release, a plus sign, then the build id.
        assertEquals("3.1.0+" + BuildInfo.BUILD_ID, SdkVersion.getVersion());
    }

    @Test
    public void adFieldsDefaultWhenEmptyAndIgnoreCase() throws Exception {
        // Client and type are empty strings and adposition is absent, to exercise each default.
        JSONObject empty = new JSONObject("{\"client\":\"\",\"type\":\"\"}");
        // Empty client gives VAST, missing position gives UNKNOWN and empty type gives HTML.
        assertEquals(AdSource.VAST, AdUtils.parseSource(empty));
        assertEquals(AdPosition.UNKNOWN, AdUtils.parsePosition(empty));
        assertEquals(AdCompanionType.HTML, AdUtils.parseCompanionType(empty));
        // Mixed-case values still map to their enum constants.
        JSONObject given = new JSONObject("{\"client\":\"GoogIMA\",\"adposition\":\"mid\",\"type\":\"Static\"}");
        assertEquals(AdSource.IMA, AdUtils.parseSource(given));
        assertEquals(AdPosition.MID, AdUtils.parsePosition(given));
        assertEquals(AdCompanionType.STATIC, AdUtils.parseCompanionType(given));
        // An unrecognised position throws instead of falling back to UNKNOWN.
        assertThrows(IllegalArgumentException.class,
                () -> AdUtils.parsePosition(new JSONObject("{\"adposition\":\"middle\"}")));
        assertNull(AdUtils.toJsonArray(null));
    }

    @Test
    public void optionalAttributesAreNullWhenUnset() {
        // enabled and maxLines are given; minLines, index 2, is left unset.
        TypedArray ta = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                        .addAttribute(android.R.attr.enabled, "false").addAttribute(android.R.attr.maxLines, "3").build(),
                new int[] {android.R.attr.enabled, android.R.attr.maxLines, android.R.attr.minLines});
        assertEquals(false, TypedArrayUtils.getOptionalBoolean(ta, 0));
        assertEquals(3, (int) TypedArrayUtils.getOptionalInteger(ta, 1));
        // An unset index yields null from both getters rather than a default value.
        assertNull(TypedArrayUtils.getOptionalInteger(ta, 2));
        assertNull(TypedArrayUtils.getOptionalBoolean(ta, 2));
    }

    @Test
    public void scriptsAreEvaluatedFromApi19AndLoadedAsUrlsBelow() {
        WebView webView = new WebView(context);
        // At the runner's own API level the script goes through evaluateJavascript unchanged.
        JavascriptRunner.evaluateScript(webView, "a();");
        int sdk = Build.VERSION.SDK_INT;
        // Faked to 18 inside try/finally so the real level comes back even if the call throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            JavascriptRunner.evaluateScript(webView, "b();");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("a();", shadowOf(webView).getLastEvaluatedJavascript());
        // Below 19 the script is prefixed with "javascript:" and loaded as a URL.
        assertEquals("javascript:b();", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void controllerClampsSeeksAndReadsZeroWhileDurationUnknown() throws Exception {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        MediaControllerAdapter adapter = new MediaControllerAdapter(player);
        player.seekTo(700);
        // With no media loaded, duration reads 0, and position also reads 0 despite the earlier
        // seek to 700.
        assertEquals(0, adapter.getDuration());
        assertEquals(0, adapter.getCurrentPosition());
        // Clamped to the range 0 to 0 while the duration is unknown, so the player stays at 0.
        adapter.seekTo(500);
        assertEquals(0, player.getCurrentPosition());

        // The one-second WAV gives a duration of 1000 ms once the player is ready.
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(wav())));
        player.prepare();
        idleUntilReady(player);
        assertEquals(1000, adapter.getDuration());
        // 5000 is clamped down to the 1000 ms duration, and -500 is clamped up to 0.
        adapter.seekTo(5000);
        assertEquals(1000, player.getCurrentPosition());
        adapter.seekTo(-500);
        assertEquals(0, player.getCurrentPosition());
        player.release();
    }

    @Test
    public void loadFixesSchemeAndParsesHeadersAndBadPlaylistJsonIsFalse() {
        // loadSource, getDuration and getPosition are stubbed so load can be checked without real
        // playback.
        MediaPlayback playback = new MediaPlayback(null) {
            public boolean loadSource(MediaSource source) { return true; }
            public long getDuration() { return 0; }
            public long getPosition() { return 0; }
        };
        // With no earlier https URL, a scheme-relative URL gets http, and the header JSON becomes
        // a map.
        playback.load("m", "//host/x", "mp4", "{\"A\":\"1\"}", false, 0, false, 0);
        assertEquals("http://host/x", playback.getMediaUrl());
        assertEquals(Collections.singletonMap("A", "1"), playback.getHttpHeaders());
        // The string "undefined" as headers leaves the header map null.
        playback.load("m", "https://host/a", "mp4", "undefined", false, 0, false, 0);
        assertNull(playback.getHttpHeaders());
        // After the https load, the scheme-relative URL gets https, and null headers are accepted.
        playback.load("m", "//host/y", "mp4", null, false, 0, false, 0);
        assertEquals("https://host/y", playback.getMediaUrl());

        // Malformed playlist JSON gives false instead of an exception.
        assertFalse(playback.loadPlaylistJson("{not json"));
        assertTrue(playback.loadPlaylistJson("{\"file\":\"f.mp4\"}"));
    }

    /** Idles up to 10 s; the player's own threads run in real time. */
    public static void idleUntilReady(Player player) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s, ending early on STATE_READY; it returns
        // quietly on timeout, and the caller's next assertion reports the failure.
        for (int i = 0; i < 1000 && player.getPlaybackState() != Player.STATE_READY; i++) {
            // idleFor moves the main looper's fake clock; the sleep gives the player's real
            // threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** A one-second 8 kHz mono 16-bit silent WAV. */
    public static File wav() throws Exception {
        // One second of audio is 16000 data bytes.
        return wav(1);
    }

    /** An 8 kHz mono 16-bit silent WAV of the given length. */
    public static File wav(int seconds) throws Exception {
        // 8000 samples per second times 2 bytes each is 16000 bytes per second, so 3 seconds gives
        // 48000.
        int size = 16000 * seconds;
        // A 44-byte header plus the data, little-endian as WAV requires; allocate zero-fills, and
        // zero samples are silence.
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is the file size minus 8, that is 36 + size; then come a 16-byte fmt chunk
        // with PCM format, one channel, 8000 Hz, byte rate 16000, block align 2 and 16 bits, and
        // finally the data chunk header.
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size);
        File file = File.createTempFile("silence", ".wav");
        // The temp file is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), b.array());
        return file;
    }
}
