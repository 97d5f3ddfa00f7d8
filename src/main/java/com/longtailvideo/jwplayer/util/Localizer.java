package com.longtailvideo.jwplayer.util;

import android.content.Context;

/**
 * Gives user-facing texts in the device's language.
 */
public final class Localizer {
    private final Context context;

    public Localizer(Context context) {
        this.context = context;
    }

    /**
     * The id is an Android string resource, and an unknown id throws Resources.NotFoundException.
     */
    public String getString(int id) {
        return context.getString(id);
    }
}
