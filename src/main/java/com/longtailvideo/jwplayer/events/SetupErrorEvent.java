/*
 * Keeps one String message, set at construction and returned unchanged by getMessage.
 */
package com.longtailvideo.jwplayer.events;

public final class SetupErrorEvent {
    private final String message;

    public SetupErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
