/*
 * Holds a tag and a creative type, both final Strings. The constructor takes the tag first.
 */
package com.longtailvideo.jwplayer.events;

public final class AdStartedEvent {
    private final String tag;
    private final String creativeType;

    public AdStartedEvent(String tag, String creativeType) {
        this.tag = tag;
        this.creativeType = creativeType;
    }

    public String getTag() {
        return tag;
    }

    public String getCreativeType() {
        return creativeType;
    }
}
