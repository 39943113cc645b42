// Stand-in for ExoPlayer's ExoPlaybackException.
package com.google.android.exoplayer2;

public class h_2 extends Exception {
    public h_2(Throwable cause) { super(cause); }
    public h_2(String message) { super(message); }
}
