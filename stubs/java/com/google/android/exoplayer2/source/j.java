// Stand-in for ExoPlayer's ExtractorMediaSource (progressive streams).
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import com.google.android.exoplayer2.d.h_2;
import com.google.android.exoplayer2.g.g;

public class j implements l {
    private final Uri u;
    private final g.a_2 f;

    public j(Uri uri, g.a_2 dataSourceFactory, h_2 extractorsFactory, Handler eventHandler, Object eventListener) {
        u = uri;
        f = dataSourceFactory;
    }

    public Uri a() { return u; }
    public g.a_2 b() { return f; }
}
