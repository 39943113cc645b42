// Stand-in for ExoPlayer's DefaultDataSourceFactory: opens uris with a user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;
import java.io.IOException;
import java.net.HttpURLConnection;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final String ua;

    /**
     * Context and listener ignored; ExoPlayer's also reads local files.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) { ua = userAgent; }

    public HttpURLConnection open(Uri uri) throws IOException { return DefaultHttpDataSourceFactory.open(uri, ua); }
}
