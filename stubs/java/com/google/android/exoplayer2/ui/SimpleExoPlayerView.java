// Stand-in for ExoPlayer's SimpleExoPlayerView: an empty FrameLayout keeping player and resize mode.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    private SimpleExoPlayer player;
    private int mode;

    public SimpleExoPlayerView(Context c) { super(c); }
    public SimpleExoPlayerView(Context c, AttributeSet a) { super(c, a); }

    /**
     * Only stored; ExoPlayer's view also renders video through it.
     */
    public void setPlayer(SimpleExoPlayer p) { player = p; }
    public SimpleExoPlayer getPlayer() { return player; }
    public void setResizeMode(int m) { mode = m; }
    public int getResizeMode() { return mode; }
}
