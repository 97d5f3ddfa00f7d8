/*
 * Checks MainActivity once its page is ready: the playlist and ad schedule embedded in the page
 * config, lifecycle calls reaching the page, WebView and playback, and fullscreen handling driven
 * by rotation, the back key and the page's fullscreen event. The @Before step builds the activity,
 * finds its WebView shadow and reports page ready, so every test starts from the same state. Tests
 * act as the page by calling the bridge interfaces directly, and each step idles the main looper
 * so posted work finishes before the asserts.
 */
package com.npaw.youbora.lib6.jwplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.longtailvideo.jwplayer.core.bridge.EventDispatcher;
import com.longtailvideo.jwplayer.core.bridge.LicenseBridge;
import com.longtailvideo.jwplayer.core.playback.JavascriptBridge;
import com.longtailvideo.jwplayer.core.playback.PlaybackController;
import com.longtailvideo.jwplayer.util.UtilTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can drive configuration changes and pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Shadow of the player's WebView; it exposes the bridges and records the last script and
     * lifecycle calls.
     */
    private ShadowWebView page;

    @Before
    public void startAndMakePageReady() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        page = shadowOf((WebView) activity.playerView.getChildAt(1));
        ((LicenseBridge) page.getJavascriptInterface("LicenseBridge")).onReady();
        // Runs the player's posted reaction to the ready call, so tests begin with it applied.
        idle();
    }

    @Test
    public void pageConfigHoldsItemsAndAdBreaks() throws Exception {
        String html = page.getLastLoadDataWithBaseURL().data;
        // Skips the 19-character "var playerConfig = " marker to reach the JSON.
        int start = html.indexOf("var playerConfig = ") + 19;
        JSONObject config = new JSONObject(html.substring(start, html.indexOf(";</script>")));
        JSONArray items = config.getJSONArray("playlist");
        // All four items appear in this order, the one with the malformed URL included.
        String[] titles = {"Apple conference", "Sintel", "Malformed url", "Vevo live"};
        String[] files = {"http://qthttp.apple.com.edgesuite.net/1010qwoeiuryfg/sl.m3u8",
                "http://media.example/video/sintel-1024-surround.mp4",
                "http://malformed.url.com/resource.mp4",
                "http://vevoplaylist-live.hls.adaptive.level3.net/vevo/ch1/appleman.m3u8"};
        assertEquals(4, items.length());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], items.getJSONObject(i).getString("title"));
            assertEquals(files[i], items.getJSONObject(i).getString("file"));
        }
        JSONObject ads = config.getJSONObject("advertising");
        assertEquals("vast", ads.getString("client"));
        // Breaks before playback, at 10% and 60% of the item, and after it.
        String[] offsets = {"pre", "10%", "60%", "post"};
        assertEquals(4, ads.getJSONArray("schedule").length());
        for (int i = 0; i < 4; i++) {
            assertEquals(offsets[i], ads.getJSONArray("schedule").getJSONObject(i).getString("offset"));
        }
    }

    @Test
    public void lifecycleReachesPageWebViewAndPlayback() throws Exception {
        controller.pause();
        // Pausing the activity both pauses the page's player and calls onPause on the WebView.
        assertEquals("playerInstance.pause();", page.getLastEvaluatedJavascript());
        assertTrue(page.wasOnPauseCalled());
        controller.resume();
        assertTrue(page.wasOnResumeCalled());
        JavascriptBridge bridge = (JavascriptBridge) page.getJavascriptInterface("JavascriptBridge");
        // The bridge's first playback, cast to the class whose player field is checked after
        // destroy.
        PlaybackController playback = (PlaybackController) bridge.playbacks[0];
        // Loads the silent one-second WAV so the playback creates an ExoPlayer for destroy to
        // release.
        bridge.load("{}", "mp4", UtilTest.wav().toURI().toString(), "m1", false, -1, false, 1f);
        idle();
        // The ExoPlayer reference is kept now, because playback.player is null after destroy.
        SimpleExoPlayer exo = playback.player.player;
        controller.pause().stop().destroy();
        assertTrue(page.wasDestroyCalled());
        // Destroy clears the playback's player and leaves the ExoPlayer idle.
        assertNull(playback.player);
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
    }

    @Test
    public void rotationEntersAndLeavesFullscreen() {
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        // Landscape asks for fullscreen and portrait asks to leave it.
        assertEquals("playerInstance.setFullscreen(true);", page.getLastEvaluatedJavascript());
        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertEquals("playerInstance.setFullscreen(false);", page.getLastEvaluatedJavascript());
    }

    @Test
    public void backLeavesFullscreenOnlyThenFinishes() {
        ((JavascriptBridge) page.getJavascriptInterface("JavascriptBridge")).setFullscreen(true);
        // Lets the page's fullscreen report take effect before back is pressed.
        idle();
        pressBack();
        // In fullscreen, back only asks to leave fullscreen and the activity stays open.
        assertEquals("playerInstance.setFullscreen(false);", page.getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());

        ((JavascriptBridge) page.getJavascriptInterface("JavascriptBridge")).setFullscreen(false);
        idle();
        pressBack();
        // Once out of fullscreen, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullscreenEventTogglesActionBarAndFitting() {
        EventDispatcher events = (EventDispatcher) page.getJavascriptInterface("EventDispatcher");
        events.onFullscreen("{\"fullscreen\":true}");
        idle();
        // While fullscreen, the action bar is hidden and the layout stops fitting system windows;
        // both return when fullscreen ends.
        assertFalse(activity.getSupportActionBar().isShowing());
        assertFalse(activity.coordinatorLayout.getFitsSystemWindows());
        events.onFullscreen("{\"fullscreen\":false}");
        idle();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(activity.coordinatorLayout.getFitsSystemWindows());
    }

    private void rotate(int orientation) {
        // Copies the current configuration and changes only the orientation.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs the work posted by the key handling before the caller checks the result.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
