/*
 * Runs a script in a WebView, using evaluateJavascript without a result callback on API 19 and
 * later, and a javascript: URL before that.
 */
package com.longtailvideo.jwplayer.util;

import android.os.Build;
import android.webkit.WebView;

public final class JavascriptRunner {

    public static void evaluateScript(WebView webView, String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }
}
