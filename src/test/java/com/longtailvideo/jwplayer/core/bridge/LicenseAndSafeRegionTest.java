/*
 * Sets up a player view with an empty config in an xhdpi Robolectric activity and calls two of its
 * WebView JavaScript interfaces directly. LicenseBridge is checked to save an expiry value in
 * shared preferences under a key chosen by license kind, and to hand its listener the parsed
 * license. SafeRegionBridge is checked to convert a page rectangle from dp to pixels and answer
 * only the first waiting getSafeRegion callback.
 */
package com.longtailvideo.jwplayer.core.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.TypedValue;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.license.LicenseData;
import com.longtailvideo.jwplayer.license.keys.LicenseStorage;
import com.longtailvideo.jwplayer.license.keys.LicenseType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * At xhdpi the density is not 1. A dp value passed through unconverted would therefore fail the
 * pixel comparison.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class LicenseAndSafeRegionTest {
    private Activity activity;
    private JWPlayerView view;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new JWPlayerView(activity);
        view.setup(new PlayerConfig.Builder().build());
        webView = (WebView) view.getChildAt(1);
    }

    @Test
    public void licenseIsStoredThenListenerTold() {
        LicenseBridge bridge = (LicenseBridge) shadowOf(webView).getJavascriptInterface("LicenseBridge");
        final List<LicenseData> told = new ArrayList<>();
        // Replaces the bridge's listener field so the licenses it reports can be captured.
        bridge.listener = new LicenseBridge.LicenseListener() {
            public void onReady() { }
            public void onLicense(LicenseData license) { told.add(license); }
        };
        // The kind "premium" is stored under PREMIUM and reported as LicenseType.PREMIUM with its
        // message.
        bridge.storeKeyInformation("premium", "msg", 123L);
        assertEquals(123L, stored("PREMIUM"));
        assertEquals(LicenseType.PREMIUM, told.get(0).getType());
        assertEquals("msg", told.get(0).getMessage());

        // The kind "ads" lands under LEGACY_ADS, so the key is not simply the uppercased kind.
        bridge.storeKeyInformation("ads", "", 456L);
        assertEquals(456L, stored("LEGACY_ADS"));
        try {
            // A kind with no mapping throws IllegalArgumentException instead of being stored.
            bridge.storeKeyInformation("gold", "", 1L);
            fail("unknown license kind accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void safeRegionReachesOldestListenerInPixels() {
        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        view.getSafeRegion((x, y, w, h) -> first.add(x + "," + y + "," + w + "," + h));
        view.getSafeRegion((x, y, w, h) -> second.add(x + "," + y + "," + w + "," + h));
        SafeRegionBridge bridge = (SafeRegionBridge) shadowOf(webView).getJavascriptInterface("SafeRegionBridge");

        // A payload missing y, width and height delivers nothing. The callback stays pending, so
        // the full rectangle that follows still reaches it.
        bridge.onSafeRegion("{\"x\":10}");
        idle();
        assertTrue(first.isEmpty());

        bridge.onSafeRegion("{\"x\":10,\"y\":20,\"width\":30,\"height\":40}");
        idle();
        // Every field is converted. At xhdpi, for example, 10 dp becomes 20 px.
        assertEquals(px(10) + "," + px(20) + "," + px(30) + "," + px(40), first.get(0));
        assertEquals(1, first.size());
        // One event answers one callback, so the later request is still waiting.
        assertTrue(second.isEmpty());
    }

    private long stored(String key) {
        // The default of -1 tells a missing key apart from a stored value.
        return activity.getSharedPreferences(LicenseStorage.PREFERENCES, Context.MODE_PRIVATE).getLong(key, -1);
    }

    private int px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
