/*
 * Presents a SimpleExoPlayer through Android's MediaController.MediaPlayerControl: start and pause
 * set playWhenReady, and times are reported as int milliseconds.
 */
package com.longtailvideo.jwplayer.player;

import android.widget.MediaController;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class MediaControllerAdapter implements MediaController.MediaPlayerControl {
    private final SimpleExoPlayer player;

    public MediaControllerAdapter(SimpleExoPlayer player) {
        this.player = player;
    }

    @Override
    public void start() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public int getDuration() {
        // An unknown duration (C.TIME_UNSET) is reported as 0.
        if (player.getDuration() == C.TIME_UNSET) {
            return 0;
        }
        return (int) player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        // The position is reported as 0 while the duration is unknown, even if the player has
        // moved.
        if (player.getDuration() == C.TIME_UNSET) {
            return 0;
        }
        return (int) player.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        // Clamps to [0, duration]. With duration 60000, -500 seeks to 0 and 70000 seeks to 60000.
        // With an unknown duration every seek goes to 0.
        long seekPos = player.getDuration() == C.TIME_UNSET ? 0 : Math.min(Math.max(0, pos), getDuration());
        player.seekTo(seekPos);
    }

    @Override
    public boolean isPlaying() {
        // Reports the play request, not whether frames are actually advancing.
        return player.getPlayWhenReady();
    }

    @Override
    public int getBufferPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Always throws, so callers must not ask for an audio session id.
        throw new UnsupportedOperationException();
    }
}
