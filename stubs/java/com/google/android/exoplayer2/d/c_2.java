// Stand-in for ExoPlayer's DefaultExtractorsFactory (empty).
package com.google.android.exoplayer2.d;

public class c_2 implements h_2 {}
