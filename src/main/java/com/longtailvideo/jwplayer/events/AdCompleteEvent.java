/*
 * Holds an ad source, a creative type and a tag, all set once with no checks.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;

public final class AdCompleteEvent {
    private final AdSource client;
    private final String creativeType;
    private final String tag;

    /**
     * The argument order is source, creative type, then tag. The two Strings can be swapped
     * without a compile error.
     */
    public AdCompleteEvent(AdSource client, String creativeType, String tag) {
        this.client = client;
        this.creativeType = creativeType;
        this.tag = tag;
    }

    public AdSource getClient() {
        return client;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getTag() {
        return tag;
    }
}
