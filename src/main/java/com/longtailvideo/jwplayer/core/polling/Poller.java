package com.longtailvideo.jwplayer.core.polling;

import android.os.Handler;
import android.os.Looper;

import com.longtailvideo.jwplayer.core.PlaybackHost;

/**
 * While started, builds its script on the main looper every 100 ms and sends it to the page when
 * it differs from the last one sent.
 */
abstract class Poller implements Runnable {
    /**
     * One poll every 100 ms while started.
     */
    private static final int INTERVAL_MS = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlaybackHost host;
    private String lastSent;
    private boolean started;

    Poller(PlaybackHost host) {
        this.host = host;
    }

    abstract String script();

    public void start() {
        // The guard keeps a second start from posting a second chain, which would double the poll
        // rate.
        if (!started) {
            started = true;
            handler.post(this);
        }
    }

    public void stop() {
        started = false;
        // Removing the pending post ends the chain. run posts itself again each time.
        handler.removeCallbacks(this);
    }

    /**
     * Forgets the last script sent, so the next poll sends its value again.
     */
    public void reset() {
        lastSent = null;
    }

    @Override
    public void run() {
        String script = script();
        // script() must not return null. lastSent starts null, so the first poll after a reset
        // always sends.
        if (!script.equals(lastSent)) {
            lastSent = script;
            host.runJavascript(script);
        }
        // The poller schedules itself again, so only stop ends polling.
        handler.postDelayed(this, INTERVAL_MS);
    }
}
