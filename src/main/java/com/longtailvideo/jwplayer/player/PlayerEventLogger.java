package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.EventLogger;

/**
 * Logs the player's events, including the selected tracks read from the track selector.
 */
public final class PlayerEventLogger extends EventLogger {

    /**
     * Hands the selector to ExoPlayer's EventLogger, so the selected tracks it logs are read from
     * this selector.
     */
    public PlayerEventLogger(MappingTrackSelector trackSelector) {
        super(trackSelector);
    }
}
