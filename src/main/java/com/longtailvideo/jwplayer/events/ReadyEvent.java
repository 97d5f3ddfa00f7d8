/*
 * Holds a single double, setupTime, fixed at construction and returned by its getter.
 */
package com.longtailvideo.jwplayer.events;

public final class ReadyEvent {
    private final double setupTime;

    public ReadyEvent(double setupTime) {
        this.setupTime = setupTime;
    }

    public double getSetupTime() {
        return setupTime;
    }
}
