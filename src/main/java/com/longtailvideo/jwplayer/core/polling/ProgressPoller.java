/*
 * Polls the engine's buffered percentage for the current media id and sends it to the page as a
 * bufferChange event.
 */
package com.longtailvideo.jwplayer.core.polling;

import com.longtailvideo.jwplayer.core.PlaybackHost;
import com.longtailvideo.jwplayer.core.playback.MediaPlayback;
import com.longtailvideo.jwplayer.player.PlayerEvents;

import org.json.JSONObject;

/**
 * Sends the page the engine's buffered percentage as 'bufferChange' events.
 */
public final class ProgressPoller extends Poller {
    private final PlayerEvents engine;
    private final MediaPlayback controller;

    public ProgressPoller(PlaybackHost host, PlayerEvents engine, MediaPlayback controller) {
        super(host);
        this.engine = engine;
        this.controller = controller;
    }

    @Override
    String script() {
        // The media id is quoted as a string. Poller sends only scripts that changed, so a steady
        // percentage sends nothing new.
        return "triggerEvent('bufferChange', " + JSONObject.quote(controller.getMediaId()) + ", "
                + engine.getBufferedPercentage() + ");";
    }
}
