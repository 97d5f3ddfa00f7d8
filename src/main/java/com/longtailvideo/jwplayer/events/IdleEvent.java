/*
 * Holds only the previous player state, set once; the getter returns it unchanged.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

public final class IdleEvent {
    private final PlayerState oldState;

    public IdleEvent(PlayerState oldState) {
        this.oldState = oldState;
    }

    public PlayerState getOldState() {
        return oldState;
    }
}
