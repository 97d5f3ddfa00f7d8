package com.longtailvideo.jwplayer.freewheel;

import com.longtailvideo.jwplayer.player.MediaControllerAdapter;

/**
 * What PlaybackController calls of the optional FreeWheel module, which is not in this program.
 */
public interface FwController {
    void onContentPlay(MediaControllerAdapter controls);

    /**
     * Takes no arguments, unlike onContentPlay, which is handed the controls.
     */
    void onContentPause();
}
