/*
 * Holds just an old player state, set once; no new state is stored.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

public final class BufferEvent {
    private final PlayerState oldState;

    public BufferEvent(PlayerState oldState) {
        this.oldState = oldState;
    }

    public PlayerState getOldState() {
        return oldState;
    }
}
