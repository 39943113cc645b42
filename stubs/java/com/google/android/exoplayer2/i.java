// Stand-in for ExoPlayer's ExoPlayer interface and its EventListener (a_2).
package com.google.android.exoplayer2;

public interface i extends x {
    interface a_2 extends x.b {}
}
