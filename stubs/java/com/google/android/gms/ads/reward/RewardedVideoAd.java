// Stand-in for Google Mobile Ads' RewardedVideoAd: each load fails later with code 3 (no fill).
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.*;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener l) { listener = l; }
    /**
     * Fixed false; the real SDK's is true once loaded.
     */
    public boolean isLoaded() { return false; }
    public void show() {}
    public void pause(Context c) {}
    public void resume(Context c) {}
    public void destroy(Context c) {}

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL); }
        });
    }
}
