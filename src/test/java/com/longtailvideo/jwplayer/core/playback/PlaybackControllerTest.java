/*
 * Each test sets up a real player view, marks the license ready, and takes the JavascriptBridge,
 * the EventDispatcher and the first PlaybackController from the WebView's interfaces. The
 * controller's host is then wrapped so that every script and error message bound for the page is
 * recorded and still forwarded. The tests call bridge methods as the page would, play short WAV
 * files through a real ExoPlayer, and wait for the expected triggerEvent scripts with idleUntil.
 * idleUntil scans the recorded scripts from a shared cursor, so each wait must match a script sent
 * after the previous match.
 */
package com.longtailvideo.jwplayer.core.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlaybackHost;
import com.longtailvideo.jwplayer.core.bridge.EventDispatcher;
import com.longtailvideo.jwplayer.core.bridge.LicenseBridge;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.MetaEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.player.ExoPlayerEngine;
import com.longtailvideo.jwplayer.util.UtilTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Native playback as the page drives it through the JavascriptBridge of a set-up player view.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControllerTest {
    /**
     * Scripts in the order they were sent. idleUntil walks them through the seen cursor.
     */
    private final List<String> scripts = new ArrayList<>();
    /**
     * Messages passed to reportError, in order.
     */
    private final List<String> errorMessages = new ArrayList<>();
    private Activity activity;
    private JWPlayerView view;
    private ShadowWebView page;
    private EventDispatcher dispatcher;
    private JavascriptBridge bridge;
    private PlaybackController controller;
    /**
     * Index of the next unscanned entry in scripts. It only moves forward within a test.
     */
    private int seen;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new JWPlayerView(activity);
        activity.setContentView(view);
        view.setup(new PlayerConfig.Builder().playlist(new ArrayList<PlaylistItem>()).build());
        page = shadowOf((WebView) view.getChildAt(1));
        ((LicenseBridge) page.getJavascriptInterface("LicenseBridge")).onReady();
        dispatcher = (EventDispatcher) page.getJavascriptInterface("EventDispatcher");
        bridge = (JavascriptBridge) page.getJavascriptInterface("JavascriptBridge");
        // The first entry of the bridge's playbacks array is the controller under test.
        controller = (PlaybackController) bridge.playbacks[0];
        // Records what the controller sends the page, and still sends it.
        final PlaybackHost core = controller.host;
        // The original host is captured first so the wrapper can forward every call to it.
        controller.setHost(new PlaybackHost() {
            @Override
            public void runJavascript(String script) {
                scripts.add(script);
                core.runJavascript(script);
            }

            @Override
            public void reportError(String mediaId, String message, Exception exception) {
                errorMessages.add(message);
                core.reportError(mediaId, message, exception);
            }
        });
    }

    @Test
    public void pageDrivesNativePlayback() throws Exception {
        // With the fifth argument false the item is prepared at once. The player reaches READY
        // without playing, and itemLoaded reports 0.0.
        bridge.load("{}", "mp4", wav(), "m1", false, -1, false, 1f);
        idleUntil("triggerEvent('itemLoaded', 'm1', 0.0);");
        SimpleExoPlayer exo = controller.player.player;
        assertEquals(Player.STATE_READY, exo.getPlaybackState());
        assertFalse(exo.getPlayWhenReady());
        // The default wav() lasts one second, so the seekable range runs from 0 to 1.0.
        assertTrue(scripts.contains("triggerEvent('seekableRangeChanged', 'm1', 0, 1.0);"));

        bridge.play();
        idleUntil("triggerEvent('stateChange', 'm1', 'states.PLAYING');");
        // Time events quote the media id with double quotes, unlike the other scripts.
        idleUntil("triggerEvent('time', \"m1\"");
        bridge.setPlaybackRate(2f);
        idleUntil("triggerEvent('playbackRateChanged', 'm1', 2.0);");
        // The rate of 2 reaches ExoPlayer's playback parameters.
        assertEquals(2f, exo.getPlaybackParameters().speed, 0f);
        bridge.pause();
        // Pausing sends no script to wait for, so one step is run before checking.
        idle(1);
        assertFalse(exo.getPlayWhenReady());

        // After the seek, playback runs to the end: the state becomes ENDED and the position stops
        // at the 1000 ms length.
        bridge.seek(0.5f);
        idleUntil("triggerEvent('seeked', 'm1');");
        idleUntil("triggerEvent('stateChange', 'm1', 'states.COMPLETE');");
        assertEquals(Player.STATE_ENDED, exo.getPlaybackState());
        assertEquals(1000, exo.getCurrentPosition());

        bridge.stop();
        idle(1);
        // stop drops the engine from the controller and leaves its ExoPlayer IDLE.
        assertNull(controller.player);
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());

        // A later autoStart item is loaded by play(): its own length plays to the end.
        bridge.load("{}", "mp4", UtilTest.wav(2).toURI().toString(), "m2", true, -1, false, 1f);
        idleUntil("triggerEvent('itemLoaded', 'm2', 0);");
        bridge.play();
        idleUntil("triggerEvent('stateChange', 'm2', 'states.COMPLETE');");
        // Two seconds from wav(2), not the 1000 ms of the first file, which shows the new engine
        // holds the new item.
        assertEquals(2000, controller.player.player.getDuration());
    }

    @Test
    public void liveAndDvrRules() throws Exception {
        bridge.load("{}", "mp4", wav(), "m1", false, -1, false, 1f);
        idleUntil("triggerEvent('itemLoaded', 'm1', 0.0);");
        ExoPlayerEngine engine = controller.player;
        // The one-second on-demand file gives a duration of 1000 ms.
        assertEquals(1000, controller.getDuration());

        // A live window whose default position is past two minutes is DVR: times count back from the live edge.
        engine.vod = false;
        // Times here are in microseconds: a 600 s window with a default position of 90 s. That is
        // under two minutes, so the stream is live without DVR, and both position and duration
        // read -1.
        controller.onTimelineChanged(new SinglePeriodTimeline(600_000_000L, 600_000_000L, 0, 90_000_000L,
                true, true, true, null, MediaItem.fromUri("x")));
        assertTrue(controller.isLive);
        assertFalse(controller.dvr);
        assertEquals(-1, controller.getPosition());
        assertEquals(-1, controller.getDuration());
        // A default position of 130 s is past two minutes, so DVR applies. The duration becomes
        // the engine's 1000 ms negated, and the position adds the current position to it, counting
        // up toward zero.
        controller.onTimelineChanged(new SinglePeriodTimeline(600_000_000L, 600_000_000L, 0, 130_000_000L,
                true, true, true, null, MediaItem.fromUri("x")));
        assertTrue(controller.dvr);
        assertEquals(-1000, controller.getDuration());
        assertEquals(-1000 + engine.player.getCurrentPosition(), controller.getPosition());
        // The seekable range sent to the page spans the 600 s window.
        assertTrue(scripts.contains("triggerEvent('seekableRangeChanged', 'm1', 0, 600.0);"));

        // A DVR pause that outlasts its deadline reloads the item on play.
        bridge.pause();
        idle(1);
        // A DVR pause arms the resume deadline.
        assertTrue(controller.resumeScheduled);
        // Fifty steps move the main looper 500 ms on.
        idle(50);
        bridge.play();
        idle(1);
        // A different engine instance shows that play reloaded the item.
        assertNotSame(engine, controller.player);
        assertFalse(controller.resumeScheduled);
    }

    @Test
    public void tracksReachThePageAndUnmuteRestoresAudio() throws Exception {
        bridge.load("{}", "mp4", wav(), "m1", true, -1, false, 1f);
        idle(1);
        // With autostart true, load reports itemLoaded with 0 as the very first script, before any
        // playback.
        assertEquals("triggerEvent('itemLoaded', 'm1', 0);", scripts.get(0));
        bridge.play();
        idleUntil("triggerEvent('audioTracks', 'm1', ");
        // The audio-only file reports an empty quality list with selection 0.
        assertTrue(scripts.contains("triggerEvent('qualityLevels', 'm1', [], 0);"));
        assertTrue(bridge.getAudioTracks().contains("\"groupid\":\"raw\""));

        bridge.setCurrentAudioTrack(0);
        idleUntil("triggerEvent('audioTrackChanged', 'm1', ");
        // Muting deselects audio. The page gets -1, and the engine's selection 1 becomes -1.
        bridge.mute(true);
        assertTrue(idleUntil("triggerEvent('audioTrackChanged', 'm1', ").endsWith(", -1);"));
        assertEquals(-1, controller.player.getSelectedTrack(1));
        // Unmuting restores track 0, the one chosen before the mute.
        bridge.mute(false);
        assertTrue(idleUntil("triggerEvent('audioTrackChanged', 'm1', ").endsWith(", 0);"));
        assertEquals(0, bridge.getCurrentAudioTrack());
    }

    @Test
    public void metadataReachesThePageAndId3TheListeners() {
        final List<MetaEvent> events = new ArrayList<>();
        dispatcher.addListener(new VideoPlayerEvents.OnMetaListener() {
            @Override
            public void onMeta(MetaEvent event) {
                events.add(event);
            }
        });
        // The tracker is built directly with the recording host, so its scripts are captured under
        // id m1.
        MetadataTracker tracker = new MetadataTracker(controller.host, dispatcher, "m1");
        tracker.onPrimaryFormatChanged(new Format.Builder().setWidth(640).setHeight(360).build());
        tracker.onSecondaryFormatChanged(new Format.Builder().setChannelCount(2).build());
        // Format changes send the page one metadata script holding the video width and the audio
        // channel count.
        assertTrue(last().startsWith("triggerEvent('metadata','m1', {"));
        assertTrue(last().contains("\"width\":640") && last().contains("\"audiochannels\":2"));

        TextInformationFrame frame = new TextInformationFrame("TIT2", null, "Title");
        // An event message beside the ID3 frame is skipped.
        tracker.onMetadata(new Metadata(new EventMessage("urn:scte", "1", 0, 1, new byte[0]), frame));
        // ID3 data reaches OnMetaListener only after the main looper runs.
        idle(1);
        // Only the TextInformationFrame is kept as ID3 metadata.
        assertEquals(Collections.singletonList(frame), events.get(0).getMetadata().getId3Metadata());
    }

    @Test
    public void playbackErrorReachesThePageAndComesBackWithItsException() throws Exception {
        final List<ErrorEvent> events = new ArrayList<>();
        dispatcher.addListener(new VideoPlayerEvents.OnErrorListener() {
            @Override
            public void onError(ErrorEvent event) {
                events.add(event);
            }
        });
        // A plain text file that ExoPlayer cannot recognize as media.
        File text = File.createTempFile("notmedia", ".txt");
        Files.write(text.toPath(), "not a media file".getBytes());
        // Turned on first, so the test can see the error turn it off.
        view.setKeepScreenOn(true);
        bridge.load("{}", "mp4", text.toURI().toString(), "m1", false, -1, false, 1f);
        // Polls for up to 500 steps until the error is reported.
        for (int i = 0; i < 500 && errorMessages.isEmpty(); i++) {
            idle(1);
        }

        String message = activity.getString(R.string.jw_error_unrecognized_input_format_exception);
        // Exactly one error is reported, carrying the localized text for an unrecognized input
        // format.
        assertEquals(Collections.singletonList(message), errorMessages);
        // The page receives the message with exception id 0, the first id stored.
        assertEquals("triggerEvent('error', \"m1\", \"" + message + "\", 0);", page.getLastEvaluatedJavascript());
        assertFalse(view.getKeepScreenOn());
        // The page echoes id 0 back, and the dispatcher attaches the stored ExoPlaybackException.
        dispatcher.onError("{\"message\":\"" + message + "\",\"exceptionIdentifier\":0}");
        idle(1);
        assertEquals(message, events.get(0).getMessage());
        assertTrue(events.get(0).getException() instanceof ExoPlaybackException);
    }

    @Test
    public void errorsMapToTheMostSpecificMessage() {
        DataSpec spec = new DataSpec(android.net.Uri.parse("http://host/x"));
        IOException invalidResponse = new HttpDataSource.InvalidResponseCodeException(404, null, Collections.emptyMap(), spec);
        // InvalidResponseCodeException extends HttpDataSourceException, which extends IOException.
        // Each gets its own message, so the narrower checks must win over the wider ones.
        controller.onError(ExoPlaybackException.createForSource(invalidResponse));
        controller.onError(ExoPlaybackException.createForSource(new HttpDataSource.HttpDataSourceException(spec, 1)));
        controller.onError(ExoPlaybackException.createForSource(new IOException("io")));
        // A DecoderInitializationException passed in directly, not wrapped in an
        // ExoPlaybackException.
        controller.onError(new MediaCodecRenderer.DecoderInitializationException(new Format.Builder().build(), null, false, 0));
        controller.onError(new IllegalArgumentException("arg"));
        // A RuntimeException with no mapping falls back to its own message.
        controller.onError(new RuntimeException("own message"));
        List<String> expected = new ArrayList<>();
        for (int id : new int[] {R.string.jw_error_invalid_response_code_exception, R.string.jw_error_http_data_source_exception,
                R.string.jw_error_io_exception, R.string.jw_error_decoder_initialization_exception,
                R.string.jw_error_illegal_argument_exception}) {
            expected.add(activity.getString(id));
        }
        expected.add("own message");
        assertEquals(expected, errorMessages);
    }

    @Test
    public void busyLoadWaitsForPlayToGoIdle() throws Exception {
        view.setKeepScreenOn(true);
        // With autostart and the seventh argument both true, the controller reports busy, and the
        // screen stays on after load.
        bridge.load("{}", "mp4", wav(), "m1", true, -1, true, 1f);
        idle(1);
        assertTrue(view.getKeepScreenOn());
        assertTrue(controller.isBusy());
        bridge.play();
        // Only the posted work runs, before the new item can start playing.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // After that single task, the screen flag is cleared and the controller is no longer busy.
        assertFalse(view.getKeepScreenOn());
        assertFalse(controller.isBusy());
        // play() loaded the deferred autostart item.
        assertSame(controller.player.getControls(), controller.mediaController);
        // Once playback starts, the screen is kept on again.
        idleUntil("triggerEvent('stateChange', 'm1', 'states.PLAYING');");
        assertTrue(view.getKeepScreenOn());
    }

    private String last() {
        // The most recent script sent to the page.
        return scripts.get(scripts.size() - 1);
    }

    /** Runs until the script is sent after the last one waited for. */
    private String idleUntil(String scriptStart) {
        // Gives up after 500 steps, about five seconds of looper time.
        for (int i = 0; i < 500; i++) {
            // Resumes from seen so that matches already consumed are skipped.
            for (; seen < scripts.size(); seen++) {
                if (scripts.get(seen).startsWith(scriptStart)) {
                    // Returns the match and moves the cursor past it.
                    return scripts.get(seen++);
                }
            }
            idle(1);
        }
        // Lists every recorded script to help diagnose the failure.
        throw new AssertionError("never sent: " + scriptStart + " in " + scripts);
    }

    /** Each step gives ExoPlayer's own threads a moment of real time, then runs the main looper 10 ms on. */
    private static void idle(int steps) {
        for (int i = 0; i < steps; i++) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static String wav() throws Exception {
        // A one-second WAV as a file URI, which the tests see as 1000 ms.
        return UtilTest.wav().toURI().toString();
    }
}
