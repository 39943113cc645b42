// Stand-in for ExoPlayer's DefaultDataSourceFactory: opens uris with a user agent.
package com.google.android.exoplayer2.g;

import android.content.Context;
import android.net.Uri;
import java.io.IOException;
import java.net.HttpURLConnection;

public class n implements g.a_2 {
    private final String ua;

    public n(Context context, String userAgent, l listener) { ua = userAgent; }

    public HttpURLConnection a(Uri uri) throws IOException { return p.open(uri, ua); }
}
