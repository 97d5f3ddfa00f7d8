/*
 * Lists optional add-on modules and checks at runtime whether each is present by looking up a
 * marker class, optionally logging which artifact is missing.
 */
package com.longtailvideo.jwplayer.util;

import android.util.Log;

public enum JwModule {

    IMA ("IMA advertising", "jwplayer-ima", "com.longtailvideo.jwplayer.modules.ImaModuleIndicator"),
    CHROMECAST ("Chromecast", "jwplayer-chromecast", "com.longtailvideo.jwplayer.modules.ChromecastModuleIndicator"),
    FREEWHEEL ("FreeWheel Advertising", "jwplayer-freewheel", "com.longtailvideo.jwplayer.modules.FwModuleIndicator");

    private final String displayName;
    private final String artifactName;
    private final String indicatorClassName;
    /**
     * Set only when a lookup finds the class and never cleared, so a positive result is cached for
     * the process while a negative one is checked again on every call.
     */
    private boolean moduleLoaded;

    JwModule(String displayName, String artifactName, String indicatorClassName) {
        this.displayName = displayName;
        this.artifactName = artifactName;
        this.indicatorClassName = indicatorClassName;
    }

    public final boolean isAvailable(boolean log) {
        if (!moduleLoaded) {
            moduleLoaded = ReflectionUtils.classExists(indicatorClassName);
        }
        // With log true, a missing module produces an error naming this constant's artifact and
        // display name.
        if (!moduleLoaded && log) {
            Log.e("JW Player SDK",
                    String.format("You must include the %s module in your application's dependencies in order to use %s.",
                            this.artifactName, this.displayName));
        }
        return moduleLoaded;
    }
}
