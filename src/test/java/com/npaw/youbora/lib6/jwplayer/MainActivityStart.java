/*
 * Drives MainActivity through a scripted session and prints each step for a reader. It reads the
 * player config embedded in the loaded HTML, marks the page ready, rotates to landscape, presses
 * back, then pauses, resumes and destroys the activity. Since no page script runs,
 * answerFullscreen replies as the page through the JavascriptBridge and EventDispatcher
 * interfaces. It asserts nothing, so the output shows what happened rather than whether it was
 * right.
 */
package com.npaw.youbora.lib6.jwplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.core.bridge.EventDispatcher;
import com.longtailvideo.jwplayer.core.bridge.LicenseBridge;
import com.longtailvideo.jwplayer.core.playback.JavascriptBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The program's start: starts MainActivity under Robolectric, plays the page's part (no web player
 * script runs here) and prints what happens. Run with mvn -q test -Dtest=MainActivityStart.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStart {

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The second child of the player view is taken as the WebView whose JavaScript interfaces
        // stand in for the page.
        WebView webView = (WebView) activity.playerView.getChildAt(1);
        ShadowWebView page = shadowOf(webView);

        // The HTML the player handed to loadDataWithBaseURL.
        String html = page.getLastLoadDataWithBaseURL().data;
        // 19 is the length of "var playerConfig = ", so the slice runs from the JSON's first
        // character up to the first ";</script>".
        String json = html.substring(html.indexOf("var playerConfig = ") + 19, html.indexOf(";</script>"));
        JSONObject config = new JSONObject(json);
        System.out.println("1. The player page's setup config:");
        JSONArray playlist = config.getJSONArray("playlist");
        for (int i = 0; i < playlist.length(); i++) {
            JSONObject item = playlist.getJSONObject(i);
            System.out.println("   item " + item.getString("title") + ": " + item.getString("file"));
        }
        // Each entry in advertising.schedule carries its break offset.
        JSONArray schedule = config.getJSONObject("advertising").getJSONArray("schedule");
        for (int i = 0; i < schedule.length(); i++) {
            System.out.println("   ad break at " + schedule.getJSONObject(i).getString("offset"));
        }

        ((LicenseBridge) page.getJavascriptInterface("LicenseBridge")).onReady();
        // Runs the player's reaction to the ready call before reading the last evaluated script.
        idle();
        System.out.println("2. Page ready; the player sent: " + page.getLastEvaluatedJavascript());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Delivers the configuration change to the activity, which asks the page to enter
        // fullscreen.
        controller.configurationChange(landscape);
        System.out.println("3. Landscape; the player sent: " + page.getLastEvaluatedJavascript());
        // The player only asked; the view's fullscreen state and the action bar change once the
        // page answers.
        answerFullscreen(page, true);
        System.out.println("   fullscreen: " + activity.playerView.getFullscreen()
                + ", action bar showing: " + activity.getSupportActionBar().isShowing());

        // A down then an up event make one full back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        System.out.println("4. Back; the player sent: " + page.getLastEvaluatedJavascript());
        // The page confirms leaving fullscreen, and the state is printed beside whether back
        // finished the activity.
        answerFullscreen(page, false);
        System.out.println("   fullscreen: " + activity.playerView.getFullscreen()
                + ", action bar showing: " + activity.getSupportActionBar().isShowing()
                + ", activity finishing: " + activity.isFinishing());

        // Pause is printed for both the page script and the WebView's own onPause.
        controller.pause();
        System.out.println("5. Pause; the player sent: " + page.getLastEvaluatedJavascript()
                + ", WebView paused: " + page.wasOnPauseCalled());
        controller.resume();
        System.out.println("   Resume; WebView resumed: " + page.wasOnResumeCalled());
        // Destroy is reached through pause and stop, in lifecycle order.
        controller.pause().stop().destroy();
        System.out.println("   Destroy; WebView destroyed: " + page.wasDestroyCalled());
    }

    /** As the page: accept the fullscreen change and report it. */
    private static void answerFullscreen(ShadowWebView page, boolean fullscreen) {
        ((JavascriptBridge) page.getJavascriptInterface("JavascriptBridge")).setFullscreen(fullscreen);
        ((EventDispatcher) page.getJavascriptInterface("EventDispatcher"))
                .onFullscreen("{\"fullscreen\":" + fullscreen + "}");
        // Lets the posted UI changes, such as hiding the action bar, run before the caller prints.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
