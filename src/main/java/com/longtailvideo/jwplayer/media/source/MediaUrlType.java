package com.longtailvideo.jwplayer.media.source;

import android.net.Uri;

import com.google.android.exoplayer2.util.Util;

public final class MediaUrlType {

    /**
     * Returns the C.TYPE_* content type (HLS, DASH, SmoothStreaming or other) that the URL names.
     */
    public static int inferContentType(String url) {
        // The type is inferred from the URL text alone; for example, a path ending in .m3u8 gives
        // C.TYPE_HLS.
        return Util.inferContentType(Uri.parse(url));
    }
}
