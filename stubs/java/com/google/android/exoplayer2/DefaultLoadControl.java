// Stand-in for ExoPlayer's DefaultLoadControl (empty).
package com.google.android.exoplayer2;

public class DefaultLoadControl {}
