// Stand-in for ExoPlayer's DefaultExtractorsFactory (empty).
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {}
