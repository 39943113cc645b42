// Stand-in for ExoPlayerFactory.
package com.google.android.exoplayer2;

import android.content.Context;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class j {
    public static ae a(Context context, DefaultTrackSelector trackSelector, e_2 loadControl) { return new ae(); }
}
