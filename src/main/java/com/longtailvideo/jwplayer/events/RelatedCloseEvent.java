/*
 * Keeps one String, method, given at construction; any value, null included, is accepted.
 */
package com.longtailvideo.jwplayer.events;

public final class RelatedCloseEvent {
    private final String method;

    public RelatedCloseEvent(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
