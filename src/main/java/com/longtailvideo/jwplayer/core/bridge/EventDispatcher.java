/*
 * Receives player events from JavaScript running in a WebView, as JSON strings or a boolean, turns
 * each one into a typed event object and hands it to every listener registered for that event
 * type. Each @JavascriptInterface method parses on the thread that calls it, then posts a Runnable
 * to the Handler given to the constructor, so listener callbacks run on that Handler's thread and
 * not on the bridge thread. Listeners are kept in one CopyOnWriteArraySet per event type, which
 * the addListener and removeListener overloads fill and empty. Errors take their own path: onError
 * looks up a stored Exception by identifier in a shared map and passes it on through reportError,
 * which is public and can also be called directly.
 */
package com.longtailvideo.jwplayer.core.bridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.longtailvideo.jwplayer.events.AdBreakEndEvent;
import com.longtailvideo.jwplayer.events.AdBreakStartEvent;
import com.longtailvideo.jwplayer.events.AdClickEvent;
import com.longtailvideo.jwplayer.events.AdCompanionsEvent;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdErrorEvent;
import com.longtailvideo.jwplayer.events.AdImpressionEvent;
import com.longtailvideo.jwplayer.events.AdPauseEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdRequestEvent;
import com.longtailvideo.jwplayer.events.AdScheduleEvent;
import com.longtailvideo.jwplayer.events.AdSkippedEvent;
import com.longtailvideo.jwplayer.events.AdStartedEvent;
import com.longtailvideo.jwplayer.events.AdTimeEvent;
import com.longtailvideo.jwplayer.events.AudioTrackChangedEvent;
import com.longtailvideo.jwplayer.events.AudioTracksEvent;
import com.longtailvideo.jwplayer.events.BeforeCompleteEvent;
import com.longtailvideo.jwplayer.events.BeforePlayEvent;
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
import com.longtailvideo.jwplayer.events.RelatedCloseEvent;
import com.longtailvideo.jwplayer.events.RelatedOpenEvent;
import com.longtailvideo.jwplayer.events.RelatedPlayEvent;
import com.longtailvideo.jwplayer.events.SeekEvent;
import com.longtailvideo.jwplayer.events.SeekedEvent;
import com.longtailvideo.jwplayer.events.SetupErrorEvent;
import com.longtailvideo.jwplayer.events.SharingClickEvent;
import com.longtailvideo.jwplayer.events.SharingCloseEvent;
import com.longtailvideo.jwplayer.events.SharingOpenEvent;
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.events.VisualQualityEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdBreakEndListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdBreakStartListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdClickListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdCompanionsListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdCompleteListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdErrorListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdImpressionListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdPauseListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdPlayListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdRequestListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdScheduleListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdSkippedListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdStartedListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdTimeListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnBeforeCompleteListener;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnBeforePlayListener;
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
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.util.MediaUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

import static com.longtailvideo.jwplayer.events.json.EventParser.*;

/**
 * Parses serialized JavaScript events and dispatches the objects to the registered listeners.
 */
public final class EventDispatcher implements EventListenerRegistry {
    /**
     * One set per event type. Each set is read by exactly one dispatch method and written by its
     * addListener/removeListener pair. The fields have no access modifier, so other classes in
     * this package can also reach them directly. CopyOnWriteArraySet copies its backing array on
     * every add or remove, and each loop iterates over a snapshot. A listener added or removed
     * while a callback is running therefore leaves the current dispatch unchanged and causes no
     * ConcurrentModificationException.
     */
    final Set<OnReadyListener> readyListeners = new CopyOnWriteArraySet<OnReadyListener>();
    final Set<OnSetupErrorListener> setupErrorListeners = new CopyOnWriteArraySet<OnSetupErrorListener>();
    final Set<OnPlaylistListener> playlistListeners = new CopyOnWriteArraySet<OnPlaylistListener>();
    final Set<OnPlaylistItemListener> playlistItemListeners = new CopyOnWriteArraySet<OnPlaylistItemListener>();
    final Set<OnPlayListener> playListeners = new CopyOnWriteArraySet<OnPlayListener>();
    final Set<OnPauseListener> pauseListeners = new CopyOnWriteArraySet<OnPauseListener>();
    final Set<OnBufferListener> bufferListeners = new CopyOnWriteArraySet<OnBufferListener>();
    final Set<OnIdleListener> idleListeners = new CopyOnWriteArraySet<OnIdleListener>();
    final Set<OnErrorListener> errorListeners = new CopyOnWriteArraySet<OnErrorListener>();
    final Set<OnSeekListener> seekListeners = new CopyOnWriteArraySet<OnSeekListener>();
    final Set<OnTimeListener> timeListeners = new CopyOnWriteArraySet<OnTimeListener>();
    final Set<OnFullscreenListener> fullscreenListeners = new CopyOnWriteArraySet<OnFullscreenListener>();
    final Set<OnLevelsListener> levelsListeners = new CopyOnWriteArraySet<OnLevelsListener>();
    final Set<OnLevelsChangedListener> levelsChangedListeners = new CopyOnWriteArraySet<OnLevelsChangedListener>();
    final Set<OnVisualQualityListener> visualQualityListeners = new CopyOnWriteArraySet<OnVisualQualityListener>();
    final Set<OnAudioTracksListener> audioTracksListeners = new CopyOnWriteArraySet<OnAudioTracksListener>();
    final Set<OnAudioTrackChangedListener> audioTrackChangedListeners = new CopyOnWriteArraySet<OnAudioTrackChangedListener>();
    final Set<OnMuteListener> muteListeners = new CopyOnWriteArraySet<OnMuteListener>();
    final Set<OnCaptionsListListener> captionsListListeners = new CopyOnWriteArraySet<OnCaptionsListListener>();
    final Set<OnCaptionsChangedListener> captionsChangedListeners = new CopyOnWriteArraySet<OnCaptionsChangedListener>();
    /**
     * The advertising sets start here. Their listener interfaces come from AdvertisingEvents,
     * while the sets above use VideoPlayerEvents; the dispatch pattern is the same for both.
     */
    final Set<OnAdClickListener> adClickListeners = new CopyOnWriteArraySet<OnAdClickListener>();
    final Set<OnAdCompleteListener> adCompleteListeners = new CopyOnWriteArraySet<OnAdCompleteListener>();
    final Set<OnAdSkippedListener> adSkippedListeners = new CopyOnWriteArraySet<OnAdSkippedListener>();
    final Set<OnAdErrorListener> adErrorListeners = new CopyOnWriteArraySet<OnAdErrorListener>();
    final Set<OnAdImpressionListener> adImpressionListeners = new CopyOnWriteArraySet<OnAdImpressionListener>();
    final Set<OnAdTimeListener> adTimeListeners = new CopyOnWriteArraySet<OnAdTimeListener>();
    final Set<OnAdBreakStartListener> adBreakStartListeners = new CopyOnWriteArraySet<OnAdBreakStartListener>();
    final Set<OnAdBreakEndListener> adBreakEndListeners = new CopyOnWriteArraySet<OnAdBreakEndListener>();
    final Set<OnAdPauseListener> adPauseListeners = new CopyOnWriteArraySet<OnAdPauseListener>();
    final Set<OnAdPlayListener> adPlayListeners = new CopyOnWriteArraySet<OnAdPlayListener>();
    final Set<OnMetaListener> metaListeners = new CopyOnWriteArraySet<OnMetaListener>();
    final Set<OnPlaylistCompleteListener> playlistCompleteListeners = new CopyOnWriteArraySet<OnPlaylistCompleteListener>();
    final Set<OnCompleteListener> completeListeners = new CopyOnWriteArraySet<OnCompleteListener>();
    final Set<OnBeforePlayListener> beforePlayListeners = new CopyOnWriteArraySet<OnBeforePlayListener>();
    final Set<OnBeforeCompleteListener> beforeCompleteListeners = new CopyOnWriteArraySet<OnBeforeCompleteListener>();
    final Set<OnFirstFrameListener> firstFrameListeners = new CopyOnWriteArraySet<OnFirstFrameListener>();
    final Set<OnSeekedListener> seekedListeners = new CopyOnWriteArraySet<OnSeekedListener>();
    final Set<OnDisplayClickListener> displayClickListeners = new CopyOnWriteArraySet<OnDisplayClickListener>();
    final Set<OnAdRequestListener> adRequestListeners = new CopyOnWriteArraySet<OnAdRequestListener>();
    final Set<OnAdStartedListener> adStartedListeners = new CopyOnWriteArraySet<OnAdStartedListener>();
    final Set<OnRelatedOpenListener> relatedOpenListeners = new CopyOnWriteArraySet<OnRelatedOpenListener>();
    final Set<OnRelatedCloseListener> relatedCloseListeners = new CopyOnWriteArraySet<OnRelatedCloseListener>();
    final Set<OnRelatedPlayListener> relatedPlayListeners = new CopyOnWriteArraySet<OnRelatedPlayListener>();
    final Set<OnAdScheduleListener> adScheduleListeners = new CopyOnWriteArraySet<OnAdScheduleListener>();
    final Set<OnControlsListener> controlsListeners = new CopyOnWriteArraySet<OnControlsListener>();
    final Set<OnControlBarVisibilityListener> controlBarVisibilityListeners = new CopyOnWriteArraySet<OnControlBarVisibilityListener>();
    final Set<OnBufferChangeListener> bufferChangeListeners = new CopyOnWriteArraySet<OnBufferChangeListener>();
    final Set<OnAdCompanionsListener> adCompanionsListeners = new CopyOnWriteArraySet<OnAdCompanionsListener>();
    final Set<OnSharingOpenListener> sharingOpenListeners = new CopyOnWriteArraySet<OnSharingOpenListener>();
    final Set<OnSharingCloseListener> sharingCloseListeners = new CopyOnWriteArraySet<OnSharingCloseListener>();
    final Set<OnSharingClickListener> sharingClickListeners = new CopyOnWriteArraySet<OnSharingClickListener>();
    /**
     * Unlike every other set, this one is dispatched with a bare float rather than an event object
     * (see onPlaybackRateChanged).
     */
    final Set<OnPlaybackRateChangedListener> playbackRateChangedListeners = new CopyOnWriteArraySet<OnPlaybackRateChangedListener>();

    /**
     * Every listener callback in this class runs on this Handler's thread, because each dispatch
     * goes through handler.post. Runnables posted from one thread run in the order they were
     * posted, so listeners see events in the order the bridge calls reached post.
     */
    private final Handler handler;

    public int exceptionCount;
    /**
     * Maps an integer identifier to an Exception. onError removes the entry whose key matches the
     * page's exceptionIdentifier and attaches it to the ErrorEvent. Because remove takes the entry
     * out, each stored exception is reported at most once through this path.
     */
    public final Map<Integer, Exception> exceptions = new HashMap<Integer, Exception>();

    /**
     * The handler is stored as given, and every dispatch posts through it. Listeners run on
     * whichever thread owns the Looper behind this handler.
     */
    public EventDispatcher(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void onReady(String json) {
        // Parsing happens on the calling bridge thread, before anything is posted. If the parser
        // throws, post is never reached and no listener is notified.
        final ReadyEvent event = parseReadyEvent(json);
        // The event is captured as a final local, which the anonymous Runnable requires. One event
        // instance is shared by every listener in the loop, so a listener that changes it affects
        // the listeners after it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The loop runs over a snapshot of readyListeners taken when run() starts on the
                // handler thread, not when the bridge call arrived.
                for (OnReadyListener s : readyListeners) {
                    // CopyOnWriteArraySet accepts null elements, so addListener(null) stores a
                    // null. This check skips it instead of calling through it. Every dispatch loop
                    // here repeats the same guard.
                    if (s != null) {
                        s.onReady(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onSetupError(String json) {
        // Uses the same parse-then-post shape as onReady, and feeds only setupErrorListeners.
        // ErrorEvent dispatch to errorListeners is separate.
        final SetupErrorEvent event = parseSetupErrorEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnSetupErrorListener s : setupErrorListeners) {
                    if (s != null) {
                        s.onSetupError(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onPlaylist(String json) {
        // The playlist is built straight from the JSON array through PlaylistItem.listFromJson,
        // not through the static EventParser helpers that most other handlers use.
        final List<PlaylistItem> playlist = PlaylistItem.listFromJson(json);
        final PlaylistEvent event = new PlaylistEvent(playlist);
        // Each item is passed to MediaUtils.processPlaylistItem on the bridge thread before the
        // event is posted. Listeners therefore only ever see processed items. The loop reads the
        // list back through event.getPlaylist(), so it touches whatever the event exposes.
        for (PlaylistItem item : event.getPlaylist()) {
            MediaUtils.processPlaylistItem(item);
        }
        // The post happens only after every item has been processed, so handler-thread code never
        // overlaps with processing of this list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnPlaylistListener s : playlistListeners) {
                    if (s != null) {
                        s.onPlaylist(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onPlaylistItem(String json) {
        // The parser yields a whole PlaylistItemEvent, and only its single item needs processing.
        final PlaylistItemEvent event = parsePlaylistItemEvent(json);
        // The item is processed before the post, for the same reason as in onPlaylist: listeners
        // receive the item already processed by MediaUtils.
        MediaUtils.processPlaylistItem(event.getPlaylistItem());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnPlaylistItemListener s : playlistItemListeners) {
                    if (s != null) {
                        s.onPlaylistItem(event);
                    }
                }
            }
        });
    }

    /**
     * From here the handlers follow one fixed shape: parse with the matching EventParser method,
     * post a Runnable, and call each non-null listener in the matching set. A new event type needs
     * a set, a handler of this shape and an add/remove pair.
     */
    @JavascriptInterface
    public void onPlay(String json) {
        final PlayEvent event = parsePlayEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnPlayListener s : playListeners) {
                    if (s != null) {
                        s.onPlay(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onPause(String json) {
        final PauseEvent event = parsePauseEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnPauseListener s : pauseListeners) {
                    if (s != null) {
                        s.onPause(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onBuffer(String json) {
        final BufferEvent event = parseBufferEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnBufferListener s : bufferListeners) {
                    if (s != null) {
                        s.onBuffer(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onIdle(String json) {
        final IdleEvent event = parseIdleEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnIdleListener s : idleListeners) {
                    if (s != null) {
                        s.onIdle(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onError(String json) {
        // Error JSON is decoded by hand rather than through an EventParser helper, because it has
        // to pull out an identifier and resolve it against the exceptions map.
        final JSONObject obj;
        try {
            // The JSONObject constructor throws JSONException on malformed text. Control then
            // jumps to the catch, and no ErrorEvent is posted.
            obj = new JSONObject(json);
            // getString throws JSONException when "message" is absent, so a payload without a
            // message is dropped with only a stack trace.
            String message = obj.getString("message");
            // optInt returns the fallback -1 when the key is missing or cannot be read as an int.
            // -1 therefore means "no stored exception".
            int exceptionId = obj.optInt("exceptionIdentifier", -1);
            // Example: {"message":"boom","exceptionIdentifier":3} removes and attaches the
            // exception stored under 3, or null if nothing was stored. A second error that also
            // carries 3 gets null. With no identifier, -1 selects null and the map is left
            // untouched.
            reportError(message, exceptionId == -1 ? null : exceptions.remove(exceptionId));
        } catch (JSONException e) {
            // The failure is only printed. Listeners hear nothing about an error payload they
            // could not parse.
            e.printStackTrace();
        }
    }

    /**
     * This is the single place where ErrorEvents reach errorListeners. Both onError and any direct
     * caller go through it, so the message and exception arrive on the handler thread either way.
     */
    @Override
    public void reportError(String message, Exception exception) {
        // The event is built on the caller's thread. The exception may be null, as onError passes
        // when no identifier was given or none was stored.
        final ErrorEvent event = new ErrorEvent(message, exception);
        // Posting keeps direct callers on the same threading contract as the bridge: listeners
        // never run on the thread that called reportError.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnErrorListener s : errorListeners) {
                    if (s != null) {
                        s.onError(event);
                    }
                }
            }
        });
    }

    /**
     * Parsed seek data is delivered here. onSeeked further down is a separate event that carries
     * no parsed fields.
     */
    @JavascriptInterface
    public void onSeek(String json) {
        final SeekEvent event = parseSeekEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnSeekListener s : seekListeners) {
                    if (s != null) {
                        s.onSeek(event);
                    }
                }
            }
        });
    }

    /**
     * A new Runnable and a new event object are created on every call. The listener set is only
     * read when the Runnable runs, so an OnTimeListener removed in the meantime is not called.
     */
    @JavascriptInterface
    public void onTime(String json) {
        final TimeEvent event = parseTimeEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnTimeListener s : timeListeners) {
                    if (s != null) {
                        s.onTime(event);
                    }
                }
            }
        });
    }

    /**
     * The parsed FullscreenEvent is passed through as is; this class keeps no fullscreen state of
     * its own.
     */
    @JavascriptInterface
    public void onFullscreen(String json) {
        final FullscreenEvent event = parseFullscreenEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnFullscreenListener s : fullscreenListeners) {
                    if (s != null) {
                        s.onFullscreen(event);
                    }
                }
            }
        });
    }

    /**
     * onLevels and onLevelsChanged are separate entry points with separate parsers and separate
     * listener sets. A listener on one does not receive the other.
     */
    @JavascriptInterface
    public void onLevels(String json) {
        final LevelsEvent event = parseLevelsEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnLevelsListener s : levelsListeners) {
                    if (s != null) {
                        s.onLevels(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onLevelsChanged(String json) {
        final LevelsChangedEvent event = parseLevelsChangedEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnLevelsChangedListener s : levelsChangedListeners) {
                    if (s != null) {
                        s.onLevelsChanged(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onVisualQuality(String json) {
        final VisualQualityEvent event = parseVisualQualityEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnVisualQualityListener s : visualQualityListeners) {
                    if (s != null) {
                        s.onVisualQuality(event);
                    }
                }
            }
        });
    }

    /**
     * onAudioTracks and onAudioTrackChanged below likewise use separate sets, so each must be
     * registered on its own.
     */
    @JavascriptInterface
    public void onAudioTracks(String json) {
        final AudioTracksEvent event = parseAudioTracksEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAudioTracksListener s : audioTracksListeners) {
                    if (s != null) {
                        s.onAudioTracks(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onAudioTrackChanged(String json) {
        final AudioTrackChangedEvent event = parseAudioTrackChangedEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAudioTrackChangedListener s : audioTrackChangedListeners) {
                    if (s != null) {
                        s.onAudioTrackChanged(event);
                    }
                }
            }
        });
    }
    /**
     * Mute state is taken only from the parsed event; nothing is cached here between calls.
     */
    @JavascriptInterface
    public void onMute(String json) {
        final MuteEvent event = parseMuteEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnMuteListener s : muteListeners) {
                    if (s != null) {
                        s.onMute(event);
                    }
                }
            }
        });
    }

    /**
     * Captions use a different route from most events: the list is built with Caption.listFromJson
     * and wrapped in a new CaptionsListEvent.
     */
    @JavascriptInterface
    public void onCaptionsList(String json) {
        final List<Caption> captionList = Caption.listFromJson(json);
        final CaptionsListEvent event = new CaptionsListEvent(captionList);
        // The tracks are processed only when getTracks() is non-null. A null list is still
        // dispatched to listeners, just without MediaUtils.processCaptions being run on it.
        if (event.getTracks() != null) {
            MediaUtils.processCaptions(event.getTracks());
        }
        // The post comes after captions processing, so listeners see the captions as
        // MediaUtils.processCaptions left them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnCaptionsListListener s : captionsListListeners) {
                    if (s != null) {
                        s.onCaptionsList(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onCaptionsChanged(String json) {
        final CaptionsChangedEvent event = parseCaptionsChangedEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnCaptionsChangedListener s : captionsChangedListeners) {
                    if (s != null) {
                        s.onCaptionsChanged(event);
                    }
                }
            }
        });
    }

    /**
     * The advertising handlers start here. Each has its own parser and its own set, so an ad
     * listener hears only its one event type.
     */
    @JavascriptInterface
    public void onAdClick(String json) {
        final AdClickEvent event = parseAdClickEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdClickListener s : adClickListeners) {
                    if (s != null) {
                        s.onAdClick(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onAdComplete(String json) {
        final AdCompleteEvent event = parseAdCompleteEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdCompleteListener s : adCompleteListeners) {
                    if (s != null) {
                        s.onAdComplete(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onAdSkipped(String json) {
        final AdSkippedEvent event = parseAdSkippedEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdSkippedListener s : adSkippedListeners) {
                    if (s != null) {
                        s.onAdSkipped(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onAdError(String json) {
        final AdErrorEvent event = parseAdErrorEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdErrorListener s : adErrorListeners) {
                    if (s != null) {
                        s.onAdError(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onAdImpression(String json) {
        final AdImpressionEvent event = parseAdImpressionEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdImpressionListener s : adImpressionListeners) {
                    if (s != null) {
                        s.onAdImpression(event);
                    }
                }
            }
        });
    }

    /**
     * Like onTime, every call allocates its own event and Runnable and snapshots the listener set
     * when the Runnable runs.
     */
    @JavascriptInterface
    public void onAdTime(String json) {
        final AdTimeEvent event = parseAdTimeEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdTimeListener s : adTimeListeners) {
                    if (s != null) {
                        s.onAdTime(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onAdBreakStart(String json) {
        final AdBreakStartEvent event = parseAdBreakStartEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdBreakStartListener s : adBreakStartListeners) {
                    if (s != null) {
                        s.onAdBreakStart(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onAdBreakEnd(String json) {
        final AdBreakEndEvent event = parseAdBreakEndEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdBreakEndListener s : adBreakEndListeners) {
                    if (s != null) {
                        s.onAdBreakEnd(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onAdPause(String json) {
        final AdPauseEvent event = parseAdPauseEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdPauseListener s : adPauseListeners) {
                    if (s != null) {
                        s.onAdPause(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onAdPlay(String json) {
        final AdPlayEvent event = parseAdPlayEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdPlayListener s : adPlayListeners) {
                    if (s != null) {
                        s.onAdPlay(event);
                    }
                }
            }
        });
    }

    /**
     * The ad schedule event is parsed and passed on unchanged, in the same parse-then-post shape.
     */
    @JavascriptInterface
    public void onAdSchedule(String json) {
        final AdScheduleEvent event = parseAdScheduleEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdScheduleListener s : adScheduleListeners) {
                    if (s != null) {
                        s.onAdSchedule(event);
                    }
                }
            }
        });
    }

    /**
     * Bridge-side parsing is split from dispatch so that a MetaEvent built anywhere can go through
     * dispatchMeta.
     */
    @JavascriptInterface
    public void onMeta(String json) {
        // The local is not final. It only has to be final in dispatchMeta, where the Runnable
        // captures it as a parameter.
        MetaEvent event = parseMetaEvent(json);
        dispatchMeta(event);
    }

    /**
     * Public entry point for meta events that do not come from a JSON string. It posts to the
     * handler thread exactly as the bridge handlers do, so metaListeners always run on that
     * thread.
     */
    public void dispatchMeta(final MetaEvent event) {
        // The caller's thread returns right away. Listeners run later on the handler thread, in
        // the order in which dispatchMeta and the other posts were queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnMetaListener s : metaListeners) {
                    if (s != null) {
                        s.onMeta(event);
                    }
                }
            }
        });
    }

    /**
     * No parser is called. The event is built with no arguments, so listeners get no fields
     * derived from the page's payload.
     */
    @JavascriptInterface
    public void onPlaylistComplete(String json) {
        // The event object is still created before the post, so every listener receives the same
        // instance.
        final PlaylistCompleteEvent event = new PlaylistCompleteEvent();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnPlaylistCompleteListener s : playlistCompleteListeners) {
                    if (s != null) {
                        s.onPlaylistComplete(event);
                    }
                }
            }
        });
    }

    /**
     * Same no-parse shape as onPlaylistComplete: a fresh CompleteEvent with no constructor
     * arguments.
     */
    @JavascriptInterface
    public void onComplete(String json) {
        final CompleteEvent event = new CompleteEvent();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnCompleteListener s : completeListeners) {
                    if (s != null) {
                        s.onComplete(event);
                    }
                }
            }
        });
    }

    /**
     * BeforePlayEvent is built empty here. The posted Runnable delivers it to beforePlayListeners
     * like any other event.
     */
    @JavascriptInterface
    public void onBeforePlay(String json) {
        final BeforePlayEvent event = new BeforePlayEvent();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnBeforePlayListener s : beforePlayListeners) {
                    if (s != null) {
                        s.onBeforePlay(event);
                    }
                }
            }
        });
    }

    /**
     * BeforeCompleteEvent is built empty in the same way. Its listener set holds
     * OnBeforeCompleteListener from AdvertisingEvents.
     */
    @JavascriptInterface
    public void onBeforeComplete(String json) {
        final BeforeCompleteEvent event = new BeforeCompleteEvent();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnBeforeCompleteListener s : beforeCompleteListeners) {
                    if (s != null) {
                        s.onBeforeComplete(event);
                    }
                }
            }
        });
    }

    /**
     * First-frame data is parsed, unlike the empty events built just above.
     */
    @JavascriptInterface
    public void onFirstFrame(String json) {
        final FirstFrameEvent event = parseFirstFrameEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnFirstFrameListener s : firstFrameListeners) {
                    if (s != null) {
                        s.onFirstFrame(event);
                    }
                }
            }
        });
    }

    /**
     * SeekedEvent is built without parsing; any seek details come through onSeek's SeekEvent
     * instead.
     */
    @JavascriptInterface
    public void onSeeked(String json) {
        final SeekedEvent event = new SeekedEvent();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnSeekedListener s : seekedListeners) {
                    if (s != null) {
                        s.onSeeked(event);
                    }
                }
            }
        });
    }

    /**
     * DisplayClickEvent is built with no parsed fields and sent to displayClickListeners.
     */
    @JavascriptInterface
    public void onDisplayClick(String json) {
        final DisplayClickEvent event = new DisplayClickEvent();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnDisplayClickListener s : displayClickListeners) {
                    if (s != null) {
                        s.onDisplayClick(event);
                    }
                }
            }
        });
    }

    /**
     * The ad request payload is parsed on the bridge thread, and listeners receive it on the
     * handler thread.
     */
    @JavascriptInterface
    public void onAdRequest(String json) {
        final AdRequestEvent event = parseAdRequestEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdRequestListener s : adRequestListeners) {
                    if (s != null) {
                        s.onAdRequest(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onAdStarted(String json) {
        final AdStartedEvent event = parseAdStartedEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdStartedListener s : adStartedListeners) {
                    if (s != null) {
                        s.onAdStarted(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onRelatedOpen(String json) {
        // The event is still parsed here, so malformed JSON surfaces at this point.
        final RelatedOpenEvent event = parseRelatedOpenEvent(json);
        // The Runnable is posted only after parsing succeeds, so the related listeners never see a
        // half-built event.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnRelatedOpenListener s : relatedOpenListeners) {
                    if (s != null) {
                        s.onRelatedOpen(event);
                    }
                }
            }
        });
    }

    /**
     * Related close events use their own parser and set, independent of onRelatedOpen.
     */
    @JavascriptInterface
    public void onRelatedClose(String json) {
        final RelatedCloseEvent event = parseRelatedCloseEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnRelatedCloseListener s : relatedCloseListeners) {
                    if (s != null) {
                        s.onRelatedClose(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onRelatedPlay(String json) {
        final RelatedPlayEvent event = parseRelatedPlayEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnRelatedPlayListener s : relatedPlayListeners) {
                    if (s != null) {
                        s.onRelatedPlay(event);
                    }
                }
            }
        });
    }

    /**
     * SharingOpenEvent and SharingCloseEvent are built empty. Only onSharingClick parses its
     * payload.
     */
    @JavascriptInterface
    public void onSharingOpen(String json) {
        final SharingOpenEvent event = new SharingOpenEvent();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnSharingOpenListener s : sharingOpenListeners) {
                    if (s != null) {
                        s.onSharingOpen(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onSharingClose(String json) {
        final SharingCloseEvent event = new SharingCloseEvent();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnSharingCloseListener s : sharingCloseListeners) {
                    if (s != null) {
                        s.onSharingClose(event);
                    }
                }
            }
        });
    }

    /**
     * The click is the sharing event that carries parsed data, produced by parseSharingClickEvent.
     */
    @JavascriptInterface
    public void onSharingClick(String json) {
        final SharingClickEvent event = parseSharingClickEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnSharingClickListener s : sharingClickListeners) {
                    if (s != null) {
                        s.onSharingClick(event);
                    }
                }
            }
        });
    }

    /**
     * The controls event is parsed and passed on to controlsListeners. It is a separate event from
     * the control-bar visibility event below.
     */
    @JavascriptInterface
    public void onControls(String json) {
        final ControlsEvent event = parseControlsEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnControlsListener s : controlsListeners) {
                    if (s != null) {
                        s.onControls(event);
                    }
                }
            }
        });
    }

    /**
     * Buffer-change events have their own parser and set, separate from onBuffer's BufferEvent.
     */
    @JavascriptInterface
    public void onBufferChange(String json) {
        final BufferChangeEvent event = parseBufferChangeEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnBufferChangeListener s : bufferChangeListeners) {
                    if (s != null) {
                        s.onBufferChange(event);
                    }
                }
            }
        });
    }

    /**
     * Companion ad data is parsed into AdCompanionsEvent and posted in the usual way.
     */
    @JavascriptInterface
    public void onAdCompanions(String json) {
        final AdCompanionsEvent event = parseAdCompanionsEvent(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAdCompanionsListener s : adCompanionsListeners) {
                    if (s != null) {
                        s.onAdCompanions(event);
                    }
                }
            }
        });
    }

    /**
     * This is the only bridge method that takes a primitive rather than a JSON string. JavaScript
     * passes the visibility flag directly, so no parsing can fail here.
     */
    @JavascriptInterface
    public void onControlBarVisibilityChanged(boolean visible) {
        // The boolean is wrapped straight into the event, for example visible = false gives an
        // event reporting a hidden control bar.
        final ControlBarVisibilityEvent event = new ControlBarVisibilityEvent(visible);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnControlBarVisibilityListener s : controlBarVisibilityListeners) {
                    if (s != null) {
                        s.onControlBarVisibilityChanged(event);
                    }
                }
            }
        });
    }

    /**
     * Listeners for this event receive a primitive float, not an event object.
     */
    @JavascriptInterface
    public void onPlaybackRateChanged(String json) {
        // The local is named event but holds only the parsed rate, for example 1.5 for
        // one-and-a-half-speed playback. As a final float it is captured by value in the Runnable.
        final float event = parsePlaybackRate(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnPlaybackRateChangedListener s : playbackRateChangedListeners) {
                    if (s != null) {
                        // Each listener receives the same float value; there is no shared object
                        // for listeners to change.
                        s.onPlaybackRateChanged(event);
                    }
                }
            }
        });
    }

    /**
     * Registration only touches the set, so it is safe from any thread. A listener added while a
     * dispatch is running on the handler thread is first called on a later event.
     */
    @Override
    public void addListener(OnReadyListener listener) {
        // Adding a listener that is already registered leaves the set unchanged, so each listener
        // is called at most once per event however many times it is added.
        readyListeners.add(listener);
    }

    /**
     * Returns true only if the listener was in the set. A second removal of the same listener
     * returns false.
     */
    @Override
    public boolean removeListener(OnReadyListener listener) {
        // Removal does not affect a loop that has already taken its snapshot. A listener removed
        // from another thread can still receive an event that is being delivered at that moment.
        return readyListeners.remove(listener);
    }

    @Override
    public void addListener(OnSetupErrorListener listener) {
        setupErrorListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnSetupErrorListener listener) {
        return setupErrorListeners.remove(listener);
    }

    @Override
    public void addListener(OnPlaylistListener listener) {
        playlistListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnPlaylistListener listener) {
        return playlistListeners.remove(listener);
    }

    @Override
    public void addListener(OnPlaylistItemListener listener) {
        playlistItemListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnPlaylistItemListener listener) {
        return playlistItemListeners.remove(listener);
    }

    @Override
    public void addListener(OnPlayListener listener) {
        playListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnPlayListener listener) {
        return playListeners.remove(listener);
    }

    @Override
    public void addListener(OnPauseListener listener) {
        pauseListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnPauseListener listener) {
        return pauseListeners.remove(listener);
    }

    @Override
    public void addListener(OnBufferListener listener) {
        bufferListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnBufferListener listener) {
        return bufferListeners.remove(listener);
    }

    @Override
    public void addListener(OnIdleListener listener) {
        idleListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnIdleListener listener) {
        return idleListeners.remove(listener);
    }

    /**
     * Listeners registered here receive ErrorEvents from both sources: page errors decoded by
     * onError and direct reportError calls.
     */
    @Override
    public void addListener(OnErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnErrorListener listener) {
        return errorListeners.remove(listener);
    }

    @Override
    public void addListener(OnSeekListener listener) {
        seekListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnSeekListener listener) {
        return seekListeners.remove(listener);
    }

    @Override
    public void addListener(OnTimeListener listener) {
        timeListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnTimeListener listener) {
        return timeListeners.remove(listener);
    }

    @Override
    public void addListener(OnFullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnFullscreenListener listener) {
        return fullscreenListeners.remove(listener);
    }

    @Override
    public void addListener(OnLevelsListener listener) {
        levelsListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnLevelsListener listener) {
        return levelsListeners.remove(listener);
    }

    @Override
    public void addListener(OnLevelsChangedListener listener) {
        levelsChangedListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnLevelsChangedListener listener) {
        return levelsChangedListeners.remove(listener);
    }

    @Override
    public void addListener(OnVisualQualityListener listener) {
        visualQualityListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnVisualQualityListener listener) {
        return visualQualityListeners.remove(listener);
    }

    @Override
    public void addListener(OnAudioTracksListener listener) {
        audioTracksListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAudioTracksListener listener) {
        return audioTracksListeners.remove(listener);
    }

    @Override
    public void addListener(OnMuteListener listener) {
        muteListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnMuteListener listener) {
        return muteListeners.remove(listener);
    }

    @Override
    public void addListener(OnAudioTrackChangedListener listener) {
        audioTrackChangedListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAudioTrackChangedListener listener) {
        return audioTrackChangedListeners.remove(listener);
    }

    @Override
    public void addListener(OnCaptionsListListener listener) {
        captionsListListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnCaptionsListListener listener) {
        return captionsListListeners.remove(listener);
    }

    @Override
    public void addListener(OnCaptionsChangedListener listener) {
        captionsChangedListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnCaptionsChangedListener listener) {
        return captionsChangedListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdClickListener listener) {
        adClickListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdClickListener listener) {
        return adClickListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdCompleteListener listener) {
        adCompleteListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdCompleteListener listener) {
        return adCompleteListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdSkippedListener listener) {
        adSkippedListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdSkippedListener listener) {
        return adSkippedListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdErrorListener listener) {
        adErrorListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdErrorListener listener) {
        return adErrorListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdImpressionListener listener) {
        adImpressionListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdImpressionListener listener) {
        return adImpressionListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdTimeListener listener) {
        adTimeListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdTimeListener listener) {
        return adTimeListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdBreakStartListener listener) {
        adBreakStartListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdBreakStartListener listener) {
        return adBreakStartListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdBreakEndListener listener) {
        adBreakEndListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdBreakEndListener listener) {
        return adBreakEndListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdPauseListener listener) {
        adPauseListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdPauseListener listener) {
        return adPauseListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdPlayListener listener) {
        adPlayListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdPlayListener listener) {
        return adPlayListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdScheduleListener listener) {
        adScheduleListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdScheduleListener listener) {
        return adScheduleListeners.remove(listener);
    }

    /**
     * Meta listeners are reached both through onMeta and through direct dispatchMeta calls, always
     * on the handler thread.
     */
    @Override
    public void addListener(OnMetaListener listener) {
        metaListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnMetaListener listener) {
        return metaListeners.remove(listener);
    }

    @Override
    public void addListener(OnPlaylistCompleteListener listener) {
        playlistCompleteListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnPlaylistCompleteListener listener) {
        return playlistCompleteListeners.remove(listener);
    }

    @Override
    public void addListener(OnCompleteListener listener) {
        completeListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnCompleteListener listener) {
        return completeListeners.remove(listener);
    }

    @Override
    public void addListener(OnBeforePlayListener listener) {
        beforePlayListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnBeforePlayListener listener) {
        return beforePlayListeners.remove(listener);
    }

    @Override
    public void addListener(OnBeforeCompleteListener listener) {
        beforeCompleteListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnBeforeCompleteListener listener) {
        return beforeCompleteListeners.remove(listener);
    }

    @Override
    public void addListener(OnFirstFrameListener listener) {
        firstFrameListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnFirstFrameListener listener) {
        return firstFrameListeners.remove(listener);
    }

    @Override
    public void addListener(OnSeekedListener listener) {
        seekedListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnSeekedListener listener) {
        return seekedListeners.remove(listener);
    }

    @Override
    public void addListener(OnDisplayClickListener listener) {
        displayClickListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnDisplayClickListener listener) {
        return displayClickListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdRequestListener listener) {
        adRequestListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdRequestListener listener) {
        return adRequestListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdStartedListener listener) {
        adStartedListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdStartedListener listener) {
        return adStartedListeners.remove(listener);
    }

    @Override
    public void addListener(OnControlsListener listener) {
        controlsListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnControlsListener listener) {
        return controlsListeners.remove(listener);
    }

    /**
     * These listeners are fed by onControlBarVisibilityChanged, the boolean-argument bridge
     * method, not by a JSON parser.
     */
    @Override
    public void addListener(OnControlBarVisibilityListener listener) {
        controlBarVisibilityListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnControlBarVisibilityListener listener) {
        return controlBarVisibilityListeners.remove(listener);
    }

    @Override
    public void addListener(OnBufferChangeListener listener) {
        bufferChangeListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnBufferChangeListener listener) {
        return bufferChangeListeners.remove(listener);
    }

    @Override
    public void addListener(OnAdCompanionsListener listener) {
        adCompanionsListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnAdCompanionsListener listener) {
        return adCompanionsListeners.remove(listener);
    }

    @Override
    public void addListener(OnRelatedOpenListener listener) {
        relatedOpenListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnRelatedOpenListener listener) {
        return relatedOpenListeners.remove(listener);
    }

    @Override
    public void addListener(OnRelatedCloseListener listener) {
        relatedCloseListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnRelatedCloseListener listener) {
        return relatedCloseListeners.remove(listener);
    }

    @Override
    public void addListener(OnRelatedPlayListener listener) {
        relatedPlayListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnRelatedPlayListener listener) {
        return relatedPlayListeners.remove(listener);
    }

    @Override
    public void addListener(OnSharingOpenListener listener) {
        sharingOpenListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnSharingOpenListener listener) {
        return sharingOpenListeners.remove(listener);
    }

    @Override
    public void addListener(OnSharingCloseListener listener) {
        sharingCloseListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnSharingCloseListener listener) {
        return sharingCloseListeners.remove(listener);
    }

    @Override
    public void addListener(OnSharingClickListener listener) {
        sharingClickListeners.add(listener);
    }

    @Override
    public boolean removeListener(OnSharingClickListener listener) {
        return sharingClickListeners.remove(listener);
    }

    /**
     * Listeners registered here receive the parsed rate as a float through onPlaybackRateChanged.
     */
    @Override
    public void addListener(OnPlaybackRateChangedListener listener) {
        playbackRateChangedListeners.add(listener);
    }

    /**
     * Unlike the other removeListener overloads, this one returns void, so callers cannot tell
     * whether the listener was present. The underlying set removal still happens either way.
     */
    @Override
    public void removeListener(OnPlaybackRateChangedListener listener) {
        playbackRateChangedListeners.remove(listener);
    }
}
