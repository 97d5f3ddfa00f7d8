/*
 * Holds the build identifier as a compile-time constant, which callers inline when they are
 * compiled.
 */
package com.longtailvideo.jwplayer;

public final class BuildInfo {
    public static final String BUILD_ID = "local";
}
