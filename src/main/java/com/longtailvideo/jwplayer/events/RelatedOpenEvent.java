/*
 * Bundles three values fixed at construction: a method string, a relatedFile string and a list of
 * PlaylistItem. The list reference is stored as given, so getItems hands back the caller's own
 * list.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

public final class RelatedOpenEvent {
    private final String method;
    private final String relatedFile;
    private final List<PlaylistItem> items;

    public RelatedOpenEvent(String method, String relatedFile, List<PlaylistItem> items) {
        this.method = method;
        this.relatedFile = relatedFile;
        this.items = items;
    }

    public String getMethod() {
        return method;
    }

    public String getRelatedFile() {
        return relatedFile;
    }

    public List<PlaylistItem> getItems() {
        return items;
    }
}
