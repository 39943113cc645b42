// Stand-in for ExoPlayer's Player interface and its EventListener (b).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.f;

public interface x {
    interface b {
        void a(af timeline, Object manifest, int reason);
        void a(TrackGroupArray trackGroups, f trackSelections);
        void b(boolean isLoading);
        void a(boolean playWhenReady, int playbackState);
        void c(int repeatMode);
        void c(boolean shuffleModeEnabled);
        void a(h_2 error);
        void d(int positionDiscontinuityReason);
        void a(v playbackParameters);
        void m();
    }
}
