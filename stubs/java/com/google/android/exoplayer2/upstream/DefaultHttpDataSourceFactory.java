// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory: user agent plus request headers.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.io.IOException;
import java.net.*;
import java.util.*;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String ua;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public DefaultHttpDataSourceFactory(String userAgent) { ua = userAgent; }

    public void setDefaultRequestProperty(String name, String value) { headers.put(name, value); }

    public HttpURLConnection open(Uri uri) throws IOException {
        HttpURLConnection c = open(uri, ua);
        for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        return c;
    }

    static HttpURLConnection open(Uri uri, String ua) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
        if (ua != null) c.setRequestProperty("User-Agent", ua);
        // Fixed at 15 s; ExoPlayer's defaults are 8 s each.
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        return c;
    }
}
