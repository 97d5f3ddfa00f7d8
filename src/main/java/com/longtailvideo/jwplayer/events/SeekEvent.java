/*
 * Holds two doubles, position and offset, fixed at construction and kept side by side without
 * relating one to the other.
 */
package com.longtailvideo.jwplayer.events;

public final class SeekEvent {
    private final double position;
    private final double offset;

    public SeekEvent(double position, double offset) {
        this.position = position;
        this.offset = offset;
    }

    public double getPosition() {
        return position;
    }

    public double getOffset() {
        return offset;
    }
}
