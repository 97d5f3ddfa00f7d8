/*
 * Holds one Metadata reference, set at construction and returned unchanged by getMetadata.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.meta.Metadata;

public final class MetaEvent {
    private final Metadata metadata;

    public MetaEvent(Metadata metadata) {
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
