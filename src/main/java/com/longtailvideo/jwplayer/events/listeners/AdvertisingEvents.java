/*
 * Groups sixteen listener interfaces under one outer interface, one for each event class imported
 * above, among them BeforePlay and BeforeComplete, which are not named after ads. Each has a
 * single void method taking exactly its event object, so a lambda or method reference can
 * implement it, and one class may implement several to receive several kinds of event.
 */
package com.longtailvideo.jwplayer.events.listeners;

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
import com.longtailvideo.jwplayer.events.BeforeCompleteEvent;
import com.longtailvideo.jwplayer.events.BeforePlayEvent;

/**
 * Declares no methods of its own and serves only as a namespace; members of an interface are
 * implicitly public and static, so callers write AdvertisingEvents.OnAdClickListener.
 */
public interface AdvertisingEvents {
    interface OnAdBreakEndListener {
        void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent);
    }

    interface OnAdBreakStartListener {
        void onAdBreakStart(AdBreakStartEvent adBreakStartEvent);
    }

    interface OnAdClickListener {
        void onAdClick(AdClickEvent adClickEvent);
    }

    interface OnAdCompanionsListener {
        void onAdCompanions(AdCompanionsEvent adCompanionsEvent);
    }

    interface OnAdCompleteListener {
        void onAdComplete(AdCompleteEvent adCompleteEvent);
    }

    interface OnAdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }

    interface OnAdImpressionListener {
        void onAdImpression(AdImpressionEvent adImpressionEvent);
    }

    interface OnAdPauseListener {
        void onAdPause(AdPauseEvent adPauseEvent);
    }

    interface OnAdPlayListener {
        void onAdPlay(AdPlayEvent adPlayEvent);
    }

    interface OnAdRequestListener {
        void onAdRequest(AdRequestEvent adRequestEvent);
    }

    interface OnAdScheduleListener {
        void onAdSchedule(AdScheduleEvent adScheduleEvent);
    }

    interface OnAdSkippedListener {
        void onAdSkipped(AdSkippedEvent adSkippedEvent);
    }

    interface OnAdStartedListener {
        void onAdStarted(AdStartedEvent adStartedEvent);
    }

    interface OnAdTimeListener {
        void onAdTime(AdTimeEvent adTimeEvent);
    }

    /**
     * Grouped with the ad listeners although its event name has no Ad prefix.
     */
    interface OnBeforeCompleteListener {
        void onBeforeComplete(BeforeCompleteEvent beforeCompleteEvent);
    }

    /**
     * Also without an Ad prefix; its only method takes a BeforePlayEvent.
     */
    interface OnBeforePlayListener {
        void onBeforePlay(BeforePlayEvent beforePlayEvent);
    }
}
