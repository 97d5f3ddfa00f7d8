/*
 * A single-method listener taking a RelatedPlayEvent; a lambda can implement it.
 */
package com.longtailvideo.jwplayer.events.listeners.related;

import com.longtailvideo.jwplayer.events.RelatedPlayEvent;

public interface OnRelatedPlayListener {
    void onRelatedPlay(RelatedPlayEvent relatedPlayEvent);
}
