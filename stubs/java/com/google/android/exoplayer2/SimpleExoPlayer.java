// Stand-in for ExoPlayer's SimpleExoPlayer: "plays" a source by probing its uri with one GET.
package com.google.android.exoplayer2;

import android.os.*;
import com.google.android.exoplayer2.source.MediaSource;
import java.net.HttpURLConnection;
import java.util.*;
import java.util.concurrent.*;

public class SimpleExoPlayer implements ExoPlayer {
    private final Set<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int gen, state = STATE_IDLE;
    private volatile boolean play, released;
    private volatile MediaSource source;

    public void addListener(Player.EventListener listener) { listeners.add(listener); }
    /**
     * Only stored, unlike ExoPlayer, where a change reaches listeners through
     * onPlayerStateChanged.
     */
    public void setPlayWhenReady(boolean playWhenReady) { play = playWhenReady; }
    public void release() { released = true; gen++; state = STATE_IDLE; }
    public int getPlaybackState() { return state; }
    /**
     * Not in ExoPlayer.
     */
    public MediaSource getSource() { return source; }

    // Probes off the main thread, then reports buffering and ready (2xx) or an error there.
    public void prepare(final MediaSource s) {
        final int g = ++gen;
        source = s;
        new Thread() {
            public void run() {
                int code = -1;
                Exception err = null;
                try {
                    HttpURLConnection c = s.getDataSourceFactory().open(s.getUri());
                    try { code = c.getResponseCode(); } finally { c.disconnect(); }
                } catch (Exception e) { err = e; }
                // Unlike ExoPlayer, nothing is decoded: any 2xx, such as 204, means ready, and a
                // 404 gives the error "HTTP 404".
                final ExoPlaybackException e = code / 100 == 2 ? null
                        : err != null ? new ExoPlaybackException(err) : new ExoPlaybackException("HTTP " + code);
                main.post(new Runnable() {
                    public void run() {
                        if (e == null) { report(g, STATE_BUFFERING, null); report(g, STATE_READY, null); }
                        else report(g, STATE_IDLE, e);
                    }
                });
            }
        }.start();
    }

    private void report(int g, int st, ExoPlaybackException e) {
        if (g != gen || released) return;
        state = st;
        for (Player.EventListener listener : listeners) {
            if (g != gen || released) return;
            if (e == null) listener.onPlayerStateChanged(play, st); else listener.onPlayerError(e);
        }
    }
}
