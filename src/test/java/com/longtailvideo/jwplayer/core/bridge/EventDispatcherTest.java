/*
 * Each test builds a real player view under Robolectric and pulls out the EventDispatcher that the
 * view registered on its WebView as a JavaScript interface. The test then calls the dispatcher's
 * page-facing methods itself, passing JSON strings. Delivery is posted to the main looper, so
 * every assertion waits until idle() has drained it. The shared list got gathers the payload from
 * every listener in arrival order. Its indexes therefore follow the order of the dispatcher calls.
 */
package com.longtailvideo.jwplayer.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.*;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents.OnAdCompleteListener;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.*;
import com.longtailvideo.jwplayer.events.listeners.related.OnRelatedOpenListener;
import com.longtailvideo.jwplayer.events.listeners.sharing.*;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Events sent by the page reach the listeners registered on the player's dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    /**
     * JSON body for onPlay that parses to an old state of PlayerState.PAUSED, which the first test
     * checks.
     */
    private static final String PAUSED = "{\"oldstate\":\"paused\"}";
    private EventDispatcher dispatcher;
    /**
     * Filled by got::add method references, so each test reads back exactly what its listeners
     * received, in the order they received it.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JWPlayerView view = new JWPlayerView(activity);
        activity.setContentView(view);
        // A one-item playlist of a local file is passed to setup. The tests never read this item
        // back.
        PlaylistItem item = new PlaylistItem.Builder().file("file:///sdcard/a.mp4").build();
        view.setup(new PlayerConfig.Builder().playlist(Collections.singletonList(item)).build());
        // The test depends on the view's second child being the WebView that carries the page.
        WebView webView = (WebView) view.getChildAt(1);
        // Robolectric's shadow returns interfaces by the name given to addJavascriptInterface.
        // This is the same object the page would call.
        dispatcher = (EventDispatcher) shadowOf(webView).getJavascriptInterface("EventDispatcher");
    }

    @Test
    public void pageEventsOfEveryFamilyReachListenersParsed() {
        // Each cast picks which listener interface the same got::add reference implements, so one
        // list collects eleven event families.
        dispatcher.addListener((OnPlayListener) got::add);
        dispatcher.addListener((OnPlaylistListener) got::add);
        dispatcher.addListener((OnLevelsListener) got::add);
        dispatcher.addListener((OnAudioTracksListener) got::add);
        dispatcher.addListener((OnCaptionsListListener) got::add);
        dispatcher.addListener((OnAdCompleteListener) got::add);
        dispatcher.addListener((OnRelatedOpenListener) got::add);
        dispatcher.addListener((OnSharingOpenListener) got::add);
        dispatcher.addListener((OnSharingCloseListener) got::add);
        dispatcher.addListener((OnSharingClickListener) got::add);
        dispatcher.addListener((OnPlaybackRateChangedListener) got::add);

        dispatcher.onPlay(PAUSED);
        // The file is protocol-relative. The assertion below expects it prefixed with http:, which
        // is the rewrite MediaUtils applies.
        dispatcher.onPlaylist("[{\"file\":\"//cdn.test/a.mp4\",\"title\":\"A\"}]");
        dispatcher.onLevels("{\"levels\":[{\"label\":\"720p\",\"height\":720}]}");
        dispatcher.onAudioTracks("{\"tracks\":[{\"name\":\"English\",\"language\":\"en\"}]}");
        dispatcher.onCaptionsList("[{\"file\":\"//cdn.test/en.vtt\",\"label\":\"English\"}]");
        // The client name "googima" is expected to come back as AdSource.IMA.
        dispatcher.onAdComplete("{\"client\":\"googima\",\"creativetype\":\"video/mp4\",\"tag\":\"t\"}");
        dispatcher.onRelatedOpen("{\"method\":\"click\",\"relatedFile\":\"r.json\",\"items\":[{\"title\":\"R\"}]}");
        dispatcher.onSharingOpen("{}");
        dispatcher.onSharingClose("{}");
        dispatcher.onSharingClick("{\"method\":\"email\"}");
        // This listener receives a bare Float instead of an event object, so the assertion unboxes
        // got.get(10).
        dispatcher.onPlaybackRateChanged("{\"playbackRate\":1.5}");
        assertTrue("delivered on the main looper, not at once", got.isEmpty());
        idle();

        // Eleven calls and eleven listeners give exactly one delivery each, in call order.
        assertEquals(11, got.size());
        assertEquals(PlayerState.PAUSED, ((PlayEvent) got.get(0)).getOldState());
        assertEquals("http://cdn.test/a.mp4", ((PlaylistEvent) got.get(1)).getPlaylist().get(0).getFile());
        assertEquals(720, ((LevelsEvent) got.get(2)).getLevels().get(0).getHeight());
        assertEquals("en", ((AudioTracksEvent) got.get(3)).getTracks().get(0).getLanguage());
        assertEquals("http://cdn.test/en.vtt", ((CaptionsListEvent) got.get(4)).getTracks().get(0).getFile());
        assertEquals(AdSource.IMA, ((AdCompleteEvent) got.get(5)).getClient());
        assertEquals("R", ((RelatedOpenEvent) got.get(6)).getItems().get(0).getTitle());
        assertTrue(got.get(7) instanceof SharingOpenEvent);
        assertTrue(got.get(8) instanceof SharingCloseEvent);
        assertEquals("email", ((SharingClickEvent) got.get(9)).getMethod());
        assertEquals(1.5f, (Float) got.get(10), 0f);
    }

    @Test
    public void listenerAddedTwiceIsCalledOnceAndRemovedIsNotCalled() {
        // The reference is kept in one variable so that both adds and the remove see the same
        // object. Two separate method-reference expressions need not compare equal.
        OnPlayListener listener = got::add;
        dispatcher.addListener(listener);
        dispatcher.addListener(listener);
        dispatcher.onPlay(PAUSED);
        idle();
        // The second add of the same listener is ignored, so there is one delivery, not two.
        assertEquals(1, got.size());

        // removeListener reports true for a registered listener. The next onPlay then leaves the
        // count at 1.
        assertTrue(dispatcher.removeListener(listener));
        dispatcher.onPlay(PAUSED);
        idle();
        assertEquals(1, got.size());
    }

    @Test
    public void pageErrorCarriesStoredExceptionOnlyOnceAndOnlyWithItsId() {
        dispatcher.addListener((OnErrorListener) got::add);
        Exception cause = new IllegalStateException("decoder failed");
        // Writes straight into the dispatcher's exception table. The post-increment takes the next
        // free id, and the cause is stored under that id.
        int id = dispatcher.exceptionCount++;
        dispatcher.exceptions.put(id, cause);
        String withId = "{\"message\":\"Playback failed\",\"exceptionIdentifier\":" + id + "}";

        // With no exceptionIdentifier the event carries a null exception.
        dispatcher.onError("{\"message\":\"No id\"}");
        // The same id is sent twice. Only the first event gets the cause, because the lookup
        // consumes the entry, as the null at index 2 shows.
        dispatcher.onError(withId);
        dispatcher.onError(withId);
        idle();

        assertEquals(3, got.size());
        assertNull(((ErrorEvent) got.get(0)).getException());
        ErrorEvent error = (ErrorEvent) got.get(1);
        assertEquals("Playback failed", error.getMessage());
        assertSame(cause, error.getException());
        assertNull(((ErrorEvent) got.get(2)).getException());
    }

    /**
     * Runs every task already due on the main looper, which is where the dispatcher posts its
     * deliveries.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
