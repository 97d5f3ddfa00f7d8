package com.longtailvideo.jwplayer.util;

import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

/**
 * Rewrites protocol-relative URLs ("//host/path") received from the page into absolute http URLs.
 */
public final class MediaUtils {

    private static final String DEFAULT_SCHEME = "http:";

    private MediaUtils() {
    }

    /**
     * Fixes the item's file and image, the files of its sources and the files of its captions.
     * A null item is ignored.
     */
    public static void processPlaylistItem(PlaylistItem item) {
        if (item == null) {
            return;
        }
        // Changes the item in place, and a null file or image stays null.
        item.setFile(makeAbsolute(item.getFile()));
        item.setImage(makeAbsolute(item.getImage()));
        List<MediaSource> sources = item.getSources();
        if (sources != null) {
            // Each source is fixed in place, and a null list of sources is skipped.
            for (MediaSource source : sources) {
                source.setFile(makeAbsolute(source.getFile()));
            }
        }
        processCaptions(item.getTracks());
    }

    /**
     * Fixes the file of each caption. A null list is ignored.
     */
    public static void processCaptions(List<Caption> captions) {
        if (captions == null) {
            return;
        }
        for (Caption caption : captions) {
            caption.setFile(makeAbsolute(caption.getFile()));
        }
    }

    private static String makeAbsolute(String url) {
        if (url != null && url.startsWith("//")) {
            return DEFAULT_SCHEME + url;
        }
        return url;
    }
}
