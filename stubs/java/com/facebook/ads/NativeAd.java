// Stand-in for a Facebook native ad; the stand-in pool never hands one out.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public interface NativeAd {
    String getAdvertiserName();

    String getAdSocialContext();

    String getAdHeadline();

    boolean hasCallToAction();

    String getAdCallToAction();

    String getSponsoredTranslation();

    void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews);
}
