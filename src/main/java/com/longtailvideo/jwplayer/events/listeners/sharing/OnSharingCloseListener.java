/*
 * A single-method listener taking a SharingCloseEvent; a lambda can implement it.
 */
package com.longtailvideo.jwplayer.events.listeners.sharing;

import com.longtailvideo.jwplayer.events.SharingCloseEvent;

public interface OnSharingCloseListener {
    void onSharingClose(SharingCloseEvent sharingCloseEvent);
}
