/*
 * Holds one load time as a double, set once by the constructor.
 */
package com.longtailvideo.jwplayer.events;

public final class FirstFrameEvent {
    private final double loadTime;

    public FirstFrameEvent(double loadTime) {
        this.loadTime = loadTime;
    }

    public double getLoadTime() {
        return loadTime;
    }
}
