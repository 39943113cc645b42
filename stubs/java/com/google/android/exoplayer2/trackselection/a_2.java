// Stand-in for ExoPlayer's AdaptiveTrackSelection and its Factory (a_3).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.g.l;

public class a_2 {
    public static class a_3 {
        public a_3(l bandwidthMeter) {}
    }
}
