/*
 * Carries a single int, currentQuality, fixed at construction; the event has no other state.
 */
package com.longtailvideo.jwplayer.events;

public final class LevelsChangedEvent {
    private final int currentQuality;

    public LevelsChangedEvent(int currentQuality) {
        this.currentQuality = currentQuality;
    }

    public int getCurrentQuality() {
        return currentQuality;
    }
}
