// Stand-in for ExoPlayer's ExtractorMediaSource (progressive streams).
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource implements MediaSource {
    private final Uri u;
    private final DataSource.Factory f;

    /**
     * Extractors factory, handler and listener are ignored, unlike ExoPlayer.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
        u = uri;
        f = dataSourceFactory;
    }

    public Uri getUri() { return u; }
    public DataSource.Factory getDataSourceFactory() { return f; }
}
