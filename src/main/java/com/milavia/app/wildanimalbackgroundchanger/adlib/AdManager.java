/*
 * Does all its work in the constructor. It reads the shared native ad pool from SBApp, and when
 * the pool is loaded it takes the pool's next ad, shows the ad's headline as a TextView in the
 * container and registers the container with that headline as the only clickable view. Each new
 * instance shows one ad; filling the pool is left to SBApp.
 */
package com.milavia.app.wildanimalbackgroundchanger.adlib;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;

import java.util.Collections;

/**
 * Fills the container with the next native ad of the app's pool, or hides it when the pool has
 * none.
 */
public class AdManager {
    public AdManager(Activity activity, NativeAdLayout container) {
        NativeAdsManager pool = ((SBApp) activity.getApplication()).getNativeAdConfig();
        if (!pool.isLoaded()) {
            container.setVisibility(View.GONE);
            return;
        }
        NativeAd ad = pool.nextNativeAd();
        TextView headline = new TextView(activity);
        headline.setText(ad.getAdHeadline());
        // Earlier children are removed so that a reused container holds only this ad.
        container.removeAllViews();
        container.addView(headline);
        ad.registerViewForInteraction(container, null, null, Collections.singletonList(headline));
        container.setVisibility(View.VISIBLE);
    }
}
