/*
 * Holds a list of audio tracks by reference; the getter returns the same list that was passed in.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.audio.AudioTrack;

import java.util.List;

public final class AudioTracksEvent {
    private final List<AudioTrack> tracks;

    public AudioTracksEvent(List<AudioTrack> tracks) {
        this.tracks = tracks;
    }

    public List<AudioTrack> getTracks() {
        return tracks;
    }
}
