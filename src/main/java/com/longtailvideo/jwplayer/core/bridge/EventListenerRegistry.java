/*
 * Declares how callers subscribe to and unsubscribe from player events, with one
 * addListener/removeListener overload pair for each listener interface. The pairs cover playback,
 * advertising, related-content and sharing events, and one error-reporting method sits beside
 * them. Both methods of a pair take the same listener type, so removal is requested with the type
 * that was used to add. The interface keeps no state of its own: storing listeners, dispatching
 * events and deciding what a removal returns all belong to the implementing class.
 */
package com.longtailvideo.jwplayer.core.bridge;

import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnAudioTrackChangedListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnAudioTracksListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnBufferChangeListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnBufferListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnCaptionsChangedListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnCaptionsListListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnCompleteListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnControlBarVisibilityListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnControlsListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnDisplayClickListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnErrorListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnFirstFrameListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnFullscreenListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnIdleListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnLevelsChangedListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnLevelsListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnMetaListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnMuteListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnPauseListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnPlayListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnPlaybackRateChangedListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnPlaylistCompleteListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnPlaylistItemListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnPlaylistListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnReadyListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnSeekListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnSeekedListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnSetupErrorListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnTimeListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnVisualQualityListener;
import com.longtailvideo.jwplayer.events.listeners.related.OnRelatedCloseListener;
import com.longtailvideo.jwplayer.events.listeners.related.OnRelatedOpenListener;
import com.longtailvideo.jwplayer.events.listeners.related.OnRelatedPlayListener;
import com.longtailvideo.jwplayer.events.listeners.sharing.OnSharingClickListener;
import com.longtailvideo.jwplayer.events.listeners.sharing.OnSharingCloseListener;
import com.longtailvideo.jwplayer.events.listeners.sharing.OnSharingOpenListener;

/**
 * Turns off two IDE inspections for the whole interface: one flags boolean results that callers
 * always negate, the other flags members that have no callers.
 */
@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unused"})
public interface EventListenerRegistry {
    // The compiler picks the overload from the argument's static type. An object that implements
    // several of these listener interfaces must therefore be cast to the one it is being
    // registered as, or the call is ambiguous and does not compile. The same applies to a bare
    // null argument.
    void addListener(OnReadyListener listener);

    // Each removeListener mirrors the addListener just above it. What the boolean result reports
    // is left to the implementing class.
    boolean removeListener(OnReadyListener listener);

    void addListener(OnSeekListener listener);

    boolean removeListener(OnSeekListener listener);

    void addListener(OnFullscreenListener listener);

    boolean removeListener(OnFullscreenListener listener);

    void addListener(OnDisplayClickListener listener);

    boolean removeListener(OnDisplayClickListener listener);

    void addListener(OnCompleteListener listener);

    boolean removeListener(OnCompleteListener listener);

    void addListener(OnPlayListener listener);

    boolean removeListener(OnPlayListener listener);

    void addListener(OnPauseListener listener);

    boolean removeListener(OnPauseListener listener);

    void addListener(OnSeekedListener listener);

    boolean removeListener(OnSeekedListener listener);

    void addListener(OnTimeListener listener);

    boolean removeListener(OnTimeListener listener);

    void addListener(OnBufferListener listener);

    boolean removeListener(OnBufferListener listener);

    void addListener(OnBufferChangeListener listener);

    boolean removeListener(OnBufferChangeListener listener);

    void addListener(OnIdleListener listener);

    boolean removeListener(OnIdleListener listener);

    void addListener(OnMetaListener listener);

    boolean removeListener(OnMetaListener listener);

    void addListener(OnErrorListener listener);

    boolean removeListener(OnErrorListener listener);

    // Setup errors use their own listener type, separate from OnErrorListener above, and have
    // their own add/remove pair.
    void addListener(OnSetupErrorListener listener);

    boolean removeListener(OnSetupErrorListener listener);

    void addListener(OnVisualQualityListener listener);

    boolean removeListener(OnVisualQualityListener listener);

    void addListener(OnCaptionsListListener listener);

    boolean removeListener(OnCaptionsListListener listener);

    void addListener(OnCaptionsChangedListener listener);

    boolean removeListener(OnCaptionsChangedListener listener);

    void addListener(OnAudioTracksListener listener);

    boolean removeListener(OnAudioTracksListener listener);

    void addListener(OnAudioTrackChangedListener listener);

    boolean removeListener(OnAudioTrackChangedListener listener);

    void addListener(OnControlsListener listener);

    boolean removeListener(OnControlsListener listener);

    void addListener(OnFirstFrameListener listener);

    boolean removeListener(OnFirstFrameListener listener);

    void addListener(OnPlaylistListener listener);

    boolean removeListener(OnPlaylistListener listener);

    void addListener(OnLevelsListener listener);

    boolean removeListener(OnLevelsListener listener);

    void addListener(OnLevelsChangedListener listener);

    boolean removeListener(OnLevelsChangedListener listener);

    void addListener(OnMuteListener listener);

    boolean removeListener(OnMuteListener listener);

    void addListener(OnPlaylistItemListener listener);

    boolean removeListener(OnPlaylistItemListener listener);

    void addListener(OnPlaylistCompleteListener listener);

    boolean removeListener(OnPlaylistCompleteListener listener);

    void addListener(OnPlaybackRateChangedListener listener);

    // Unlike the other pairs, this removal returns nothing, so callers get no result to check for
    // playback-rate listeners.
    void removeListener(OnPlaybackRateChangedListener listener);

    void addListener(OnControlBarVisibilityListener listener);

    boolean removeListener(OnControlBarVisibilityListener listener);

    // Advertising listeners are nested types of AdvertisingEvents and are written with that outer
    // name because only AdvertisingEvents itself is imported. They follow the same add/remove
    // pattern as the playback listeners.
    void addListener(AdvertisingEvents.OnAdPlayListener listener);

    boolean removeListener(AdvertisingEvents.OnAdPlayListener listener);

    void addListener(AdvertisingEvents.OnAdPauseListener listener);

    boolean removeListener(AdvertisingEvents.OnAdPauseListener listener);

    void addListener(AdvertisingEvents.OnAdTimeListener listener);

    boolean removeListener(AdvertisingEvents.OnAdTimeListener listener);

    void addListener(AdvertisingEvents.OnAdClickListener listener);

    boolean removeListener(AdvertisingEvents.OnAdClickListener listener);

    void addListener(AdvertisingEvents.OnAdScheduleListener listener);

    boolean removeListener(AdvertisingEvents.OnAdScheduleListener listener);

    void addListener(AdvertisingEvents.OnBeforePlayListener listener);

    boolean removeListener(AdvertisingEvents.OnBeforePlayListener listener);

    void addListener(AdvertisingEvents.OnBeforeCompleteListener listener);

    boolean removeListener(AdvertisingEvents.OnBeforeCompleteListener listener);

    void addListener(AdvertisingEvents.OnAdSkippedListener listener);

    boolean removeListener(AdvertisingEvents.OnAdSkippedListener listener);

    void addListener(AdvertisingEvents.OnAdErrorListener listener);

    boolean removeListener(AdvertisingEvents.OnAdErrorListener listener);

    void addListener(AdvertisingEvents.OnAdCompleteListener listener);

    boolean removeListener(AdvertisingEvents.OnAdCompleteListener listener);

    void addListener(AdvertisingEvents.OnAdRequestListener listener);

    boolean removeListener(AdvertisingEvents.OnAdRequestListener listener);

    void addListener(AdvertisingEvents.OnAdStartedListener listener);

    boolean removeListener(AdvertisingEvents.OnAdStartedListener listener);

    void addListener(AdvertisingEvents.OnAdBreakStartListener listener);

    boolean removeListener(AdvertisingEvents.OnAdBreakStartListener listener);

    void addListener(AdvertisingEvents.OnAdBreakEndListener listener);

    boolean removeListener(AdvertisingEvents.OnAdBreakEndListener listener);

    void addListener(AdvertisingEvents.OnAdImpressionListener listener);

    boolean removeListener(AdvertisingEvents.OnAdImpressionListener listener);

    void addListener(AdvertisingEvents.OnAdCompanionsListener listener);

    boolean removeListener(AdvertisingEvents.OnAdCompanionsListener listener);

    // Listeners from the related package, one add/remove pair each.
    void addListener(OnRelatedOpenListener listener);

    boolean removeListener(OnRelatedOpenListener listener);

    void addListener(OnRelatedCloseListener listener);

    boolean removeListener(OnRelatedCloseListener listener);

    void addListener(OnRelatedPlayListener listener);

    boolean removeListener(OnRelatedPlayListener listener);

    // Listeners from the sharing package, one add/remove pair each.
    void addListener(OnSharingClickListener listener);

    boolean removeListener(OnSharingClickListener listener);

    void addListener(OnSharingCloseListener listener);

    boolean removeListener(OnSharingCloseListener listener);

    void addListener(OnSharingOpenListener listener);

    boolean removeListener(OnSharingOpenListener listener);

    // This is the only member outside the listener pairs. It takes a source label and the caught
    // exception, and the implementing class decides what to do with them.
    void reportError(String source, Exception e);
}
