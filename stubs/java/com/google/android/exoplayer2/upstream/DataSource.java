// Stand-in for ExoPlayer's DataSource; its Factory opens, without connecting, an HttpURLConnection.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.io.IOException;
import java.net.HttpURLConnection;

public interface DataSource {
    interface Factory {
        /**
         * ExoPlayer's Factory has createDataSource() instead.
         */
        HttpURLConnection open(Uri uri) throws IOException;
    }
}
