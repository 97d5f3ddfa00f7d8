/*
 * Reads optional integer and boolean styled attributes, returning null when unset so callers can
 * tell an absent attribute from 0 or false.
 */
package com.longtailvideo.jwplayer.util;

import android.content.res.TypedArray;
import android.support.annotation.Nullable;

public final class TypedArrayUtils {

    @Nullable 
    public static Integer getOptionalInteger(TypedArray ta, int attr) {
        return ta.hasValue(attr) ? ta.getInteger(attr, 0) : null;
    }

    @Nullable 
    public static Boolean getOptionalBoolean(TypedArray ta, int attr) {
        return ta.hasValue(attr) ? ta.getBoolean(attr, false) : null;
    }
}
