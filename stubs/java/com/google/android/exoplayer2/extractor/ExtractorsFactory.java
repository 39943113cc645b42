// Stand-in for ExoPlayer's ExtractorsFactory (empty).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {}
