// Stand-in for Google Mobile Ads' RewardItem (empty).
package com.google.android.gms.ads.reward;

public interface RewardItem {}
