// Stand-in for ExoPlayer's TrackSelectionArray (empty).
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {}
