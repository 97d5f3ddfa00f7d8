/*
 * A single-method listener taking a RelatedCloseEvent; a lambda can implement it.
 */
package com.longtailvideo.jwplayer.events.listeners.related;

import com.longtailvideo.jwplayer.events.RelatedCloseEvent;

public interface OnRelatedCloseListener {
    void onRelatedClose(RelatedCloseEvent relatedCloseEvent);
}
