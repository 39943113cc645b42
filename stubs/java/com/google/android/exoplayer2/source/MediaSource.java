// Stand-in for ExoPlayer's MediaSource: a uri and the factory that opens it.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSource {
    /**
     * Neither method is in ExoPlayer.
     */
    Uri getUri();
    DataSource.Factory getDataSourceFactory();
}
