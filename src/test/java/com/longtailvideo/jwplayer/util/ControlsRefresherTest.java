/*
 * Checks that ending or skipping an ad makes the player push a controls refresh to the page only
 * when the faked API level is 18 or lower and controls are on. player() builds a fresh activity
 * and player, marks the page ready through the license bridge and keeps the event dispatcher so
 * the test can act as the page. It then fakes the API level and loads a marker URL, so a later
 * check can tell whether anything new reached the WebView. restoreSdk puts the real level back
 * after each test.
 */
package com.longtailvideo.jwplayer.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.bridge.EventDispatcher;
import com.longtailvideo.jwplayer.core.bridge.LicenseBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** After an ad completes or is skipped, controls are refreshed on API 18 and below. */
@RunWith(RobolectricTestRunner.class)
public class ControlsRefresherTest {
    /**
     * One ad payload is handed to every callback in both tests.
     */
    private static final String AD = "{\"client\":\"vast\",\"creativetype\":\"video/mp4\",\"tag\":\"t\"}";
    /**
     * Read when the instance is built, before player() overwrites the static SDK_INT, so
     * restoreSdk has the true value.
     */
    private final int realSdk = Build.VERSION.SDK_INT;
    private ShadowWebView shadow;
    private EventDispatcher page;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", realSdk);
    }

    /** Sets up a ready player on the given API level; its last loaded URL is then "about:blank". */
    private void player(boolean controls, int sdk) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JWPlayerView view = new JWPlayerView(activity);
        activity.setContentView(view);
        view.setup(new PlayerConfig.Builder().playlist(Collections.emptyList()).controls(controls).build());
        // The second child of the player view is taken as its WebView; the cast fails if the
        // view's children are ordered differently.
        WebView webView = (WebView) view.getChildAt(1);
        shadow = shadowOf(webView);
        ((LicenseBridge) shadow.getJavascriptInterface("LicenseBridge")).onReady();
        page = (EventDispatcher) shadow.getJavascriptInterface("EventDispatcher");
        // The level is faked only after setup, so setup and the ready step run at the real level
        // and only the ad callbacks see 18 or 19.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        // Marker: if nothing is loaded after this, getLastLoadedUrl still returns "about:blank".
        webView.loadUrl("about:blank");
    }

    @Test
    public void adCompleteOrSkipOnApi18RefreshesControls() {
        // At level 18 a script cannot be evaluated, so the refresh arrives as a "javascript:" URL
        // load.
        player(true, 18);
        page.onAdComplete(AD);
        idle();
        assertEquals("javascript:playerInstance.setControls(true);", shadow.getLastLoadedUrl());

        // A second call replaces shadow and page with a new player, so the skip case does not see
        // the complete case's URL.
        player(true, 18);
        page.onAdSkipped(AD);
        idle();
        assertEquals("javascript:playerInstance.setControls(true);", shadow.getLastLoadedUrl());
    }

    @Test
    public void nothingIsSentOnApi19OrWithControlsOff() {
        player(true, 19);
        page.onAdComplete(AD);
        page.onAdSkipped(AD);
        idle();
        // At 19 scripts would go through evaluation, so null shows that neither callback sent
        // anything to this new WebView.
        assertEquals(null, shadow.getLastEvaluatedJavascript());

        player(false, 18);
        page.onAdComplete(AD);
        page.onAdSkipped(AD);
        idle();
        // Controls off at 18: the marker is still the last URL, so no refresh was loaded.
        assertEquals("about:blank", shadow.getLastLoadedUrl());
    }

    private static void idle() {
        // Runs the work the callbacks posted to the main looper; without it the asserts would run
        // before any refresh is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
