// Stand-in for ExoPlayer's SimpleExoPlayer: "plays" a source by probing its uri with one GET.
package com.google.android.exoplayer2;

import android.os.*;
import com.google.android.exoplayer2.source.l;
import java.net.HttpURLConnection;
import java.util.*;
import java.util.concurrent.*;

public class ae implements i {
    private final Set<x.b> listeners = new CopyOnWriteArraySet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int gen, state = 1;
    private volatile boolean play, released;
    private volatile l source;

    public void a(x.b listener) { listeners.add(listener); }
    public void a(boolean playWhenReady) { play = playWhenReady; }
    public void i() { released = true; gen++; state = 1; }
    public int getPlaybackState() { return state; }
    public l getSource() { return source; }

    // Probes off the main thread, then reports buffering and ready (2xx) or an error there.
    public void a(final l s) {
        final int g = ++gen;
        source = s;
        new Thread() {
            public void run() {
                int code = -1;
                Exception err = null;
                try {
                    HttpURLConnection c = s.b().a(s.a());
                    try { code = c.getResponseCode(); } finally { c.disconnect(); }
                } catch (Exception e) { err = e; }
                final h_2 e = code / 100 == 2 ? null : err != null ? new h_2(err) : new h_2("HTTP " + code);
                main.post(new Runnable() {
                    public void run() {
                        if (e == null) { report(g, 2, null); report(g, 3, null); } else report(g, 1, e);
                    }
                });
            }
        }.start();
    }

    private void report(int g, int st, h_2 e) {
        if (g != gen || released) return;
        state = st;
        for (x.b b : listeners) {
            if (g != gen || released) return;
            if (e == null) b.a(play, st); else b.a(e);
        }
    }
}
