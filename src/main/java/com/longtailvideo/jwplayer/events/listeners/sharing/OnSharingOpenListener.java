/*
 * A single-method listener taking a SharingOpenEvent; a lambda can implement it.
 */
package com.longtailvideo.jwplayer.events.listeners.sharing;

import com.longtailvideo.jwplayer.events.SharingOpenEvent;

public interface OnSharingOpenListener {
    void onSharingOpen(SharingOpenEvent sharingOpenEvent);
}
