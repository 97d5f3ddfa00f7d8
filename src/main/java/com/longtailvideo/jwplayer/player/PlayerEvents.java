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

    MediaControllerAdapter getControls();

    void addVideoListener(StateListener listener);

    interface StateListener {
        void onPlayerStateChanged2(boolean playWhenReady, int playbackState);

        void onVideoSizeChanged2(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onError2(Exception e);
    }

    interface ItemListener {
        void onTimelineChanged2(Timeline timeline);
    }
}
