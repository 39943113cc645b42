// Stand-in for ExoPlayer's ExtractorsFactory (empty).
package com.google.android.exoplayer2.d;

public interface h_2 {}
