/*
 * Holds an ad position and an ad source, both final and set once by the constructor. The getters
 * return them as passed, nulls included.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;

public final class AdBreakEndEvent {
    private final AdPosition adPosition;
    private final AdSource client;

    public AdBreakEndEvent(AdPosition adPosition, AdSource client) {
        this.adPosition = adPosition;
        this.client = client;
    }

    public AdPosition getAdPosition() {
        return adPosition;
    }

    public AdSource getClient() {
        return client;
    }
}
