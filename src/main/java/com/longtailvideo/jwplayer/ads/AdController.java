package com.longtailvideo.jwplayer.ads;

import com.longtailvideo.jwplayer.core.playback.PlaybackCallbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What PlaybackController reads of the optional ad module, which fills these fields. No ad module
 * is in this program, so nothing creates it here.
 */
public final class AdController {
    /**
     * These stay null until the ad module fills them.
     */
    public AdSchedule adSchedule;
    public AdsLoader adsLoader;
    public PlaybackCallbacks callbacks;
    /**
     * Copy-on-write, so listeners can be added or removed while the list is being iterated.
     */
    public final List<AdPlaybackListener> listeners = new CopyOnWriteArrayList<>();

    public interface AdSchedule {
        boolean canPlayContent();

        void onContentComplete();

        boolean hasPendingAds();
    }

    public interface AdsLoader {
        void contentComplete();
    }
}
