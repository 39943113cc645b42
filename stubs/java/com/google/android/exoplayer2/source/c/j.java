// Stand-in for ExoPlayer's HlsMediaSource.
package com.google.android.exoplayer2.source.c;

import android.net.Uri;
import android.os.Handler;
import com.google.android.exoplayer2.g.g;
import com.google.android.exoplayer2.source.l;

public class j implements l {
    private final Uri u;
    private final g.a_2 f;

    public j(Uri uri, g.a_2 dataSourceFactory, Handler eventHandler, Object eventListener) {
        u = uri;
        f = dataSourceFactory;
    }

    public Uri a() { return u; }
    public g.a_2 b() { return f; }
}
