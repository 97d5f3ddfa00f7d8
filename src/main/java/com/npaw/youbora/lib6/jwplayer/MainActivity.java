/*
 * Sets up a JW Player view with a four-item playlist and a four-break VAST ad schedule, then keeps
 * the player in step with the activity. Lifecycle callbacks are forwarded to the player. Rotating
 * to landscape turns fullscreen on, and rotating to any other orientation turns it off. Back
 * leaves fullscreen before it acts normally. The activity also listens for fullscreen changes and,
 * in response, hides or shows the action bar and switches whether the root layout fits system
 * windows.
 */
package com.npaw.youbora.lib6.jwplayer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements VideoPlayerEvents.OnFullscreenListener {

    /**
     * Both views are assigned only in onCreate, and every later callback uses them without a null
     * check, so they must be set before any other method here runs.
     */
    JWPlayerView playerView;
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        playerView = findViewById(R.id.playerView);
        coordinatorLayout = findViewById(R.id.activity_jwplayerview);

        // The four breaks use the same tag at four offsets: before playback, at 10% and 60% of the
        // item, and after it ends.
        List<AdBreak> schedule = new ArrayList<AdBreak>();

        AdBreak adBreak1 = new AdBreak("pre", AdSource.VAST, "http://playertest.longtailvideo.com/adtags/preroll_newer.xml");
        AdBreak adBreak2 = new AdBreak("10%", AdSource.VAST, "http://playertest.longtailvideo.com/adtags/preroll_newer.xml");
        AdBreak adBreak3 = new AdBreak("60%", AdSource.VAST, "http://playertest.longtailvideo.com/adtags/preroll_newer.xml");
        AdBreak adBreak4 = new AdBreak("post", AdSource.VAST, "http://playertest.longtailvideo.com/adtags/preroll_newer.xml");

        schedule.add(adBreak1);
        schedule.add(adBreak2);
        schedule.add(adBreak3);
        schedule.add(adBreak4);

        // The same schedule list is used here at player level and again on the first playlist
        // item.
        Advertising advertising = new Advertising(AdSource.VAST, schedule);

        List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();

        // Only this item gets its own ad schedule; the other three are built with none.
        PlaylistItem pi1 = new PlaylistItem.Builder()
                .file("http://qthttp.apple.com.edgesuite.net/1010qwoeiuryfg/sl.m3u8")
                .title("Apple conference")
                .description("The Apple conference")
                .adSchedule(schedule)
                .build();

        PlaylistItem pi2 = new PlaylistItem.Builder()
                .file("http://media.example/video/sintel-1024-surround.mp4")
                .title("Sintel")
                .description("The Sintel movie")
                .build();

        PlaylistItem pi3 = new PlaylistItem.Builder()
                .file("http://malformed.url.com/resource.mp4")
                .title("Malformed url")
                .description("Malformed url description")
                .build();

        PlaylistItem pi4 = new PlaylistItem.Builder()
                .file("http://vevoplaylist-live.hls.adaptive.level3.net/vevo/ch1/appleman.m3u8")
                .title("Vevo live")
                .description("The Vevo live stream")
                .build();

        playlist.add(pi1);
        playlist.add(pi2);
        playlist.add(pi3);
        playlist.add(pi4);

        // Items play in the order they were added to the list, pi1 through pi4.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .playlist(playlist)
                .advertising(advertising)
                .build();

        // The player is configured before the activity registers as a fullscreen listener.
        playerView.setup(playerConfig);
        // Hide the action bar and fill the screen when the player goes fullscreen.
        playerView.addListener(this);
    }

    // Let JW Player know that the app has returned from the background
    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
    }

    // Let JW Player know that the app is going to the background
    @Override
    protected void onPause() {
        // On pause and destroy the player is told before the superclass call, while on resume it
        // is told after it.
        playerView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Hands teardown to the player while the view is still attached, before the activity
        // finishes destroying.
        playerView.onDestroy();
        super.onDestroy();
    }

    // Let JW Player know when the orientation has changed so it can adapt the UI
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // For example, rotating to portrait gives false here and leaves fullscreen even if the
        // user entered it manually.
        playerView.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exit fullscreen when the user pressed the Back button
        if (keyCode == KeyEvent.KEYCODE_BACK && playerView.getFullscreen()) {
            playerView.setFullscreen(false, false);
            // Returning without calling super keeps Back from finishing the activity. A second
            // Back press, once out of fullscreen, falls through to the default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFullscreen(FullscreenEvent fullscreenEvent) {
        // Get the new fullscreen state
        boolean fullscreen = fullscreenEvent.getFullscreen();

        // Optionally hide ActionBar
        ActionBar ab = getSupportActionBar();
        // With no support action bar, only the layout's window fitting changes.
        if (ab != null) {
            if (fullscreen) {
                ab.hide();
            } else {
                ab.show();
            }

        }
        // Stop fitting system windows in fullscreen, so the player can fill the entire screen
        coordinatorLayout.setFitsSystemWindows(!fullscreen);
    }
}
