package com.longtailvideo.jwplayer.player;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;

import java.util.Map;

/**
 * Creates one engine per loaded item, shows it on the video view and hands it to the listener.
 * A stopped engine stays until the next load or a releasing release().
 */
public final class ContentLoader {

    private final Context context;
    private final Handler handler;
    private final SurfaceView videoView;
    private ExoPlayerEngine engine;
    private ExoPlayerEngine stoppedEngine;
    private PlayerConfig config;
    /**
     * May be null, and every call to it is guarded.
     */
    public LoaderListener listener;

    public ContentLoader(Context context, Handler handler, SurfaceView videoView) {
        this.context = context;
        this.handler = handler;
        this.videoView = videoView;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    /**
     * Releases any earlier engine, then creates the engine for the URL without DRM. A startTime
     * in ms above 0 is passed to the listener as a seek once the engine is set up.
     */
    public void load(String url, boolean autoStart, long startTime, boolean preferExtensionDecode, int contentType,
                     Map<String, String> headers, float playbackRate) {
        // Frees both the current engine and any stopped engine, so at most one player exists after
        // loading.
        releaseEngines();

        engine = new ExoPlayerEngine(context.getApplicationContext(), url, contentType, preferExtensionDecode,
                headers, handler, null);
        engine.setSurface(videoView.getHolder().getSurface());
        // The player reports changes before its setters return, so the listener is attached first
        // to hear about the start and the rate.
        if (listener != null) {
            listener.attachPlayer(engine);
        }
        engine.setPlayWhenReady(autoStart);
        engine.setPlaybackSpeed(playbackRate);
        // Without a listener the start time is ignored, and 0 or less asks for no seek.
        if (listener != null && startTime > 0) {
            listener.seekToPosition(startTime);
        }
    }

    /**
     * Detaches the engine and releases its player, or only stops it when releaseMediaPlayer is
     * false; the next load then releases it.
     */
    public void release(boolean releaseMediaPlayer) {
        if (listener != null) {
            // Pollers stop before the player is stopped or released, in both branches.
            listener.releasePollers();
        }
        if (releaseMediaPlayer) {
            releaseEngines();
        } else if (engine != null) {
            engine.player.stop();
            // Nothing unreleased is overwritten here. stoppedEngine is set only while engine is
            // non-null, and load cleared stoppedEngine when it created that engine.
            stoppedEngine = engine;
            engine = null;
        }
    }

    private void releaseEngines() {
        // Each reference is nulled after release, so a second call does nothing.
        if (engine != null) {
            engine.player.release();
            engine = null;
        }
        if (stoppedEngine != null) {
            stoppedEngine.player.release();
            stoppedEngine = null;
        }
    }

    public interface LoaderListener {
        void attachPlayer(ExoPlayerEngine player);

        void releasePollers();

        void seekToPosition(long position);
    }
}
