/*
 * Holds a tag and a message, both final Strings set once. Because they share a type, swapped
 * arguments still compile.
 */
package com.longtailvideo.jwplayer.events;

public final class AdErrorEvent {
    private final String tag;
    private final String message;

    public AdErrorEvent(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }
}
