/*
 * Holds one int for the current captions track, unchecked and fixed once set.
 */
package com.longtailvideo.jwplayer.events;

public final class CaptionsChangedEvent {
    private final int currentTrack;

    public CaptionsChangedEvent(int currentTrack) {
        this.currentTrack = currentTrack;
    }

    public int getCurrentTrack() {
        return currentTrack;
    }
}
