// Stand-in for ExoPlayer's HlsMediaSource.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class HlsMediaSource implements MediaSource {
    private final Uri u;
    private final DataSource.Factory f;

    /**
     * Handler and listener are ignored, unlike ExoPlayer.
     */
    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler, Object eventListener) {
        u = uri;
        f = dataSourceFactory;
    }

    public Uri getUri() { return u; }
    public DataSource.Factory getDataSourceFactory() { return f; }
}
