/*
 * Keeps two doubles, position and duration, fixed at construction; nothing checks that position
 * lies within duration or that either is non-negative.
 */
package com.longtailvideo.jwplayer.events;

public final class TimeEvent {
    private final double position;
    private final double duration;

    public TimeEvent(double position, double duration) {
        this.position = position;
        this.duration = duration;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
