/*
 * Maps a short key to an ad id string resource, resolving it through the given Context on every
 * call.
 */
package com.app.lotsapp.LotsTV_V2.utils;

import android.content.Context;

import com.app.lotsapp.LotsTV_V2.R;

/**
 * Ad ids by key: "1" the ad app id, "2" the interstitial unit, "4" the rewarded unit. Any other key
 * gives null.
 */
public class AdConfig {
    public static String getAdId(String key, Context context) {
        // A null key throws NullPointerException in the string switch. Keys such as "3" fall
        // through to the default.
        switch (key) {
            case "1":
                return context.getString(R.string.ad_app_id);
            case "2":
                return context.getString(R.string.ad_interstitial);
            case "4":
                return context.getString(R.string.ad_rewarded);
            default:
                return null;
        }
    }
}
