/*
 * Switches a player view between its normal size and its parent's full size, then back. On entry
 * it saves the layout width and height, sets both to MATCH_PARENT and hides the status and
 * navigation bars. If allowRotation is set and an Activity is found, it also saves the requested
 * orientation and forces sensor landscape. Exit restores each of these from the saved values. The
 * fullscreen flag makes a repeated call of either method do nothing, so the saved size is only
 * written on a real entry.
 */
package com.longtailvideo.jwplayer.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts the player view into fullscreen and back when the page asks for it. By default the manager
 * is its own handler: the view fills its parent with the system bars hidden, in landscape when
 * rotation is allowed.
 */
public final class FullscreenManager implements FullscreenHandler {
    public FullscreenHandler fullscreenHandler = this;
    public boolean allowRotation;
    private final View playerView;
    private int savedWidth;
    private int savedHeight;
    /**
     * Null means no orientation was saved; exit restores it only when set, then clears it so a
     * later exit cannot reapply a stale value, even if allowRotation changed in between.
     */
    private Integer savedOrientation;
    private boolean fullscreen;

    public FullscreenManager(View playerView) {
        this.playerView = playerView;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    @Override
    public void onFullscreenRequested() {
        if (fullscreen) {
            return;
        }
        fullscreen = true;
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        savedWidth = params.width;
        savedHeight = params.height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(params);
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        Activity activity = activity();
        if (allowRotation && activity != null) {
            savedOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onFullscreenExitRequested() {
        if (!fullscreen) {
            return;
        }
        fullscreen = false;
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        params.width = savedWidth;
        params.height = savedHeight;
        playerView.setLayoutParams(params);
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Activity activity = activity();
        if (savedOrientation != null && activity != null) {
            activity.setRequestedOrientation(savedOrientation);
            savedOrientation = null;
        }
    }

    private Activity activity() {
        Context context = playerView.getContext();
        // A view's context may be a ContextWrapper around the Activity, so base contexts are
        // unwrapped until an Activity appears; if none is found the result is null and orientation
        // is left alone.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
