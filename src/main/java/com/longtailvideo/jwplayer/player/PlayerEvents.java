package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.Timeline;

/**
 * What the playback controller and the pollers read from an engine, and the callbacks the engine
 * sends to its listeners.
 */
public interface PlayerEvents {

    int getBufferedPercentage();

    long getDuration();

    long getPosition();

    /**
     * The controls object that the playback controller reads from this engine.
     */
    MediaControllerAdapter getControls();

    void addVideoListener(StateListener listener);

    /**
     * Receives the engine's playback state, video size and errors once it is registered through
     * addVideoListener.
     */
    interface StateListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onError(Exception e);
    }

    /**
     * Told when the item's timeline changes, which is what the live and DVR checks read.
     */
    interface ItemListener {
        void onTimelineChanged(Timeline timeline);
    }
}
