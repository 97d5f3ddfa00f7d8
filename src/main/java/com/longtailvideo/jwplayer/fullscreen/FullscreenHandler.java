package com.longtailvideo.jwplayer.fullscreen;

/**
 * Puts the player in and out of fullscreen when the page asks for it.
 */
public interface FullscreenHandler {
    /**
     * Either call may arrive repeatedly; FullscreenManager's own handling ignores repeats.
     */
    void onFullscreenRequested();

    void onFullscreenExitRequested();
}
