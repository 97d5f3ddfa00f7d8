/*
 * Reports a QualityLevel together with two tags from enums declared inside the class, Mode and
 * Reason. All three values are fixed at construction and returned unchanged; Mode has two
 * constants, Reason four.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;

public final class VisualQualityEvent {
    public enum Mode {
        AUTO, MANUAL
    }

    public enum Reason {
        INITIAL, API, AUTO, UNKNOWN
    }

    private final Mode mode;
    private final Reason reason;
    private final QualityLevel qualityLevel;

    public VisualQualityEvent(Mode mode, Reason reason, QualityLevel qualityLevel) {
        this.mode = mode;
        this.reason = reason;
        this.qualityLevel = qualityLevel;
    }

    public Mode getMode() {
        return mode;
    }

    public Reason getReason() {
        return reason;
    }

    public QualityLevel getQualityLevel() {
        return qualityLevel;
    }
}
