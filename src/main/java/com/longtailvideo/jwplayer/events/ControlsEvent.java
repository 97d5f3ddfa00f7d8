/*
 * Carries one final boolean, set by the constructor and never changed.
 */
package com.longtailvideo.jwplayer.events;

public final class ControlsEvent {
    private final boolean controls;

    public ControlsEvent(boolean controls) {
        this.controls = controls;
    }

    public boolean getControls() {
        return controls;
    }
}
