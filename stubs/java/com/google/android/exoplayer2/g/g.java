// Stand-in for ExoPlayer's DataSource; its Factory (a_2) opens, without connecting, an HttpURLConnection.
package com.google.android.exoplayer2.g;

import android.net.Uri;
import java.io.IOException;
import java.net.HttpURLConnection;

public interface g {
    interface a_2 {
        HttpURLConnection a(Uri uri) throws IOException;
    }
}
