package com.longtailvideo.jwplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Map;

/**
 * Builds the media source for one URL.
 */
public final class MediaSourceBuilder {

    /**
     * Holds only a static method and is not instantiated.
     */
    private MediaSourceBuilder() {
    }

    /**
     * Returns an HLS, DASH or SmoothStreaming source for C.TYPE_HLS, C.TYPE_DASH or C.TYPE_SS, and
     * a progressive source for any other type. The data source reads http(s) and file URIs and
     * sends the custom headers when they are not null. preferExtensionDecode, handler and
     * eventLogger are not used here: the logger receives the load events through the player.
     */
    public static MediaSource build(Context context, Uri uri, int contentType, boolean preferExtensionDecode,
                                    Map<String, String> headers, Handler handler, PlayerEventLogger eventLogger,
                                    DrmSessionManager drmSessionManager) {
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        if (headers != null) {
            // These are set as default request properties, so the headers go with every HTTP
            // request: manifests, playlists and segments.
            httpDataSourceFactory.setDefaultRequestProperties(headers);
        }
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, httpDataSourceFactory);

        MediaSourceFactory factory;
        // The source type follows contentType only; the URI itself is not inspected here.
        switch (contentType) {
            case C.TYPE_HLS:
                factory = new HlsMediaSource.Factory(dataSourceFactory);
                break;
            case C.TYPE_DASH:
                // The chunk source reads segments and the second factory reads the manifest. Both
                // use the same data source, so both send the same headers.
                factory = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory);
                break;
            case C.TYPE_SS:
                factory = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), dataSourceFactory);
                break;
            // C.TYPE_OTHER and any unknown value fall back to a progressive source, such as a
            // plain MP4 file.
            default:
                factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                break;
        }
        // A null manager leaves the factory's default, without DRM.
        return factory.setDrmSessionManager(drmSessionManager).createMediaSource(MediaItem.fromUri(uri));
    }
}
