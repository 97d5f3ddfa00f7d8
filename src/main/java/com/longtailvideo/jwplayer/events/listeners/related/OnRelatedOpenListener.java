/*
 * A single-method listener taking a RelatedOpenEvent; a lambda can implement it.
 */
package com.longtailvideo.jwplayer.events.listeners.related;

import com.longtailvideo.jwplayer.events.RelatedOpenEvent;

public interface OnRelatedOpenListener {
    void onRelatedOpen(RelatedOpenEvent relatedOpenEvent);
}
