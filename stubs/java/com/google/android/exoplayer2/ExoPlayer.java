// Stand-in for ExoPlayer's ExoPlayer interface and its EventListener.
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
    interface EventListener extends Player.EventListener {}
}
