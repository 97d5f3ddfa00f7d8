package com.longtailvideo.jwplayer.license;

import com.longtailvideo.jwplayer.license.keys.LicenseType;

/**
 * The license details that the page reports.
 */
public interface LicenseData {
    LicenseType getType();

    String getMessage();

    /**
     * Expiry date as a long; its unit is not fixed here.
     */
    long getExpDate();
}
