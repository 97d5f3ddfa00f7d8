/*
 * Holds one String, method, fixed at construction and returned by getMethod.
 */
package com.longtailvideo.jwplayer.events;

public final class SharingClickEvent {
    private final String method;

    public SharingClickEvent(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
