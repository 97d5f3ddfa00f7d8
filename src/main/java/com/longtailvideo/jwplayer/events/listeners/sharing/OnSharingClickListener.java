/*
 * A single-method listener taking a SharingClickEvent; a lambda can implement it.
 */
package com.longtailvideo.jwplayer.events.listeners.sharing;

import com.longtailvideo.jwplayer.events.SharingClickEvent;

public interface OnSharingClickListener {
    void onSharingClick(SharingClickEvent sharingClickEvent);
}
