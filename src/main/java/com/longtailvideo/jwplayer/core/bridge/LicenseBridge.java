/*
 * Receives license data from JavaScript running in a WebView, through methods marked
 * @JavascriptInterface. storeKeyInformation turns the type text into a LicenseType, saves the type
 * and expiry date through LicenseStorage, and then passes a LicenseRecord to the listener. The
 * public listener field must be set before JavaScript calls in, because both callbacks dereference
 * it.
 */
package com.longtailvideo.jwplayer.core.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.longtailvideo.jwplayer.license.LicenseData;
import com.longtailvideo.jwplayer.license.LicenseRecord;
import com.longtailvideo.jwplayer.license.keys.LicenseStorage;
import com.longtailvideo.jwplayer.license.keys.LicenseType;

import java.util.Locale;

public final class LicenseBridge {
    public LicenseListener listener;

    private Context context;

    public LicenseBridge(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public final void storeWebplayerVersion(String version) {
        // The version is not used
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public final void storeKeyInformation(String licenseType, String message, long expDate) {
        // "ads" in any letter case is renamed first. For example, "Ads" becomes "LEGACY_ADS",
        // which then survives the upper-casing below unchanged.
        if (licenseType.toUpperCase(Locale.US).equals("ADS")) {
            licenseType = "LEGACY_ADS";
        }
        // valueOf throws IllegalArgumentException when no LicenseType constant matches the
        // upper-cased text.
        LicenseType type = LicenseType.valueOf(licenseType.toUpperCase(Locale.US));
        LicenseRecord record = new LicenseRecord(type, message, expDate);
        // Storage happens before the listener is told, so the stored expiry is already in place
        // when onLicense runs.
        LicenseStorage.store(context, type, expDate);
        listener.onLicense(record);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public final void onReady() {
        listener.onReady();
    }

    public interface LicenseListener {
        void onReady();

        void onLicense(LicenseData license);
    }
}
