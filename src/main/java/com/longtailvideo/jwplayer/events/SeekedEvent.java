/*
 * A final event type with no fields; instances carry no data.
 */
package com.longtailvideo.jwplayer.events;

public final class SeekedEvent {
}
