/*
 * Reports the SDK version as a fixed release number, a plus sign, and the build ID.
 */
package com.longtailvideo.jwplayer.util;

import com.longtailvideo.jwplayer.BuildInfo;

public final class SdkVersion {

    public static String getVersion() {
        return "3.1.0" + "+" + BuildInfo.BUILD_ID;
    }
}
