/*
 * Takes a safe region that JavaScript reports in dp, converts it to pixels, and gives it to the
 * first listener waiting in the player's safeRegionListeners queue. The work is posted to the
 * handler supplied in the constructor. The public player field must be set before any call
 * arrives.
 */
package com.longtailvideo.jwplayer.core.bridge;

import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.webkit.JavascriptInterface;

import com.longtailvideo.jwplayer.core.PlayerCore;

import org.json.JSONException;
import org.json.JSONObject;

public final class SafeRegionBridge {
    private Handler handler;
    public PlayerCore player;

    public SafeRegionBridge(Handler handler) {
        this.handler = handler;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public final void onSafeRegion(final String data) {
        // Methods marked @JavascriptInterface are called on a WebView background thread. Posting
        // here moves the parsing and the listener call onto the handler's thread.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                // With no listener waiting, the reported region is dropped.
                if (!player.safeRegionListeners.isEmpty()) {
                    // Converts the region from dp to pixels and hands it to the oldest waiting listener
                    try {
                        JSONObject region = new JSONObject(data);
                        // applyDimension multiplies by the display density, and the cast
                        // truncates. For example, 10 dp at density 2.625 gives 26.25, which
                        // becomes 26 px.
                        int x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, region.getInt("x"),
                                player.context.getResources().getDisplayMetrics());
                        int y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, region.getInt("y"),
                                player.context.getResources().getDisplayMetrics());
                        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, region.getInt("width"),
                                player.context.getResources().getDisplayMetrics());
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, region.getInt("height"),
                                player.context.getResources().getDisplayMetrics());
                        // poll removes the listener, so each queued listener receives one region.
                        player.safeRegionListeners.poll().onSafeRegion(x, y, width, height);
                    } catch (JSONException e) {
                        // A parse failure happens before poll, so the waiting listener stays
                        // queued for the next report.
                        Log.e("SAFEREGION", "Could not parse output of getSafeRegion().");
                    }
                }
            }
        });
    }
}
