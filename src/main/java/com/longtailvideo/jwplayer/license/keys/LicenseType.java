package com.longtailvideo.jwplayer.license.keys;

/**
 * The license kinds the page reports, upper-cased; its "ads" is stored as LEGACY_ADS.
 */
public enum LicenseType {
    /**
     * Stored under these constant names, so renaming one orphans stored entries.
     */
    FREE, PREMIUM, PLATINUM, ENTERPRISE, LEGACY_ADS
}
