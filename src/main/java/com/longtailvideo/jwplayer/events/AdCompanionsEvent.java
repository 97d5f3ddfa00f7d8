/*
 * Holds a tag and a list of ad companions, both final. The list is kept by reference, so changes
 * made to it after construction show through getCompanions.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdCompanion;

import java.util.List;

public final class AdCompanionsEvent {
    private final String tag;
    private final List<AdCompanion> companions;

    public AdCompanionsEvent(String tag, List<AdCompanion> companions) {
        this.tag = tag;
        this.companions = companions;
    }

    public String getTag() {
        return tag;
    }

    public List<AdCompanion> getCompanions() {
        return companions;
    }
}
