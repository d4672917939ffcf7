package com.milavia.app.wildanimalbackgroundchanger.util;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.milavia.app.wildanimalbackgroundchanger.R;
import com.milavia.app.wildanimalbackgroundchanger.api.ApiClient;

import java.io.InputStream;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: fonts, analytics, the native ads pool, and the pace of the ads.
 */
public class SBApp extends Application {
    /**
     * Screens and items opened or closed before the ads pool is asked for fresh ads.
     */
    static final int AD_PACE = 3;
    private Tracker tracker;
    private NativeAdsManager nativeAdsManager;
    private int steps;

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkUtil.context = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setFontAttrId(R.attr.fontPath).build());
        // Image loads take the same client as the web service, so they follow AppSettings.serverUrl.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(ApiClient.getHttpClient()));
        nativeAdsManager = new NativeAdsManager(this, AppSettings.nativeAdUnitId, 5);
        prepareNativeAds();
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(AppSettings.analyticsTrackingId);
        }
        return tracker;
    }

    public NativeAdsManager getNativeAdConfig() {
        return nativeAdsManager;
    }

    /**
     * Loads the pool unless it already holds ads.
     */
    public void prepareNativeAds() {
        if (!nativeAdsManager.isLoaded()) {
            nativeAdsManager.loadAds();
        }
    }

    public void onScreenOpened() {
        countSteps(1);
    }

    public void onItemOpened() {
        countSteps(1);
    }

    public void onScreenClosed(int count) {
        countSteps(count);
    }

    /**
     * Every AD_PACE steps the ads pool is refreshed.
     */
    private void countSteps(int count) {
        steps += count;
        if (steps >= AD_PACE) {
            steps = 0;
            prepareNativeAds();
        }
    }
}
