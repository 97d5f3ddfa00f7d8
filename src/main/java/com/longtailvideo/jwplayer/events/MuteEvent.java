/*
 * Keeps one boolean mute flag, fixed when the event is built.
 */
package com.longtailvideo.jwplayer.events;

public final class MuteEvent {
    private final boolean mute;

    public MuteEvent(boolean mute) {
        this.mute = mute;
    }

    public boolean getMute() {
        return mute;
    }
}
