/*
 * Calls EventParser's static parse methods directly on JSON strings, with no player involved.
 * Robolectric's runner gives the Android JSON classes a working implementation. The checks cover
 * null results for malformed input and missing required keys, case-insensitive enum matching, and
 * defaults for optional ad fields and the playback rate. They also cover the one case that throws:
 * an unknown player state.
 */
package com.longtailvideo.jwplayer.events.json;

import static com.longtailvideo.jwplayer.events.json.EventParser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.longtailvideo.jwplayer.events.AdImpressionEvent;
import com.longtailvideo.jwplayer.events.AdTimeEvent;
import com.longtailvideo.jwplayer.events.VisualQualityEvent;
import com.longtailvideo.jwplayer.events.VisualQualityEvent.Mode;
import com.longtailvideo.jwplayer.events.VisualQualityEvent.Reason;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parsing rules for page events: failures give null, optional fields get their defaults. */
@RunWith(RobolectricTestRunner.class)
public class EventParserTest {

    @Test
    public void malformedJsonOrMissingRequiredKeyGivesNull() {
        // Input that is not JSON at all gives null.
        assertNull(parseTimeEvent("not json"));
        // A position alone is not enough to build a time event.
        assertNull(parseTimeEvent("{\"position\":3}"));
        // A play event needs oldstate; newstate alone gives null.
        assertNull(parsePlayEvent("{\"newstate\":\"playing\"}"));
        // Ad events need a tag. The valid variants below all carry one.
        assertNull(parseAdErrorEvent("{\"message\":\"no tag\"}"));
        assertNull(parseAdImpressionEvent("{\"adsystem\":\"s\"}"));
        // An index alone does not make a playlist item event.
        assertNull(parsePlaylistItemEvent("{\"index\":0}"));
    }

    @Test
    public void visualQualityModeAndReasonIgnoreCaseAndDefault() {
        VisualQualityEvent manual = parseVisualQualityEvent(
                "{\"mode\":\"MANUAL\",\"reason\":\"Initial Choice\",\"level\":{\"label\":\"720p\"}}");
        assertEquals(Mode.MANUAL, manual.getMode());
        assertEquals(Reason.INITIAL, manual.getReason());
        assertEquals("720p", manual.getQualityLevel().getLabel());
        assertEquals(Reason.API, parseVisualQualityEvent("{\"reason\":\"Api\"}").getReason());
        assertEquals(Reason.AUTO, parseVisualQualityEvent("{\"reason\":\"AUTO\"}").getReason());

        // An unknown mode falls back to AUTO and an unknown reason to UNKNOWN. An absent level
        // gives a null quality level.
        VisualQualityEvent empty = parseVisualQualityEvent("{\"mode\":\"other\",\"reason\":\"bandwidth\"}");
        assertEquals(Mode.AUTO, empty.getMode());
        assertEquals(Reason.UNKNOWN, empty.getReason());
        assertNull(empty.getQualityLevel());
    }

    @Test
    public void optionalAdFieldsAndPlaybackRateGetDefaults() {
        // A missing message becomes "unknown".
        assertEquals("unknown", parseAdErrorEvent("{\"tag\":\"t\"}").getMessage());

        AdTimeEvent time = parseAdTimeEvent("{\"tag\":\"t\",\"duration\":10,\"position\":2}");
        // Sequence defaults to -1 and client to VAST.
        assertEquals(-1, time.getSequence());
        assertEquals(AdSource.VAST, time.getClient());

        AdImpressionEvent impression = parseAdImpressionEvent("{\"tag\":\"t\"}");
        assertNull(impression.getAdSystem());
        assertNull(impression.getMediaFile());
        assertNull(impression.getVmapInfo());
        assertNull(impression.getConditionalAdOptOut());
        assertNull(impression.getCategories());
        assertEquals(AdSource.VAST, impression.getClient());
        // A missing adposition gives UNKNOWN, while "mid" maps to MID.
        assertEquals(AdPosition.UNKNOWN, impression.getAdPosition());
        assertEquals(AdPosition.MID, parseAdImpressionEvent("{\"tag\":\"t\",\"adposition\":\"mid\"}").getAdPosition());

        assertEquals(0.5f, parsePlaybackRate("{\"playbackRate\":0.5}"), 0f);
        // A non-numeric rate and malformed JSON both fall back to 1.
        assertEquals(1f, parsePlaybackRate("{\"playbackRate\":\"fast\"}"), 0f);
        assertEquals(1f, parsePlaybackRate("oops"), 0f);
    }

    @Test
    public void unknownPlayerStateThrows() {
        // Unlike the missing-key cases, an unknown state name throws instead of returning null.
        assertThrows(IllegalArgumentException.class, () -> parsePauseEvent("{\"oldstate\":\"stalled\"}"));
        assertThrows(IllegalArgumentException.class, () -> parseAdPlayEvent(
                "{\"creativetype\":\"v\",\"newstate\":\"stalled\",\"oldstate\":\"paused\",\"tag\":\"t\"}"));
    }
}
