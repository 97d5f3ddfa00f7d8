package com.longtailvideo.jwplayer.util;

import android.os.Build;

import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.bridge.EventListenerRegistry;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdSkippedEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;

/**
 * Given a {@link PlayerCore} instance, this class listens to ad complete and
 * ad skipped events and, on API level 18 and below, toggles the player's
 * controls off and on again when they are enabled.
 */
public final class ControlsRefresher implements AdvertisingEvents.OnAdCompleteListener, AdvertisingEvents.OnAdSkippedListener {

    private final PlayerCore player;

    /**
     * Registers itself on both ad listener interfaces; the casts pick the right addListener
     * overload, since this class implements both.
     */
    public ControlsRefresher(PlayerCore player, EventListenerRegistry registry) {
        this.player = player;
        registry.addListener((AdvertisingEvents.OnAdCompleteListener) this);
        registry.addListener((AdvertisingEvents.OnAdSkippedListener) this);
    }

    @Override
    public final void onAdComplete(final AdCompleteEvent event) {
        this.refreshControls();
    }

    @Override
    public final void onAdSkipped(final AdSkippedEvent event) {
        this.refreshControls();
    }

    /**
     * Only acts on API level 18 and below, and only when controls are enabled in the player
     * config, so controls that were disabled stay disabled.
     */
    private void refreshControls() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (player.config.getControls()) {
                // The order matters: turning controls off and then on again refreshes them, while
                // the reverse order would leave them off.
                player.executeJavascript("playerInstance.setControls(false);");
                player.executeJavascript("playerInstance.setControls(true);");
            }
        }
    }
}
