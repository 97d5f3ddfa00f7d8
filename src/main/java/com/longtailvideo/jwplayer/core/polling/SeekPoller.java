/*
 * Polls the current media's position and duration and reports them to the page as time events.
 */
package com.longtailvideo.jwplayer.core.polling;

import com.longtailvideo.jwplayer.core.PlaybackHost;
import com.longtailvideo.jwplayer.core.playback.MediaPlayback;

import org.json.JSONObject;

/**
 * Sends the page the playback position and duration, in seconds, as 'time' events.
 */
public final class SeekPoller extends Poller {
    private final MediaPlayback controller;

    public SeekPoller(PlaybackHost host, MediaPlayback controller) {
        super(host);
        this.controller = controller;
    }

    @Override
    String script() {
        // Dividing by 1000d keeps the fraction: a position of 12500 gives 12.5, not 12.
        return "triggerEvent('time', " + JSONObject.quote(controller.getMediaId()) + ", "
                + controller.getPosition() / 1000d + ", " + controller.getDuration() / 1000d + ");";
    }
}
