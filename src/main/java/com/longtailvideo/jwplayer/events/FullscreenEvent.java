/*
 * Holds one boolean fullscreen flag, final and set by the constructor.
 */
package com.longtailvideo.jwplayer.events;

public final class FullscreenEvent {
    private final boolean fullscreen;

    public FullscreenEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }
}
