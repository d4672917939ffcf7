// Stand-in for the Facebook ad service's native ads pool: it never holds an ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void loadAds() {
    }

    public boolean isLoaded() {
        return false;
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
