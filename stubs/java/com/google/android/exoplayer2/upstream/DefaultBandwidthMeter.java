// Stand-in for ExoPlayer's DefaultBandwidthMeter (measures nothing).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {}
