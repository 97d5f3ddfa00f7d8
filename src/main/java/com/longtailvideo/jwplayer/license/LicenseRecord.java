/*
 * Implements LicenseData as a plain value: type, message and expiry date are fixed at construction
 * and each getter returns its field unchanged. No field is checked, so a null type or message is
 * kept as is.
 */
package com.longtailvideo.jwplayer.license;

import com.longtailvideo.jwplayer.license.keys.LicenseType;

public final class LicenseRecord implements LicenseData {
    private final LicenseType type;
    private final String message;
    private final long expDate;

    public LicenseRecord(LicenseType type, String message, long expDate) {
        this.type = type;
        this.message = message;
        this.expDate = expDate;
    }

    @Override
    public LicenseType getType() {
        return type;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public long getExpDate() {
        return expDate;
    }
}
