// Stand-in for ExoPlayer's ExoPlaybackException.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) { super(cause); }
    public ExoPlaybackException(String message) { super(message); }
}
