/*
 * Reports whether a class of the given name can be loaded, returning false instead of throwing.
 */
package com.longtailvideo.jwplayer.util;

public final class ReflectionUtils {

    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
