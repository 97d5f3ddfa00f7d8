/*
 * Adapts the player's own DRM callback type to ExoPlayer's MediaDrmCallback by passing each
 * provisioning and key request unchanged to the wrapped callback and returning its response bytes.
 */
package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.UUID;

public final class DrmCallbackAdapter implements MediaDrmCallback {

    /**
     * Used with no null check, so a null constructor argument fails on the first request.
     */
    private com.longtailvideo.jwplayer.media.drm.MediaDrmCallback callback;

    public DrmCallbackAdapter(com.longtailvideo.jwplayer.media.drm.MediaDrmCallback request) {
        this.callback = request;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest provisionRequest) throws Exception {
        return this.callback.executeProvisionRequest(uuid, provisionRequest);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) throws Exception {
        return this.callback.executeKeyRequest(uuid, keyRequest);
    }
}
