package com.longtailvideo.jwplayer.core.playback;

import java.util.Map;

/**
 * What an ad module calls back on content playback.
 */
public interface PlaybackCallbacks {
    /**
     * The ad module calls this to load content, with request headers and a start time.
     */
    void loadItem(String itemData, boolean autoStart, int contentType, Map<String, String> headers, long startTime);

    void onComplete();

    boolean getAutoStart();

    int getContentType();
}
