// Stand-in for ExoPlayer's Util: only the user agent builder.
package com.google.android.exoplayer2.h;

import android.content.Context;
import android.os.Build;

public final class aa {
    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
