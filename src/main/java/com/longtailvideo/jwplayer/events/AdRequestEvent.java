/*
 * Holds an ad position, an ad source, an offset and a tag, all final and set once with no checks.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;

public final class AdRequestEvent {
    private final AdPosition adPosition;
    private final AdSource client;
    /**
     * The offset is kept as a String exactly as passed; nothing here parses it.
     */
    private final String offset;
    private final String tag;

    /**
     * The offset comes before the tag. Both are Strings, so a swap still compiles.
     */
    public AdRequestEvent(AdPosition adPosition, AdSource client, String offset, String tag) {
        this.adPosition = adPosition;
        this.client = client;
        this.offset = offset;
        this.tag = tag;
    }

    public AdPosition getAdPosition() {
        return adPosition;
    }

    public AdSource getClient() {
        return client;
    }

    public String getOffset() {
        return offset;
    }

    public String getTag() {
        return tag;
    }
}
