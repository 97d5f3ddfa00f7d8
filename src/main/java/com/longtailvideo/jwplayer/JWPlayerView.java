package com.longtailvideo.jwplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

/**
 * The player's view. setup creates the player inside it; the other calls hand on to the player.
 */
public class JWPlayerView extends FrameLayout {
    /**
     * Null until setup runs, so every other method here throws NullPointerException if called
     * before setup.
     */
    private PlayerCore core;

    public JWPlayerView(Context context) {
        super(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call builds a new player, which adds its own views to this layout again.
     */
    public void setup(PlayerConfig config) {
        core = new PlayerCore(this, config);
    }

    public void onResume() {
        core.onResume();
    }

    public void onPause() {
        core.onPause();
    }

    public void onDestroy() {
        core.onDestroy();
    }

    /**
     * Asks the player to enter or leave fullscreen; allowRotation lets it turn the screen to
     * landscape.
     */
    public void setFullscreen(boolean state, boolean allowRotation) {
        core.setFullscreen(state, allowRotation);
    }

    public boolean getFullscreen() {
        // Read straight from the fullscreen manager, without asking the page.
        return core.fullscreenManager.getFullscreen();
    }

    public void addListener(VideoPlayerEvents.OnFullscreenListener listener) {
        core.dispatcher.addListener(listener);
    }

    /**
     * Asks the page for its safe region; the listener gets it in pixels.
     */
    public void getSafeRegion(PlayerCore.SafeRegionListener listener) {
        core.getSafeRegion(listener);
    }
}
