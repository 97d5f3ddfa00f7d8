/*
 * Holds an ad source, a creative type, a duration, a position, a sequence number and a tag, all
 * set once by the constructor.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;

public final class AdTimeEvent {
    private final AdSource client;
    private final String creativeType;
    private final double duration;
    private final double position;
    /**
     * Stored as an int exactly as passed; no range is checked.
     */
    private final int sequence;
    private final String tag;

    /**
     * The duration comes before the position. Both are doubles, so swapping them compiles and
     * silently reverses the values.
     */
    public AdTimeEvent(AdSource client, String creativeType, double duration, double position, int sequence, String tag) {
        this.client = client;
        this.creativeType = creativeType;
        this.duration = duration;
        this.position = position;
        this.sequence = sequence;
        this.tag = tag;
    }

    public AdSource getClient() {
        return client;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public double getDuration() {
        return duration;
    }

    public double getPosition() {
        return position;
    }

    public int getSequence() {
        return sequence;
    }

    public String getTag() {
        return tag;
    }
}
