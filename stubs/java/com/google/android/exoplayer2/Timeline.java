// Stand-in for ExoPlayer's Timeline (empty).
package com.google.android.exoplayer2;

public class Timeline {}
