/*
 * Holds an ad source, a list of ad breaks and a tag, all fixed at construction.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.VMAPAdBreak;

import java.util.List;

public final class AdScheduleEvent {
    private final AdSource client;
    private final List<VMAPAdBreak> adBreaks;
    private final String tag;

    public AdScheduleEvent(AdSource client, List<VMAPAdBreak> adBreaks, String tag) {
        this.client = client;
        // The list is stored by reference, not copied, so the caller's later edits show through
        // getAdBreaks.
        this.adBreaks = adBreaks;
        this.tag = tag;
    }

    public AdSource getClient() {
        return client;
    }

    public List<VMAPAdBreak> getAdBreaks() {
        return adBreaks;
    }

    public String getTag() {
        return tag;
    }
}
