/*
 * Groups thirty listener interfaces for player events under one outer interface. Twenty-nine each
 * receive one event object, many of which, such as TimeEvent and SeekEvent, are plain holders of
 * values fixed at construction; OnPlaybackRateChangedListener alone receives a bare float. Every
 * nested interface is implicitly public and static and has one void method, so a lambda can
 * implement it, and one class may implement several.
 */
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.AudioTrackChangedEvent;
import com.longtailvideo.jwplayer.events.AudioTracksEvent;
import com.longtailvideo.jwplayer.events.BufferChangeEvent;
import com.longtailvideo.jwplayer.events.BufferEvent;
import com.longtailvideo.jwplayer.events.CaptionsChangedEvent;
import com.longtailvideo.jwplayer.events.CaptionsListEvent;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.ControlBarVisibilityEvent;
import com.longtailvideo.jwplayer.events.ControlsEvent;
import com.longtailvideo.jwplayer.events.DisplayClickEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.FirstFrameEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.IdleEvent;
import com.longtailvideo.jwplayer.events.LevelsChangedEvent;
import com.longtailvideo.jwplayer.events.LevelsEvent;
import com.longtailvideo.jwplayer.events.MetaEvent;
import com.longtailvideo.jwplayer.events.MuteEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.PlaylistCompleteEvent;
import com.longtailvideo.jwplayer.events.PlaylistEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.SeekEvent;
import com.longtailvideo.jwplayer.events.SeekedEvent;
import com.longtailvideo.jwplayer.events.SetupErrorEvent;
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.events.VisualQualityEvent;

public interface VideoPlayerEvents {
    interface OnAudioTrackChangedListener {
        void onAudioTrackChanged(AudioTrackChangedEvent audioTrackChangedEvent);
    }

    interface OnAudioTracksListener {
        void onAudioTracks(AudioTracksEvent audioTracksEvent);
    }

    interface OnBufferChangeListener {
        void onBufferChange(BufferChangeEvent bufferChangeEvent);
    }

    interface OnBufferListener {
        void onBuffer(BufferEvent bufferEvent);
    }

    interface OnCaptionsChangedListener {
        void onCaptionsChanged(CaptionsChangedEvent captionsChangedEvent);
    }

    interface OnCaptionsListListener {
        void onCaptionsList(CaptionsListEvent captionsListEvent);
    }

    interface OnCompleteListener {
        void onComplete(CompleteEvent completeEvent);
    }

    /**
     * The method is named onControlBarVisibilityChanged, not onControlBarVisibility, so
     * implementers must use this name rather than the pattern the other listeners follow.
     */
    interface OnControlBarVisibilityListener {
        void onControlBarVisibilityChanged(ControlBarVisibilityEvent controlBarVisibilityEvent);
    }

    interface OnControlsListener {
        void onControls(ControlsEvent controlsEvent);
    }

    interface OnDisplayClickListener {
        void onDisplayClick(DisplayClickEvent displayClickEvent);
    }

    interface OnErrorListener {
        void onError(ErrorEvent errorEvent);
    }

    interface OnFirstFrameListener {
        void onFirstFrame(FirstFrameEvent firstFrameEvent);
    }

    interface OnFullscreenListener {
        void onFullscreen(FullscreenEvent fullscreenEvent);
    }

    interface OnIdleListener {
        void onIdle(IdleEvent idleEvent);
    }

    /**
     * LevelsChangedEvent carries only an int currentQuality; the QualityLevel list itself comes
     * through OnLevelsListener.
     */
    interface OnLevelsChangedListener {
        void onLevelsChanged(LevelsChangedEvent levelsChangedEvent);
    }

    /**
     * LevelsEvent passes its QualityLevel list by reference, so a listener that keeps or edits it
     * shares it with whoever built the event.
     */
    interface OnLevelsListener {
        void onLevels(LevelsEvent levelsEvent);
    }

    interface OnMetaListener {
        void onMeta(MetaEvent metaEvent);
    }

    interface OnMuteListener {
        void onMute(MuteEvent muteEvent);
    }

    interface OnPauseListener {
        void onPause(PauseEvent pauseEvent);
    }

    interface OnPlayListener {
        void onPlay(PlayEvent playEvent);
    }

    /**
     * The only listener here whose method takes a raw float rather than an event object.
     */
    interface OnPlaybackRateChangedListener {
        void onPlaybackRateChanged(float playbackRate);
    }

    interface OnPlaylistCompleteListener {
        void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent);
    }

    /**
     * PlaylistItemEvent gives both the index and the PlaylistItem, so a listener need not look the
     * item up.
     */
    interface OnPlaylistItemListener {
        void onPlaylistItem(PlaylistItemEvent playlistItemEvent);
    }

    interface OnPlaylistListener {
        void onPlaylist(PlaylistEvent playlistEvent);
    }

    interface OnReadyListener {
        void onReady(ReadyEvent readyEvent);
    }

    interface OnSeekListener {
        void onSeek(SeekEvent seekEvent);
    }

    /**
     * SeekedEvent has no fields, whereas SeekEvent carries position and offset as doubles.
     */
    interface OnSeekedListener {
        void onSeeked(SeekedEvent seekedEvent);
    }

    interface OnSetupErrorListener {
        void onSetupError(SetupErrorEvent setupErrorEvent);
    }

    /**
     * TimeEvent's values are unchecked doubles; computing position / duration with a zero duration
     * yields Infinity or NaN, which the listener must handle.
     */
    interface OnTimeListener {
        void onTime(TimeEvent timeEvent);
    }

    /**
     * VisualQualityEvent pairs a QualityLevel with Mode (AUTO or MANUAL) and Reason (INITIAL, API,
     * AUTO or UNKNOWN).
     */
    interface OnVisualQualityListener {
        void onVisualQuality(VisualQualityEvent visualQualityEvent);
    }
}
