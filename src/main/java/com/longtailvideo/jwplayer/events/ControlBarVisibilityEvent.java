/*
 * Holds one boolean, fixed at construction and returned by getVisible.
 */
package com.longtailvideo.jwplayer.events;

public final class ControlBarVisibilityEvent {
    private final boolean visible;

    public ControlBarVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
