/*
 * Drives native ExoPlayer playback on behalf of the page player: each command (load, play, pause,
 * seek, track choice) is first recorded through the MediaPlayback superclass, then its real work
 * is posted to the UI handler. Loading goes through ContentLoader, and attachPlayer receives the
 * resulting ExoPlayerEngine; there the controller registers itself, plus a new MetadataTracker and
 * TrackManager, as engine listeners, and resetItem later removes them and clears player. Engine
 * callbacks for state, timeline, formats, cues and speed become triggerEvent calls through
 * host.runJavascript and PlaybackListener callbacks. Per-item flags such as itemLoaded,
 * seekPending, dvr and the resume deadline link those callbacks to later commands.
 */
package com.longtailvideo.jwplayer.core.playback;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.ads.AdController;
import com.longtailvideo.jwplayer.ads.AdPlaybackListener;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.bridge.EventDispatcher;
import com.longtailvideo.jwplayer.core.polling.ProgressPoller;
import com.longtailvideo.jwplayer.core.polling.SeekPoller;
import com.longtailvideo.jwplayer.freewheel.FwController;
import com.longtailvideo.jwplayer.fullscreen.FullscreenManager;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevelFactory;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.source.MediaUrlType;
import com.longtailvideo.jwplayer.player.ContentLoader;
import com.longtailvideo.jwplayer.player.ExoPlayerEngine;
import com.longtailvideo.jwplayer.player.MediaControllerAdapter;
import com.longtailvideo.jwplayer.player.PlayerEvents;
import com.longtailvideo.jwplayer.player.TrackManager;
import com.longtailvideo.jwplayer.util.AdUtils;
import com.longtailvideo.jwplayer.util.Localizer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Native Android video playback driven by the JavaScript player.
 */
public final class PlaybackController extends MediaPlayback implements ContentLoader.LoaderListener,
        PlayerEvents.ItemListener, PlayerEvents.StateListener, ExoPlayerEngine.CueListener,
        ExoPlayerEngine.FormatListener, ExoPlayerEngine.PlaybackParamsListener,
        PlaybackCallbacks {

    public ContentLoader loader;
    /**
     * Volatile because the background thread in seekToPosition waits for attachPlayer to set it
     * from another thread.
     */
    public volatile ExoPlayerEngine player;
    public TrackManager trackSelector;
    public boolean isLive;
    public boolean started = false;
    /**
     * Start offset of the current item in milliseconds, or -1 when none was given; load converts
     * it from seconds.
     */
    public long startTime = -1;
    public AdController adController;
    public FwController freeWheelController;
    /**
     * Read and cleared only in the buffering branch of onPlayerStateChanged, where either flag
     * suppresses one BUFFERING event.
     */
    public boolean wasPaused = false;
    public boolean wasBuffering = false;
    public int[] tracks;
    FullscreenManager fullscreenManager;
    String currentContentId;
    MediaControllerAdapter mediaController;
    private Handler handler;
    private EventDispatcher bus;
    private Localizer strings;
    /**
     * Copy-on-write set, so the listeners can be iterated from posted runnables while the set
     * changes; adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<PlaybackListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Accessed only through the synchronized isBusy and setBusy, as it is written in posted
     * runnables and read in the state callback.
     */
    private boolean busy;
    private SeekPoller seekPoller;
    private ProgressPoller progressPoller;
    /**
     * Set by seek; the next READY state clears it, resets the seek poller and sends 'seeked'.
     */
    boolean seekPending;
    int contentType;
    boolean autoStart;
    /**
     * True for a live stream whose default position is over 120000 ms; getPosition and getDuration
     * then report negative values.
     */
    boolean dvr;
    /**
     * Set on pause during DVR playback; once resumeDeadline has passed, play() reloads the item
     * instead of resuming it.
     */
    boolean resumeScheduled = false;
    long resumeDeadline = 0;
    /**
     * Default start position of the first timeline window, in milliseconds; it feeds the DVR check
     * in updateSeekableState.
     */
    private long defaultPositionMs;
    private boolean defaultSeekDone;
    /**
     * Lets 'itemLoaded' go out at most once per load; load clears it.
     */
    boolean itemLoaded;
    float playbackRate = 1.0F;
    /**
     * Player state code as used in onPlayerStateChanged (1 idle … 5 preparing). It starts at
     * idle, so updateSeekableState does nothing until a real state arrives.
     */
    private int playerState = Player.STATE_IDLE;
    private MetadataTracker metadataTracker;
    /**
     * Audio track to restore when unmuting the same media; load resets it to 0.
     */
    int savedAudioTrack = 0;
    /**
     * Caption track chosen by the page, -1 for none; kept so attachPlayer can apply a choice made
     * before a player existed.
     */
    int subtitlesTrack = -1;
    boolean muted = false;

    /**
     * Creates a new {@link PlaybackController}.
     *
     * @param handler            Handler for UI thread.
     * @param loader             The content loader.
     * @param bus                Event dispatcher.
     * @param config             The player config.
     * @param fullscreenManager  Fullscreen launcher.
     * @param strings            Localizer.
     * @param playbackListener   Callbacks.
     */
    public PlaybackController(
            Handler handler,
            ContentLoader loader,
            EventDispatcher bus,
            PlayerConfig config,
            FullscreenManager fullscreenManager,
            Localizer strings,
            @NonNull PlaybackListener playbackListener) {

        super(config);
        this.handler = handler;
        this.loader = loader;
        this.bus = bus;
        this.fullscreenManager = fullscreenManager;
        this.strings = strings;
        listeners.add(playbackListener);
    }

    @Override
    public void setConfig(PlayerConfig config) {
        super.setConfig(config);
        // Forwarded so the loader also works with the new config.
        loader.setConfig(config);
    }

    public void reload(boolean autoStart) {

        // Reuses the stored URL, content type, headers and start time (in milliseconds) of the
        // current item.
        loadItem(getMediaUrl(), autoStart, contentType, getHttpHeaders(), startTime);
    }

    @Override
    public void loadItem(String itemData, boolean autoStart, int contentType, Map<String, String> headers, long startTime) {

        // The listener is set before loading so the loader's callbacks reach this controller;
        // resetItem clears it again.
        loader.listener = this;
        loader.load(itemData, autoStart, startTime, true, contentType, headers, playbackRate);
    }

    /**
     * Tears down the current item: pollers are stopped and dropped, per-item state is reset, the
     * loader is released (with or without its media player, per the flag) and the listeners added
     * in attachPlayer are removed before player is cleared. Clearing subtitlesTrack keeps a
     * caption choice from carrying over to the next item.
     */
    public void resetItem(boolean releaseMediaPlayer) {
        releaseSeekPoller();
        stopProgressPoller();
        resetState();
        seekPoller = null;
        progressPoller = null;
        loader.release(releaseMediaPlayer);
        loader.listener = null;
        if (player != null) {
            player.playbackParamsListeners.remove(this);
            player.videoListeners.remove(this);
            player.cueListeners.remove(this);
            player.removeFormatListener(this);
            player.removeFormatListener(metadataTracker);
            player.timelineListeners.remove(this);
            player.metadataListener = null;
            player = null;
        }

        subtitlesTrack = -1;
    }

    /**
     * Runs with each new engine: registers for video, format, timeline, cue and speed events, and
     * builds a MetadataTracker and TrackManager bound to the current media id, so both are
     * recreated per item. The progress poller starts here and the mute state is reapplied to the
     * audio track.
     */
    @Override
    public void attachPlayer(ExoPlayerEngine mediaPlayer) {

        player = mediaPlayer;
        mediaController = mediaPlayer.controls;
        player.addVideoListener(this);
        player.addFormatListener(this);
        player.timelineListeners.add(this);

        metadataTracker = new MetadataTracker(host, bus, getMediaId());
        player.addCueListener(this);
        player.metadataListener = metadataTracker;
        player.addFormatListener(metadataTracker);
        player.playbackParamsListeners.add(this);
        trackSelector = new TrackManager(player, host, getMediaId());
        // Applies a caption choice made while no player was attached.
        if (subtitlesTrack != -1) {
            trackSelector.selectTrack(TrackManager.TRACK_TYPE_CAPTIONS, subtitlesTrack);
        }
        startProgressPoller();
        updateAudioTrack();
        // Runs later on the handler thread, after attachPlayer has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loader.setConfig(config);
            }
        });
    }

    /**
     * Three cases. Muted: the current audio index is saved if it is a real track of the same
     * media, then -1 disables audio. Unmuted on the same media: savedAudioTrack is restored.
     * Otherwise the first track, index 0, is chosen. Muting on track 2 saves 2, and unmuting then
     * selects 2 again. Does nothing before attachPlayer.
     */
    void updateAudioTrack() {
        if (trackSelector == null) {
            return;
        }
        if (muted) {
            // -1 disables the audio track
            if ((currentContentId != null && currentContentId.equals(getMediaUrl())) && trackSelector.selectedTrackIndexes[TrackManager.TRACK_TYPE_AUDIO] != -1) {
                savedAudioTrack = trackSelector.selectedTrackIndexes[TrackManager.TRACK_TYPE_AUDIO];
            }
            trackSelector.selectTrack(TrackManager.TRACK_TYPE_AUDIO, -1);
        } else if (currentContentId != null && currentContentId.equals(getMediaUrl())) {
            if (trackSelector.selectedTrackIndexes[TrackManager.TRACK_TYPE_AUDIO] != savedAudioTrack) {
                trackSelector.selectTrack(TrackManager.TRACK_TYPE_AUDIO, savedAudioTrack);
            }
        } else if (trackSelector.selectedTrackIndexes[TrackManager.TRACK_TYPE_AUDIO] != 0) {
            trackSelector.selectTrack(TrackManager.TRACK_TYPE_AUDIO, 0);
        }
    }

    /**
     * Reset before stop, then dropped; the next READY creates a fresh poller.
     */
    final void releaseSeekPoller() {
        if (seekPoller != null) {
            seekPoller.reset();
            seekPoller.stop();
            seekPoller = null;
        }
    }

    @Override
    public void releasePollers() {
            // Unlike stopProgressPoller, this drops the progress poller, so startProgressPoller
            // later builds a new one.
            releaseSeekPoller();
        if (progressPoller != null) {
            progressPoller.reset();
            progressPoller.stop();
            progressPoller = null;
        }
    }

    /**
     * Stops without dropping, so startProgressPoller restarts the same instance.
     */
    public void stopProgressPoller() {
        if (progressPoller != null) {
            progressPoller.stop();
        }
    }

    /**
     * No poller without a player; otherwise one is created on first use and then started.
     */
    private void startProgressPoller() {
        if (player == null) {
            return;
        }
        if (progressPoller == null) {
            progressPoller = new ProgressPoller(host, player, this);
        }

        progressPoller.start();
    }

    synchronized boolean isBusy() {
        return busy;
    }

    synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    /*
        EVENT HANDLING
     */

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Stored first so updateSeekableState below sees the new state.
        playerState = playbackState;

        switch (playbackState) {
            case Player.STATE_READY:
                updateSeekableState();

                // A seek issued by seek() counts as finished once the player is ready again.
                if (seekPending) {
                    seekPending = false;
                    if (player != null) {
                        if (seekPoller == null) {
                            seekPoller = new SeekPoller(host, this);
                        }
                        seekPoller.reset();
                    }
                    host.runJavascript("triggerEvent('seeked', '" + escapeJs(getMediaId()) + "');");
                }

                // The start time goes out in seconds: startTime 5000 gives 5.0, and -1 or 0 gives
                // 0.
                if (!itemLoaded) {
                    host.runJavascript("triggerEvent('itemLoaded', '" + escapeJs(getMediaId()) + "', " + (startTime > 0
                            ? startTime / 1000d
                            : 0) + ");");
                    itemLoaded = true;
                }

                // Playing: reports PLAYING, runs the seek poller and tells listeners on every
                // ready-and-playing transition, not only the first.
                if (playWhenReady) {
                    host.runJavascript("triggerEvent('stateChange', '" + escapeJs(getMediaId()) + "', 'states.PLAYING');");

                    if (player != null) {
                        if (seekPoller == null) {
                            seekPoller = new SeekPoller(host, this);
                        }
                        seekPoller.start();
                    }
                    notifyListenersReady();

                    // Requires attachPlayer to have set trackSelector. Formats are read on the
                    // first playing READY that has any video or audio format. Text formats alone
                    // do not set loaded, so the check runs again on the next READY.
                    trackSelector.player = player;
                    if (!trackSelector.loaded) {
                        List<Format> videoFormats = player.getFormats(TrackManager.TRACK_TYPE_QUALITY);
                        List<Format> audioFormats = player.getFormats(TrackManager.TRACK_TYPE_AUDIO);
                        List<Format> textFormats = player.getFormats(TrackManager.TRACK_TYPE_CAPTIONS);
                        if (videoFormats.size() > 0 || audioFormats.size() > 0) {
                            trackSelector.setQualityLevels(videoFormats);
                            trackSelector.setAudioTracks(audioFormats);
                            trackSelector.setCaptionTracks(textFormats);
                            trackSelector.loaded = true;
                        }
                    }

                    // For DVR streams, jumps once per item to the default position; resetState
                    // clears defaultSeekDone.
                    if (!defaultSeekDone && dvr) {
                        player.player.seekToDefaultPosition();
                        defaultSeekDone = true;
                    }
                }

                break;

            case Player.STATE_BUFFERING:
                // BUFFERING is sent only when neither flag is set and the controller is not busy;
                // if a flag is set it is cleared without sending. While busy, nothing happens.
                if (!wasBuffering && !wasPaused && !this.isBusy()) {
                    releaseSeekPoller();
                    host.runJavascript("triggerEvent('stateChange', '" + escapeJs(getMediaId()) + "', 'states.BUFFERING');");
                } else if (!isBusy()) {
                    releaseSeekPoller();
                    wasBuffering = false;
                    wasPaused = false;
                }
                break;

            // Polling stops. Without ads, COMPLETE is sent directly; with an ad controller, the ad
            // side is told the content finished, and completion is forwarded only when no ads
            // remain pending.
            case Player.STATE_ENDED:
                releaseSeekPoller();
                stopProgressPoller();
                if (adController == null) {
                    onComplete();
                } else {
                    adController.adsLoader.contentComplete();
                    adController.adSchedule.onContentComplete();
                    if (!adController.adSchedule.hasPendingAds()) {
                        adController.callbacks.onComplete();
                    }
                }
                break;
        }
    }

    @Override
    public void onComplete() {
        host.runJavascript("triggerEvent('stateChange', '" + escapeJs(getMediaId()) + "', 'states.COMPLETE');");
    }

    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onError(Exception e) {

        String message = null;

        // Unwraps only ExoPlaybackException layers, stopping at the first cause of any other type
        // or at a throwable with no cause.
        Throwable root = e;
        while (root.getCause() != null && root instanceof ExoPlaybackException) {
            root = root.getCause();
        }

        // Subclasses are tested before their parents: InvalidResponseCodeException is an
        // HttpDataSourceException, which is an IOException, so reordering would hide the more
        // specific text.
        if (root instanceof UnrecognizedInputFormatException) {
            message = strings.getString(R.string.jw_error_unrecognized_input_format_exception);
        } else if (root instanceof MediaCodecRenderer.DecoderInitializationException) {
            // When a decoder was chosen (codecInfo is set), no localized text is chosen and the exception's own
            // message is used.
            if (((MediaCodecRenderer.DecoderInitializationException) root).codecInfo == null) {
                message = strings.getString(R.string.jw_error_decoder_initialization_exception);
            }
        } else if (root instanceof IllegalArgumentException) {
            message = strings.getString(R.string.jw_error_illegal_argument_exception);
        } else if (root instanceof HttpDataSource.InvalidResponseCodeException) {
            message = strings.getString(R.string.jw_error_invalid_response_code_exception);
        } else if (root instanceof HttpDataSource.HttpDataSourceException) {
            message = strings.getString(R.string.jw_error_http_data_source_exception);
        } else if (root instanceof IOException) {
            message = strings.getString(R.string.jw_error_io_exception);
        }

        // An empty localized string also falls back; the fallback is the outer exception's
        // message, not the root's.
        if (message == null || message.isEmpty()) {
            message = e.getMessage();
        }
        // The page hears of the error first, then each listener gets the original, unwrapped
        // exception.
        host.reportError(getMediaId(), message, e);

        for (PlaybackListener listener : listeners) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public synchronized void onPlaybackParams(@Nullable PlaybackParameters params) {

        // No parameters resets the rate to 1.0 through setPlaybackRate, and no playbackRateChanged
        // event is sent for it.
        if (params == null) {
            setPlaybackRate(1.0F);
            return;
        }
        float rate = params.speed;

        playbackRate = rate;
        if (host != null) {
            host.runJavascript("triggerEvent('playbackRateChanged', '" + escapeJs(getMediaId()) + "', " + rate + ");");
        }
    }

    /**
     * Uses only the first window: the seekable range runs from 0 to its duration in seconds, so
     * 90000 ms gives 90.0. Its default position is stored before updateSeekableState reevaluates
     * live and DVR.
     */
    @Override
    public void onTimelineChanged(Timeline timeline) {
        if (!timeline.isEmpty()) {
            Timeline.Window window = new Timeline.Window();
            timeline.getWindow(0, window);
            host.runJavascript("triggerEvent('seekableRangeChanged', '" + escapeJs(getMediaId()) + "', 0, " + (((double) window.getDurationMs()) / 1000) + ");");
            defaultPositionMs = window.getDefaultPositionMs();
            updateSeekableState();
        }
    }

    /*
        PLAYER INTERFACE METHODS
     */

    @Override
    public void play() {
        // The superclass records the call; the rest runs on the handler in order: clear busy
        // (telling listeners onIdle), hand off to FreeWheel if present, let the ad schedule block
        // content, then start polling and the media controller.
        super.play();

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isBusy()) {
                    for (PlaybackListener listener : listeners) {
                        listener.onIdle();
                    }
                    setBusy(false);
                }
                if (freeWheelController != null) {
                    freeWheelController.onContentPlay(mediaController);
                    return;
                }

                if (adController != null) {
                    // No schedule means content may play; when content is blocked, the ad
                    // listeners get the request and content does not start.
                    boolean contentAllowed = adController.adSchedule == null || adController.adSchedule.canPlayContent();
                    if (!contentAllowed) {
                        for (AdPlaybackListener adListener : adController.listeners) {
                            adListener.onPlayRequested();
                        }
                        return;
                    }
                }

                startProgressPoller();
                if (mediaController != null) {
                    mediaController.start();
                }

                // Reloads with autoStart when load left no media controller, or when a DVR pause
                // outlived its deadline; paused at position 30000 ms, the reload happens if play
                // comes more than 30 seconds later.
                if ((mediaController == null && autoStart) || (resumeScheduled && resumeDeadline < System.currentTimeMillis())) {
                    resetState();
                    resetItem(false);
                    reload(true);
                }
            }

        });
    }

    @Override
    public void pause() {
        super.pause();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dvr && player != null) {
                    // The deadline is now plus the current position in milliseconds.
                    resumeDeadline = System.currentTimeMillis() + player.player.getCurrentPosition();
                    resumeScheduled = true;
                }
                releaseSeekPoller();
                if (freeWheelController != null) {
                    freeWheelController.onContentPause();
                }

                if (player != null && mediaController != null) {
                    if (mediaController.canPause()) {
                        mediaController.pause();
                    }
                }
            }
        });
    }

    @Override
    public void load(String playlistItemJson,
                     String mediaType,
                     final String mediaUrl,
                     String mediaId,
                     final boolean autoStart,
                     final float startTime,
                     final boolean busy,
                     final float playbackRate) {
        // The superclass receives the id, URL and type, with headers as null; the remaining work
        // runs on the handler.
        super.load(mediaId, mediaUrl, mediaType, null, autoStart, startTime, busy, playbackRate);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // When not busy, listeners hear onIdle at once; otherwise play() clears busy
                // later.
                setBusy(busy);
                if (!busy) {
                    for (PlaybackListener listener : listeners) {
                        listener.onIdle();
                    }
                }

                itemLoaded = false;
                seekPending = false;

                PlaybackController.this.autoStart = autoStart;
                contentType = MediaUrlType.inferContentType(mediaUrl);
                // Seconds to milliseconds, truncated: 12.5 becomes 12500 and -1 stays -1.
                PlaybackController.this.startTime = startTime != -1 ? (int) (startTime * 1000) : -1;
                savedAudioTrack = 0;

                PlaybackController.this.playbackRate = playbackRate;

                // Without autoStart the item is loaded now, paused. With autoStart only itemLoaded
                // at 0 is sent, and play() performs the load, as mediaController is cleared.
                if (!PlaybackController.this.autoStart) {
                    // resetItem(true) releases the old item's media player before the reload.
                    resetState();
                    resetItem(true);
                    reload(false);
                    return;
                }
                // Clearing the controller makes play() take its reload path.
                mediaController = null;
                host.runJavascript("triggerEvent('itemLoaded', '" + escapeJs(PlaybackController.this.getMediaId()) + "', 0);");
            }
        });

    }

    @Override
    public void stop() {
        super.stop();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Full teardown, including the loader's media player.
                resetItem(true);
            }
        });
    }

    @Override
    public void seek(final float position) {
        super.seek(position);
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Seconds to whole milliseconds, so 2.75 becomes 2750; seekPending makes the next
                // READY send 'seeked'.
                int msTime = (int) (position * 1000);
                seekPending = true;
                releaseSeekPoller();
                if (player != null) {
                    // Need to seek and resume playback
                    player.seekTo(msTime);
                    player.setPlayWhenReady(true);
                }
            }
        });
    }

    @Override
    public void setPlaybackRate(float rate) {
        // Applied on the calling thread, not posted; without a player only the superclass keeps
        // the rate.
        super.setPlaybackRate(rate);
        if (player != null) {
            player.setPlaybackSpeed(rate);
        }
    }

    @Override
    public boolean setFullscreen(final boolean fullscreen) {
        super.setFullscreen(fullscreen);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fullscreenManager.fullscreenHandler != null) {
                    if (fullscreen) {
                        fullscreenManager.fullscreenHandler.onFullscreenRequested();
                        return;
                    }
                    fullscreenManager.fullscreenHandler.onFullscreenExitRequested();
                }
            }
        });
        // Reports success before the handler runs, and even when no fullscreen handler is set.
        return true;
    }

    @Override
    public void setCurrentQuality(final int currentQuality) {
        super.setCurrentQuality(currentQuality);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Assumes attachPlayer has already created trackSelector.
                trackSelector.selectTrack(TrackManager.TRACK_TYPE_QUALITY, currentQuality);
            }
        });
    }

    @Override
    public void setCurrentAudioTrack(final int audioTrack) {
        super.setCurrentAudioTrack(audioTrack);
        handler.post(new Runnable() {
            @Override
            public void run() {

                trackSelector.selectTrack(TrackManager.TRACK_TYPE_AUDIO, audioTrack);
                // Recording the media URL and the track lets a later unmute on the same media
                // restore this track.
                currentContentId = getMediaUrl();
                savedAudioTrack = audioTrack;
            }
        });
    }

    @Override
    public boolean mute(final boolean mute) {
        super.mute(mute);
        handler.post(new Runnable() {
            @Override
            public void run() {

                // currentContentId is set to the current URL first, so updateAudioTrack treats the
                // media as the same item.
                muted = mute;
                currentContentId = getMediaUrl();
                updateAudioTrack();
            }
        });
        return true;
    }

    @Override
    public String getAudioTracks() {
        String tracks = super.getAudioTracks();
        // The superclass value is used only before attachPlayer has created trackSelector.
        return trackSelector != null ? AdUtils.toJsonArray(trackSelector.audioTracks).toString() : tracks;
    }

    @Override
    public int getCurrentAudioTrack() {
        int track = super.getCurrentAudioTrack();
        return trackSelector != null ? trackSelector.selectedTrackIndexes[TrackManager.TRACK_TYPE_AUDIO] : track;
    }

    @Override
    public boolean supports(String mime) {
        // The superclass result is not used.
        super.supports(mime);
        // Audio and video files, and the HLS, DASH and SmoothStreaming manifests.
        return MimeTypes.isAudio(mime) || MimeTypes.isVideo(mime) || MimeTypes.APPLICATION_M3U8.equals(mime)
                || MimeTypes.APPLICATION_MPD.equals(mime) || MimeTypes.APPLICATION_SS.equals(mime);
    }

    @Override
    public boolean isAudioFile() {
        super.isAudioFile();

        // Audio-only means audio formats with no video and no text formats; reads player directly,
        // so it needs an attached player.
        List<Format> audioTracks = player.getFormats(TrackManager.TRACK_TYPE_AUDIO);
        List<Format> qualityLevels = player.getFormats(TrackManager.TRACK_TYPE_QUALITY);
        List<Format> subtitles = player.getFormats(TrackManager.TRACK_TYPE_CAPTIONS);

        return !audioTracks.isEmpty() && qualityLevels.isEmpty() && subtitles.isEmpty();
    }

    @Override
    public boolean loadSource(MediaSource source) {
        // Any source that has a type is accepted.
        return source.getType() != null;
    }

    @Override
    public void setSubtitlesTrack(final int track) {
        super.setSubtitlesTrack(track);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (trackSelector != null) {
                    trackSelector.selectTrack(TrackManager.TRACK_TYPE_CAPTIONS, track);
                }
                // Stored even without a trackSelector, so attachPlayer can apply it later.
                subtitlesTrack = track;
            }
        });
    }

    /**
     * Without a player 0; live without DVR -1. DVR returns the offset from the live edge as a
     * negative number: duration 600000 ms and position 540000 ms give -60000.
     */
    @Override
    public synchronized long getPosition() {
        if (player != null) {
            if (isLive && !dvr) {
                return -1L;
            }

            if (dvr) {
                return player.player.getDuration() * -1 + Math.abs(player.player.getCurrentPosition());
            }

            return player.player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public synchronized long getDuration() {
        if (player != null) {
            if (isLive && !dvr) {
                return -1L;
            }

            if (dvr) {
                // The DVR duration is negated, so 600000 ms is reported as -600000.
                return player.player.getDuration() * -1;
            }

            return player.player.getDuration();
        }
        return 0;
    }

    /**
     * With a player, seeks at once. Otherwise a background thread checks player every 200 ms until
     * attachPlayer sets it, then seeks; copying the volatile field into a local keeps the null
     * check and the call on the same value. Interruption ends the wait with no seek.
     */
    @Override
    public void seekToPosition(final long position) {
        if (player != null) {
            player.seekTo(position);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ExoPlayerEngine engine;
                        while ((engine = player) == null) {
                            Thread.sleep(200);
                        }
                        engine.seekTo(position);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Per-item live and DVR state only; itemLoaded and seekPending are handled by load and the
     * state callback.
     */
    void resetState() {
        dvr = false;
        isLive = false;
        defaultPositionMs = 0;
        playerState = Player.STATE_IDLE;
        resumeScheduled = false;
        resumeDeadline = 0;
        defaultSeekDone = false;
    }

    private void updateSeekableState() {
        if (playerState == Player.STATE_IDLE || playerState == 5) {
            // Idle or preparing: nothing to update yet
            return;
        }

        // Live means the engine does not report VOD; DVR also needs a default position above
        // 120000 ms, so 150000 qualifies and 60000 does not.
        isLive = !player.vod;
        dvr = isLive && defaultPositionMs > 120000;
    }

    @Override
    public boolean getAutoStart() {
        return autoStart;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    /**
     * Called on every ready-and-playing transition.
     */
    private void notifyListenersReady() {
        for (PlaybackListener listener : listeners) {
            listener.onPlaybackStarted();
        }
    }

    /**
     * Runs only for content with more than one quality format; selected quality index 0 counts as
     * 'auto', any other index as 'manual'. The active level is found by width, height and bitrate,
     * and if none matches, a plain level is built from the format. The 'visualQuality' event
     * carries the mode and that level.
     */
    @Override
    public void onPrimaryFormatChanged(Format format) {
        boolean isAuto = false;
        if (trackSelector.player.getFormats(TrackManager.TRACK_TYPE_QUALITY).size() > 1) {
            isAuto = trackSelector.selectedTrackIndexes[TrackManager.TRACK_TYPE_QUALITY] == 0;

            QualityLevel adaptiveLevel = null;
            List<QualityLevel> levels = trackSelector.qualityLevels;
            for (QualityLevel level : levels) {
                if (level.getWidth() == format.width && level.getHeight() == format.height && level.getBitrate() == format.bitrate) {
                    adaptiveLevel = level;
                    break;
                }
            }

            if (adaptiveLevel == null) {
                adaptiveLevel = QualityLevelFactory.constructSimpleQualityLevel(format.width, format.height, format.bitrate);
            }

            host.runJavascript("triggerEvent('visualQuality', '" + escapeJs(getMediaId()) + "', " + (isAuto ? "'auto'" : "'manual'") + ", "
                    + adaptiveLevel.toJson() + ", '" + "auto" + "');");
        }

    }

    @Override
    public void onSecondaryFormatChanged(Format format) {
    }

    @Override
    public void onCues(List<Cue> cues, boolean captionsActive) {
        // The first cue that arrives while captions are not active sends the caption list to the
        // page, once, while subtitles are not yet marked loaded.
        if (!captionsActive && !trackSelector.subtitlesLoaded && cues.size() > 0) {
            trackSelector.sendSubtitlesTracks(trackSelector.captions, trackSelector.selectedTrackIndexes[TrackManager.TRACK_TYPE_CAPTIONS]);
        }
    }

    /**
     * onError comes from onError, onIdle from load or play when the busy state is cleared, and
     * onPlaybackStarted from each ready-and-playing state.
     */
    public interface PlaybackListener {
        void onError(Exception e);

        void onIdle();

        void onPlaybackStarted();
    }
}
