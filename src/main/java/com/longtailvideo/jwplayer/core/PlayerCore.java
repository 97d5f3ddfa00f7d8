/*
 * Builds the player inside a host view and links its parts: a video surface under a transparent
 * page, the script bridges that the page calls back into, native playback, and fullscreen. The
 * constructor wires everything together and loads the page with the config embedded as JSON.
 * Native code reaches the page only through executeJavascript, which holds scripts in a queue
 * until onReady and then flushes them in order. The ready flag and the queue are touched only on
 * the main thread, reached either directly or by posting to the shared main-looper handler.
 * Playback callbacks turn the view's keep-screen-on flag on or off.
 */
package com.longtailvideo.jwplayer.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.bridge.EventDispatcher;
import com.longtailvideo.jwplayer.core.bridge.LicenseBridge;
import com.longtailvideo.jwplayer.core.bridge.SafeRegionBridge;
import com.longtailvideo.jwplayer.core.playback.JavascriptBridge;
import com.longtailvideo.jwplayer.core.playback.PlaybackController;
import com.longtailvideo.jwplayer.fullscreen.FullscreenManager;
import com.longtailvideo.jwplayer.license.LicenseData;
import com.longtailvideo.jwplayer.player.ContentLoader;
import com.longtailvideo.jwplayer.util.ControlsRefresher;
import com.longtailvideo.jwplayer.util.JavascriptRunner;
import com.longtailvideo.jwplayer.util.Localizer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Creates and joins the player: the page in a WebView over the video surface, the bridges the page
 * calls, native playback and fullscreen. Scripts for the page wait until the page is ready.
 */
public final class PlayerCore implements PlaybackHost, LicenseBridge.LicenseListener, PlaybackController.PlaybackListener {
    public final PlayerConfig config;
    public final Context context;
    /**
     * Listeners waiting for the page's safe region, oldest first.
     */
    public final Queue<SafeRegionListener> safeRegionListeners = new ConcurrentLinkedQueue<>();
    public final EventDispatcher dispatcher;
    public final FullscreenManager fullscreenManager;
    public final PlaybackController controller;
    private final ViewGroup playerView;
    private final WebView webView;
    /**
     * Main-looper handler shared with the dispatcher, the loader and the safe region bridge, and
     * passed to the controller, so work they post runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> pendingScripts = new ArrayList<>();
    /**
     * False until onReady. It is read and written only inside runOnMainThread, so this flag and
     * pendingScripts are only ever touched on the main thread.
     */
    private boolean ready;

    public PlayerCore(ViewGroup playerView, PlayerConfig config) {
        this.playerView = playerView;
        this.config = config;
        this.context = playerView.getContext();
        dispatcher = new EventDispatcher(handler);

        SurfaceView videoView = new SurfaceView(context);
        // The surface is added first and the page second, so the page draws on top. The page's
        // transparent background lets the video show through.
        playerView.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        playerView.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        fullscreenManager = new FullscreenManager(playerView);
        ContentLoader loader = new ContentLoader(context, handler, videoView);
        controller = new PlaybackController(handler, loader, dispatcher, config, fullscreenManager,
                new Localizer(context), this);
        controller.setHost(this);
        LicenseBridge licenseBridge = new LicenseBridge(context);
        licenseBridge.listener = this;
        SafeRegionBridge safeRegionBridge = new SafeRegionBridge(handler);
        safeRegionBridge.player = this;
        new ControlsRefresher(this, dispatcher);

        webView.addJavascriptInterface(dispatcher, "EventDispatcher");
        webView.addJavascriptInterface(new JavascriptBridge(controller), "JavascriptBridge");
        webView.addJavascriptInterface(licenseBridge, "LicenseBridge");
        webView.addJavascriptInterface(safeRegionBridge, "SafeRegionBridge");
        // The web player script is not part of this program; it reads playerConfig.
        String page = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<script>var playerConfig = " + config.toJson() + ";</script>"
                + "<script src=\"player.js\"></script></head><body style=\"margin:0\"><div id=\"player\"></div></body></html>";
        // The asset base URL makes the relative player.js load from the app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", null);
    }

    /**
     * Runs the script on the page, on the main thread, once the page is ready.
     */
    public void executeJavascript(final String script) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Scripts sent before the page is ready are kept in call order instead of being
                // dropped.
                if (ready) {
                    JavascriptRunner.evaluateScript(webView, script);
                } else {
                    pendingScripts.add(script);
                }
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, which keeps its order with other
        // main-thread work. From any other thread it is posted to the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void runJavascript(String script) {
        executeJavascript(script);
    }

    @Override
    public void reportError(String mediaId, String message, Exception exception) {
        // Uses post-increment: with exceptionCount at 0, this error gets id 0 and the count
        // becomes 1. Only the id goes into the script; the exception waits in
        // dispatcher.exceptions under that id.
        int id = dispatcher.exceptionCount++;
        dispatcher.exceptions.put(id, exception);
        // JSONObject.quote turns both strings into escaped string literals, so quotes or newlines
        // in a message cannot break the script.
        executeJavascript("triggerEvent('error', " + JSONObject.quote(mediaId) + ", " + JSONObject.quote(message) + ", " + id + ");");
    }

    @Override
    public void onReady() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ready = true;
                // Queued scripts run in the order they were queued. The list is then cleared so
                // that none of them runs twice.
                for (String script : pendingScripts) {
                    JavascriptRunner.evaluateScript(webView, script);
                }
                pendingScripts.clear();
            }
        });
    }

    @Override
    public void onLicense(LicenseData license) {
        // A null or empty message is not logged. Nothing else from the license data is used here.
        if (license.getMessage() != null && !license.getMessage().isEmpty()) {
            Log.w("PlayerCore", license.getMessage());
        }
    }

    @Override
    public void onPlaybackStarted() {
        // The screen stays on while content plays; onIdle and onError clear the flag again.
        playerView.setKeepScreenOn(true);
    }

    @Override
    public void onIdle() {
        playerView.setKeepScreenOn(false);
    }

    @Override
    public void onError(Exception e) {
        playerView.setKeepScreenOn(false);
    }

    public void getSafeRegion(SafeRegionListener listener) {
        // The listener is queued before the request script is issued, so it is waiting when the
        // answer comes back through SafeRegionBridge.
        safeRegionListeners.add(listener);
        executeJavascript("SafeRegionBridge.onSafeRegion(JSON.stringify(playerInstance.getSafeRegion()));");
    }

    public void setFullscreen(boolean state, boolean allowRotation) {
        // The rotation choice is stored on the manager before the switch request goes to the page.
        fullscreenManager.allowRotation = allowRotation;
        executeJavascript("playerInstance.setFullscreen(" + state + ");");
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        // The pause request is issued before the WebView is paused. If the page is not ready yet,
        // the request is only queued.
        executeJavascript("playerInstance.pause();");
        webView.onPause();
    }

    public void onDestroy() {
        // Native playback is reset before the WebView is destroyed.
        controller.resetItem(true);
        webView.destroy();
    }

    public interface SafeRegionListener {
        void onSafeRegion(int x, int y, int width, int height);
    }
}
