// Stand-in for ExoPlayer's PlaybackControlView: a plain FrameLayout.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Inflates no controls, unlike ExoPlayer's view.
 */
public class PlaybackControlView extends FrameLayout {
    public PlaybackControlView(Context c) { super(c); }
    public PlaybackControlView(Context c, AttributeSet a) { super(c, a); }
}
