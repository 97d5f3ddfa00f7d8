package com.longtailvideo.jwplayer.license.keys;

import android.content.Context;

public final class LicenseStorage {
    public static final String PREFERENCES = "license";

    /**
     * Keeps the license's expiry date under its type's name.
     */
    public static void store(Context context, LicenseType type, long expDate) {
        // A null type throws NullPointerException; storing the same type again overwrites it.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putLong(type.name(), expDate).apply();
    }
}
