/*
 * A single callback type, which AdController keeps in its listeners list.
 */
package com.longtailvideo.jwplayer.ads;

public interface AdPlaybackListener {
    void onPlayRequested();
}
