/*
 * Pairs a message with an exception, both stored as given. Nothing checks them, so either may be
 * null.
 */
package com.longtailvideo.jwplayer.events;

public final class ErrorEvent {
    private final String message;
    private final Exception exception;

    public ErrorEvent(String message, Exception exception) {
        this.message = message;
        this.exception = exception;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }
}
