/*
 * Holds one int track number as given; no range is checked.
 */
package com.longtailvideo.jwplayer.events;

public final class AudioTrackChangedEvent {
    private final int currentTrack;

    public AudioTrackChangedEvent(int currentTrack) {
        this.currentTrack = currentTrack;
    }

    public int getCurrentTrack() {
        return currentTrack;
    }
}
