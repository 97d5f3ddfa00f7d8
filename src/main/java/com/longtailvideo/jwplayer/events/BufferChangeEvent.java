/*
 * Holds a buffer percentage as an int, plus a position and a duration as doubles, all set once.
 */
package com.longtailvideo.jwplayer.events;

public final class BufferChangeEvent {
    private final int bufferPercent;
    private final double position;
    private final double duration;

    /**
     * The position comes before the duration. Both are doubles, so a swap compiles unnoticed.
     */
    public BufferChangeEvent(int bufferPercent, double position, double duration) {
        this.bufferPercent = bufferPercent;
        this.position = position;
        this.duration = duration;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
