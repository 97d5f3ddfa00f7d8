/*
 * Wraps one SimpleExoPlayer, built around a single media source and a DefaultTrackSelector, and
 * turns its callbacks into this class's listener sets. The constructor builds the selector, the
 * DRM manager, the source and the player in that order, then prepares playback at once. Track
 * choices use TrackManager's integer types: the type picks a renderer, the index picks one track
 * to pin as a selection override, and the requested indexes stay in fields that getSelectedTrack
 * reports back. Errors caused by falling behind the live window restart and re-prepare the same
 * source. Other errors go to the state listeners.
 */
package com.longtailvideo.jwplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.video.VideoListener;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ExoPlayerEngine implements Player.EventListener, MetadataOutput, TextOutput, PlayerControlView.VisibilityListener, PlayerEvents {

    /**
     * Shared by every engine instance. The static block sets its policy once, when the class
     * loads, so that it accepts cookies only from the server that was contacted.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public final MediaControllerAdapter controls;
    public final SimpleExoPlayer player;
    /**
     * Kept so that restart() can reattach the same surface after an error.
     */
    Surface surface;
    /**
     * Engine-side state read by updateState. onPlayerError sets it to 1 and restart sets it to 3.
     * While it is 2, or while it is 3 and the player is idle, updateState reports 5 in place of
     * the player's state.
     */
    int playbackState;

    /**
     * Sent with every cue list. TrackManager.selectTrack sets it to true, and setSubtitleTrack
     * clears it when captions are switched off with C.INDEX_UNSET.
     */
    boolean captionsActive;
    public MetadataListener metadataListener;
    /**
     * Recomputed from the manifest on each timeline change. It becomes true for any manifest that
     * is neither HLS nor DASH.
     */
    public boolean vod = true;
    /**
     * Changed only through setTrackLocked, which records savedTrackIndex when the lock turns on.
     */
    boolean trackLocked;
    /**
     * Sends size changes to the state listeners and, on the first rendered frame, sends the
     * selected video and audio formats to the format listeners.
     */
    private final VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotation, float pixelWidthHeightRatio) {
            for (PlayerEvents.StateListener listener : videoListeners) {
                listener.onVideoSizeChanged(width, height, unappliedRotation, pixelWidthHeightRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            // Returns early when nobody listens, so the format lists are never built for nothing.
            if( formatListeners.isEmpty() ) return;

            List<Format> videoFormats = getFormats(TrackManager.TRACK_TYPE_QUALITY);
            // A stream with one video format reports no primary format here.
            if( videoFormats.size() > 1 ) {
                for( FormatListener listener : formatListeners ) {
                    // Example: with formats [A, B, C], a stored selection of 2 becomes index 1 and
                    // reports B. A selection of 0 (auto) stays 0 and reports A.
                    int index = getSelectedTrack(TrackManager.TRACK_TYPE_QUALITY);
                    if( index > 0 ) {
                        index--; // Index 0 is the auto option when there is more than one quality level
                    }
                    listener.onPrimaryFormatChanged(videoFormats.get(index));
                }
            }
            List<Format> audioFormats = getFormats(TrackManager.TRACK_TYPE_AUDIO);
            // An unset audio selection (-1, as while muted) or one past the list has no format to report.
            int audioIndex = getSelectedTrack(TrackManager.TRACK_TYPE_AUDIO);
            if( audioFormats.size() > 1 && audioIndex >= 0 && audioIndex < audioFormats.size() ) {
                for( FormatListener listener : formatListeners) {
                    listener.onSecondaryFormatChanged(audioFormats.get(audioIndex));
                }
            }
        }
    };
    /**
     * Copy-on-write lists and sets let player callbacks iterate while other code adds or removes
     * listeners.
     */
    public final CopyOnWriteArrayList<PlayerEvents.StateListener> videoListeners = new CopyOnWriteArrayList<>();
    private final DefaultTrackSelector trackSelector;
    private final MediaSource mediaSource;
    /**
     * Set by onPlayerError and cleared by restart. While it is set, each position discontinuity
     * saves the window position.
     */
    private boolean recovering;
    /**
     * playWhenReady and cachedPlaybackState hold the last pair sent to listeners, so updateState
     * can skip repeats.
     */
    private boolean playWhenReady;
    private boolean started;
    /**
     * The last array passed to onTracksChanged, compared by identity.
     */
    private TrackGroupArray trackGroups;
    /**
     * Requested indexes, stored even when they could not be applied. Video and audio start at 0,
     * and subtitles start at -1 (none).
     */
    private int videoTrackSelection;
    private int audioTrackSelection;
    private int subtitleTrackSelection = -1;
    private int cachedPlaybackState;
    /**
     * Set to unset markers by resetPosition and filled in by saveWindowPosition.
     */
    private long positionUs;
    private int windowIndex;
    /**
     * The quality selection in effect when the track was last locked.
     */
    private int savedTrackIndex;
    /**
     * A set, so adding the same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<FormatListener> formatListeners = new CopyOnWriteArraySet<>();

    public final CopyOnWriteArraySet<PlaybackParamsListener> playbackParamsListeners = new CopyOnWriteArraySet<>();

    public final CopyOnWriteArraySet<CueListener> cueListeners = new CopyOnWriteArraySet<>();

    public final CopyOnWriteArraySet<PlayerEvents.ItemListener> timelineListeners = new CopyOnWriteArraySet<>();

    public ExoPlayerEngine(Context applicationContext, String uri, int extensionType, boolean preferExtensionDecode,
                           Map<String, String> customHeaders, Handler handler, MediaDrmCallback mediaDrmCallback) {

        PlayerEventLogger eventLogger;

        // The selector comes first because both the event logger and the player are built with it.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        eventLogger = new PlayerEventLogger(trackSelector);

        // Create the DRM session
        DrmSessionManager drmSessionManager = createDrmSessionManager(mediaDrmCallback, handler, eventLogger);

        // Set the media source
        mediaSource = MediaSourceBuilder.build(applicationContext, Uri.parse(uri), extensionType,
                preferExtensionDecode, customHeaders, handler, eventLogger, drmSessionManager);

        // Create and define the player
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(applicationContext);
        // The player uses the shared trackSelector, so the overrides set in setTrackSelection take
        // effect on this player.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(applicationContext, renderersFactory).setTrackSelector(trackSelector).build();
        player.addListener(this);
        player.addMetadataOutput(this);
        player.addTextOutput(this);
        player.addAnalyticsListener(eventLogger);
        player.addVideoListener(videoListener);

        // Set before prepare(), which can call the listeners back before it returns
        this.player = player;

        // Prepare the player
        player.prepare(mediaSource);

        // Built once the player exists and shares it, so start and pause on the controls act on
        // this engine's playback.
        controls = new MediaControllerAdapter(player);
        // Starting from IDLE makes the first updateState notify listeners of any other state.
        cachedPlaybackState = Player.STATE_IDLE;
        started = true;

        // The saved window index and position start out unset.
        resetPosition();
    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    @Override
    public void addVideoListener(StateListener listener) {
        videoListeners.add(listener);
    }

    public void addCueListener(CueListener listener) {
        cueListeners.add(listener);
    }

    public void addFormatListener(FormatListener listener) {
        this.formatListeners.add(listener);
    }

    public void removeFormatListener(FormatListener listener) {
        this.formatListeners.remove(listener);
    }

    public void setTrackLocked(boolean trackLocked) {
        // Returns early when nothing changes, so locking twice does not overwrite the index saved
        // by the first lock.
        if( this.trackLocked == trackLocked ) return;

        this.trackLocked = trackLocked;
        // If we lock the track, we want to save the index that is chosen
        if ( trackLocked ) {
            // Records the current quality selection at the moment of locking. Unlocking leaves the
            // saved value as it was.
            savedTrackIndex = getSelectedTrack(TrackManager.TRACK_TYPE_QUALITY);
        }
    }

    public static void prepareStatic() {
    }

    public static void stopStatic() {
    }

    @Override
    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Merges playWhenReady and one state value into a single notification. Example: playbackState
     * 2 always gives 5. playbackState 3 with the player idle gives 5. In any other case the
     * player's own state is reported.
     */
    private void updateState() {
        boolean playWhenReady = player.getPlayWhenReady();
        // Reports the custom state 5 instead of the player's own state in these cases
        int state = 5;
        if (this.playbackState != 2) {
            int playbackState = player.getPlaybackState();
            if (this.playbackState != 3 || playbackState != Player.STATE_IDLE) {
                state = playbackState;
            }
        }
        // Listeners hear only changes, and the cached pair is updated after they have been called.
        if( this.playWhenReady != playWhenReady || cachedPlaybackState != state ) {
            for( PlayerEvents.StateListener listener : videoListeners ) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
            this.playWhenReady = playWhenReady;
            cachedPlaybackState = state;
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // Also kept in the field so that restart() can reattach it.
        player.setVideoSurface(surface);
    }

    @Override
    public MediaControllerAdapter getControls() {
        return controls;
    }

    public void restart() {
        // Clears recovering so later discontinuities stop saving the position, then reattaches the
        // surface and pushes the new state.
        recovering = false;
        playbackState = 3;
        player.setVideoSurface(surface);
        updateState();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public void setPlaybackSpeed(float speed) {
        // Speed and pitch get the same value, so pitch moves with speed. For example, 2.0 plays
        // twice as fast and an octave higher.
        PlaybackParameters playbackParameters = new PlaybackParameters(speed, speed);
        player.setPlaybackParameters(playbackParameters);
    }

    private void saveWindowPosition() {
        windowIndex = player.getCurrentWindowIndex();
        // A negative content position is clamped to 0.
        positionUs = Math.max(0, player.getContentPosition());
    }

    /**
     * Returns null when Widevine cannot be set up, or when there is no callback, swallowing any
     * Throwable so that playback can continue without DRM.
     */
    private static DrmSessionManager createDrmSessionManager(MediaDrmCallback mediaDrmCallback, Handler handler, PlayerEventLogger eventLogger) {
        // Without a callback no DRM manager is created, and null goes on to the media source
        // builder.
        if (mediaDrmCallback == null) return null;
        try {
            return new DefaultDrmSessionManager.Builder().build(mediaDrmCallback);
        } catch (Throwable e) {
            // ignored
        }
        return null;
    }

    private void resetPosition() {
        // Unset markers stand for "no saved position".
        windowIndex = C.INDEX_UNSET;
        positionUs = C.TIME_UNSET;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Ignores the arguments and reads the player's current state itself in updateState.
        updateState();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffle) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // Positions are saved only while recovering from an error.
        if( recovering ) {
            saveWindowPosition();
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        for( PlaybackParamsListener listener : playbackParamsListeners ) {
            listener.onPlaybackParams(playbackParameters);
        }
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        // Listeners run before vod is updated, so during this call they still see the value from
        // the previous manifest.
        for( ItemListener listener : timelineListeners ) {
            listener.onTimelineChanged(timeline);
        }

        // An HLS media playlist with an end tag counts as VOD, and a DASH manifest counts as VOD
        // when it is not dynamic.
        if( manifest instanceof HlsManifest ) {
            vod = ((HlsManifest) manifest).mediaPlaylist.hasEndTag;
        } else if( manifest instanceof DashManifest ) {
            vod = !((DashManifest) manifest).dynamic;
        } else {
            vod = true;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Marks the error state and turns on recovering before the cause is inspected.
        playbackState = 1;
        recovering = true;
        boolean isBehindLiveWindow = false;
        // Only source errors are inspected. The whole cause chain is walked, so a wrapped
        // BehindLiveWindowException is still found.
        if (e.type == ExoPlaybackException.TYPE_SOURCE) {
            Throwable cause = e.getSourceException();
            while (cause != null) {
                if (cause instanceof BehindLiveWindowException) {
                    isBehindLiveWindow = true;
                    break;
                }
                cause = cause.getCause();
            }
        }
        // Falling behind the live window is recovered on the spot: the saved position is cleared,
        // restart sets state 3, and the same source is prepared again with position and state
        // reset, so playback starts from its default position.
        if (isBehindLiveWindow) {
            resetPosition();
            restart();
            player.prepare(mediaSource, true, true);
        } else {
            // Other errors go to listeners first, then the state is pushed and the position saved.
            // recovering stays true until restart.
            for( PlayerEvents.StateListener listener : videoListeners ) {
                listener.onError(e);
            }
            playbackState = 1;
            updateState();
            saveWindowPosition();
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray tracks, TrackSelectionArray unused) {
        // The same array instance arriving again is ignored.
        if( tracks == trackGroups ) return;

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if( mappedTrackInfo != null ) {
            mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO);
            mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO);
        }
        // Stored so that the next call with this same array returns early.
        this.trackGroups = tracks;
    }

    /**
     * Maps a TrackManager type to an ExoPlayer track type and returns the first renderer that has
     * track groups and that type, or -1. Unknown types map to METADATA. Example:
     * TRACK_TYPE_CAPTIONS looks for the first non-empty renderer of type TEXT.
     */
    private int findRendererIndex(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int trackType) {
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
            // Renderers with no track groups are skipped even when their type matches.
            if( trackGroupArray.length == 0 ) continue;

            int exoType = C.TRACK_TYPE_METADATA;
            switch (trackType) {
                case TrackManager.TRACK_TYPE_QUALITY:
                    exoType = C.TRACK_TYPE_VIDEO;
                    break;
                case TrackManager.TRACK_TYPE_AUDIO:
                    exoType = C.TRACK_TYPE_AUDIO;
                    break;
                case TrackManager.TRACK_TYPE_CAPTIONS:
                    exoType = C.TRACK_TYPE_TEXT;
                    break;
            }
            if( exoType == player.getRendererType(rendererIndex)) {
                return rendererIndex;
            }
        }

        // No supported track found
        return -1;
    }

    /**
     * The requested index is stored even when no tracks are mapped yet, or the stream has no
     * renderer or track for it, in which case nothing is applied. For video, 0 clears the
     * overrides so the adaptive selection applies again, and n > 0 pins flat track n-1. For audio,
     * C.INDEX_UNSET clears the overrides and any other index is used as-is.
     */
    public void setTrackSelection(int trackType, int index) {
        if (TrackManager.TRACK_TYPE_CAPTIONS == trackType ) {
            setSubtitleTrack(index);
            return;
        }

        if( trackType == TrackManager.TRACK_TYPE_QUALITY ) {
            // Stored before the mapping check, so getSelectedTrack returns it even when nothing
            // could be applied.
            videoTrackSelection = index;
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                int renderIndex = findRendererIndex(mappedTrackInfo, trackType);
                if (index == 0) {
                    trackSelector.setParameters(trackSelector.buildUponParameters().clearSelectionOverrides(renderIndex));
                } else if( renderIndex >= 0 ) {
                    // Shifts the index by one, since 0 is the auto entry. Example: index 3 pins
                    // the track at flat position 2.
                    index--;
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(renderIndex);
                    // Returns quietly when the renderer has no groups or the index is past the
                    // last track, leaving the current selection in place.
                    if( trackGroups.length == 0 ) return;

                    // This is a fixed selection that pins exactly one track.
                    Pair<Integer, Integer> pair = findTrackPair(index, trackGroups);
                    if( pair == null ) return;
                    DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(
                            pair.first, pair.second );
                    trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(renderIndex, trackGroups, selectionOverride));
                }
            }
        } else if( trackType == TrackManager.TRACK_TYPE_AUDIO ){
            this.audioTrackSelection = index;

            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                int renderIndex = findRendererIndex(mappedTrackInfo, trackType);
                // For audio no shift is applied: the index is the flat track position as given.
                if( C.INDEX_UNSET == index ) { // Audio switching off right now
                    trackSelector.setParameters(trackSelector.buildUponParameters().clearSelectionOverrides(renderIndex));
                } else if( renderIndex >= 0 ) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(renderIndex);
                    if( trackGroups.length == 0 ) return;

                    Pair<Integer, Integer> pair = findTrackPair(index, trackGroups);
                    if( pair == null ) return;
                    DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(pair.first, pair.second );
                    trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(renderIndex, trackGroups, selectionOverride));
                }
            }
        }
    }

    /**
     * Stores the index first, then clears the overrides for C.INDEX_UNSET or pins the track at
     * that flat position. A non-negative index never changes captionsActive here.
     */
    public void setSubtitleTrack( int subtitleTrackSelection ) {
        this.subtitleTrackSelection = subtitleTrackSelection;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if( mappedTrackInfo != null ) {
            int renderIndex = findRendererIndex(mappedTrackInfo, TrackManager.TRACK_TYPE_CAPTIONS);
            if( C.INDEX_UNSET == subtitleTrackSelection ) { // Captions switching off right now
                captionsActive = false;
                trackSelector.setParameters(trackSelector.buildUponParameters().clearSelectionOverrides(renderIndex));
            } else if( renderIndex >= 0 ) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(renderIndex);
                if( trackGroups.length == 0 ) return;

                Pair<Integer, Integer> pair = findTrackPair(subtitleTrackSelection, trackGroups);
                if( pair == null ) return;
                DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(
                        pair.first, pair.second );
                trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(renderIndex, trackGroups, selectionOverride));
            }
        }
    }

    /**
     * Finds the group index (first) and the track index within that group (second) of the track
     * at position {@code selectedIndex}, counting tracks across all groups of {@code trackGroupArray}.
     */
    private static Pair<Integer, Integer> findTrackPair(int selectedIndex, TrackGroupArray trackGroupArray) {
        int trackSelectionIndex = 0;
        for (int groupIndex = 0; groupIndex < trackGroupArray.length; groupIndex++) {
            TrackGroup trackGroup = trackGroupArray.get(groupIndex);
            // Example: group lengths [2, 0, 3] and selectedIndex 3 give positions 0 and 1 in group
            // 0, position 2 for the empty group 1, and position 3 for track 0 of group 2, so the
            // result is (2, 0).
            if (trackGroup.length > 0) {
                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    if (selectedIndex == trackSelectionIndex) {
                        return new Pair<>(groupIndex, trackIndex);
                    }
                    trackSelectionIndex++;
                }
            } else {
                if (selectedIndex == trackSelectionIndex) {
                    // A group without tracks still counts as one entry, with track index 0
                    return new Pair<>(groupIndex, 0);
                }
                trackSelectionIndex++;
            }
        }
        return null;
    }

    /**
     * Returns the stored requested index, not what ExoPlayer actually chose. Any unknown type
     * gives 0.
     */
    public int getSelectedTrack(int trackType) {
        if( TrackManager.TRACK_TYPE_QUALITY == trackType ) {
            return videoTrackSelection;
        } else if( TrackManager.TRACK_TYPE_CAPTIONS == trackType ){
            return subtitleTrackSelection;
        } else if( TrackManager.TRACK_TYPE_AUDIO == trackType ) {
            return audioTrackSelection;
        } else {
            return 0;
        }
    }

    @NonNull
    public List<Format> getFormats(int trackType) {
        List<Format> formats = new ArrayList<Format>();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if( mappedTrackInfo != null ) {
            int rendererIndex = findRendererIndex(mappedTrackInfo, trackType);
            if( rendererIndex >= 0 ) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                for( int i=0; i<trackGroups.length; i++ ) {

                    TrackGroup group = trackGroups.get(i);
                    for( int j=0; j<group.length; j++ ) {
                        formats.add(group.getFormat(j));
                    }
                }
            }
        }
        return formats;
    }

    @Override
    public void onCues(List<Cue> cues) {
        // Null cue lists are dropped. Each listener also receives captionsActive, which tells it
        // whether captions are switched on.
        if( cues != null ) {
            for( CueListener listener : cueListeners ) {
                listener.onCues(cues, captionsActive);
            }
        }
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // Only one metadata listener is held, and it may be null.
        if( metadataListener != null ) {
            metadataListener.onMetadata(metadata);
        }
    }

    public interface CueListener {
        void onCues(List<Cue> cues, boolean captionsActive);
    }

    public interface MetadataListener {
        void onMetadata(Metadata metadata);
    }

    public interface FormatListener {
        /**
         * Called with the selected video format when the first frame is rendered.
         * @param format The selected video format.
         */
        void onPrimaryFormatChanged(Format format);

        /**
         * Called with the selected audio format when the first frame is rendered.
         * @param format The selected audio format.
         */
        void onSecondaryFormatChanged(Format format);
    }

    /**
     * The parameters may be null.
     */
    public interface PlaybackParamsListener {
        void onPlaybackParams(@Nullable PlaybackParameters playbackParams);
    }

}
