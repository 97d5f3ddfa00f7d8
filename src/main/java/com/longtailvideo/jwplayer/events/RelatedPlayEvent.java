/*
 * Combines a PlaylistItem with a boolean auto flag and an int position, all set once by the
 * constructor; nothing is checked, so a null item or any position is kept.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public final class RelatedPlayEvent {
    private final PlaylistItem item;
    private final boolean auto;
    private final int position;

    public RelatedPlayEvent(PlaylistItem item, boolean auto, int position) {
        this.item = item;
        this.auto = auto;
        this.position = position;
    }

    public PlaylistItem getItem() {
        return item;
    }

    public boolean getAuto() {
        return auto;
    }

    public int getPosition() {
        return position;
    }
}
