// Stand-in for a Google native ad; the stand-in loader never delivers one.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

/**
 * An interface here; in Google's library UnifiedNativeAd is an abstract class.
 */
public interface UnifiedNativeAd {
    String getHeadline();

    String getBody();

    String getCallToAction();

    Image getIcon();

    String getPrice();

    String getStore();

    Double getStarRating();

    String getAdvertiser();

    VideoController getVideoController();

    interface Image {
        Drawable getDrawable();
    }

    interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
