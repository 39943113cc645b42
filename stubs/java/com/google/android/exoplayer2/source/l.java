// Stand-in for ExoPlayer's MediaSource: a uri and the factory that opens it.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.g.g;

public interface l {
    Uri a();
    g.a_2 b();
}
