// Stand-in for Google Mobile Ads' InterstitialAd: each load fails later with code 3 (no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.*;

public class InterstitialAd {
    private String id;
    private AdListener listener;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String s) { id = s; }
    public String getAdUnitId() { return id; }
    public void setAdListener(AdListener l) { listener = l; }
    public boolean isLoaded() { return false; }
    public void show() {}

    // The listener is read when the post runs, so one set after loadAd is still told.
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL); }
        });
    }
}
