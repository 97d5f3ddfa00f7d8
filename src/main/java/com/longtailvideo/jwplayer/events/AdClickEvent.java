/*
 * Holds a tag, an ad source and a creative type, all set once with no checks.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;

public final class AdClickEvent {
    private final String tag;
    private final AdSource client;
    private final String creativeType;

    /**
     * The argument order is tag, source, then creative type. The two Strings can be swapped
     * without a compile error.
     */
    public AdClickEvent(String tag, AdSource client, String creativeType) {
        this.tag = tag;
        this.client = client;
        this.creativeType = creativeType;
    }

    public String getTag() {
        return tag;
    }

    public AdSource getClient() {
        return client;
    }

    public String getCreativeType() {
        return creativeType;
    }
}
