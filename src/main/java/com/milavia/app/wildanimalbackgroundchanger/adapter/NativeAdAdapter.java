/*
 * Wraps another RecyclerView adapter and inserts a native ad slot after every adInterval data
 * items, translating positions so the wrapped adapter sees only its own indices. Ad slots use view
 * type 900 and a holder containing both a Facebook Audience Network layout and a Google unified
 * native ad view. On bind, a loaded Facebook ad from the NativeAdsManager is shown when available.
 * Otherwise the Google view is shown and an AdMob request starts, and that view is hidden if the
 * request fails. Instances come from Builder, which fills the Settings the adapter reads.
 */
package com.milavia.app.wildanimalbackgroundchanger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.milavia.app.wildanimalbackgroundchanger.R;
import com.milavia.app.wildanimalbackgroundchanger.util.AppSettings;
import com.milavia.app.wildanimalbackgroundchanger.util.SBApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import adapterwrapper.RecyclerViewAdapterWrapper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter extends RecyclerViewAdapterWrapper {
    private final Settings settings;
    AdLoader.Builder adLoader;
    /**
     * One request object is reused for every Google ad load.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * One item holds both ad formats. populateAd and loadAd show either adUnit (Facebook) or
     * unifiedAdView (Google) and hide the other. adLoaded records a successful fill, so onBindAd
     * can skip reloading when alwaysReload is off.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        AdOptionsView adOptionsView;
        LinearLayout adUnit;
        TextView bodyView;
        Button ctaButton;
        boolean adLoaded;
        NativeAdLayout adLayout;
        UnifiedNativeAdView unifiedAdView;
        TextView titleView;
        MediaView mediaView;
        AdIconView adIconView;
        com.facebook.ads.MediaView fbMediaView;
        LinearLayout choicesContainer;
        TextView sponsoredView;
        TextView socialContextView;
        CardView cardView;

        /**
         * The inflated root must be a NativeAdLayout that contains the card with both ad layouts,
         * as the cast and lookups assume. Asset views are registered on the unified view once
         * here, so loadAd only has to fill them.
         */
        NativeAdViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.mainCard);
            adLayout = (NativeAdLayout) itemView;
            unifiedAdView = itemView.findViewById(R.id.native_advanced_container);
            mediaView = unifiedAdView.findViewById(R.id.ad_media);
            unifiedAdView.setMediaView(mediaView);
            unifiedAdView.setHeadlineView(unifiedAdView.findViewById(R.id.ad_headline));
            unifiedAdView.setBodyView(unifiedAdView.findViewById(R.id.ad_body));
            unifiedAdView.setCallToActionView(unifiedAdView.findViewById(R.id.ad_call_to_action));
            unifiedAdView.setIconView(unifiedAdView.findViewById(R.id.ad_app_icon));
            unifiedAdView.setPriceView(unifiedAdView.findViewById(R.id.ad_price));
            unifiedAdView.setStarRatingView(unifiedAdView.findViewById(R.id.ad_stars));
            unifiedAdView.setStoreView(unifiedAdView.findViewById(R.id.ad_store));
            unifiedAdView.setAdvertiserView(unifiedAdView.findViewById(R.id.ad_advertiser));

            adUnit = itemView.findViewById(R.id.ad_unit);
            adIconView = itemView.findViewById(R.id.native_ad_icon);
            titleView = itemView.findViewById(R.id.native_ad_title);
            fbMediaView = itemView.findViewById(R.id.native_ad_media);
            bodyView = itemView.findViewById(R.id.native_ad_body);
            choicesContainer = itemView.findViewById(R.id.ad_choices_container);
            ctaButton = itemView.findViewById(R.id.native_ad_call_to_action);
            sponsoredView = itemView.findViewById(R.id.native_ad_sponsored_label);
            socialContextView = itemView.findViewById(R.id.native_ad_social_context);
            adLoaded = false;
        }

        public Context getContext() {
            return cardView.getContext();
        }
    }

    /**
     * Builds an AdMob loader for the unified native format with the app's ad unit id and starts
     * one request. The callbacks run later and update the holder that was passed in.
     */
    private void loadAd(final NativeAdViewHolder holder) {
        adLoader = new AdLoader.Builder(holder.getContext(), AppSettings.nativeAdUnitId);
        adLoader.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        holder.unifiedAdView.setVisibility(View.VISIBLE);
                        holder.adUnit.setVisibility(View.GONE);
                        ((TextView) holder.unifiedAdView.getHeadlineView()).setText(nativeAd.getHeadline());

                        // Missing optional assets are hidden. INVISIBLE keeps their space in the
                        // layout, while a missing icon uses GONE and collapses.
                        if (nativeAd.getBody() == null) {
                            holder.unifiedAdView.getBodyView().setVisibility(View.INVISIBLE);
                        } else {
                            holder.unifiedAdView.getBodyView().setVisibility(View.VISIBLE);
                            ((TextView) holder.unifiedAdView.getBodyView()).setText(nativeAd.getBody());
                        }

                        if (nativeAd.getCallToAction() == null) {
                            holder.unifiedAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            holder.unifiedAdView.getCallToActionView().setVisibility(View.VISIBLE);
                            ((Button) holder.unifiedAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                        }

                        if (nativeAd.getIcon() == null) {
                            holder.unifiedAdView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) holder.unifiedAdView.getIconView()).setImageDrawable(
                                    nativeAd.getIcon().getDrawable());
                            holder.unifiedAdView.getIconView().setVisibility(View.VISIBLE);
                        }

                        if (nativeAd.getPrice() == null) {
                            holder.unifiedAdView.getPriceView().setVisibility(View.INVISIBLE);
                        } else {
                            holder.unifiedAdView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) holder.unifiedAdView.getPriceView()).setText(nativeAd.getPrice());
                        }

                        if (nativeAd.getStore() == null) {
                            holder.unifiedAdView.getStoreView().setVisibility(View.INVISIBLE);
                        } else {
                            holder.unifiedAdView.getStoreView().setVisibility(View.VISIBLE);
                            ((TextView) holder.unifiedAdView.getStoreView()).setText(nativeAd.getStore());
                        }

                        if (nativeAd.getStarRating() == null) {
                            holder.unifiedAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                        } else {
                            ((RatingBar) holder.unifiedAdView.getStarRatingView())
                                    .setRating(nativeAd.getStarRating().floatValue());
                            holder.unifiedAdView.getStarRatingView().setVisibility(View.VISIBLE);
                        }

                        if (nativeAd.getAdvertiser() == null) {
                            holder.unifiedAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                        } else {
                            ((TextView) holder.unifiedAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                            holder.unifiedAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                        }

                        // The ad is set only after its asset views are filled, and then the holder
                        // is marked as loaded.
                        holder.unifiedAdView.setNativeAd(nativeAd);
                        holder.adLoaded = true;
                        VideoController mediaContent = nativeAd.getVideoController();
                        if (mediaContent.hasVideoContent()) {
                            mediaContent.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                @Override
                                public void onVideoEnd() {
                                    super.onVideoEnd();
                                }
                            });
                        }
                    }
                });

        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader.withNativeAdOptions(adOptions);
        // A failure hides only the Google view. The Facebook unit was already made GONE, so the
        // slot shows neither.
        adLoader.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                holder.unifiedAdView.setVisibility(View.GONE);
            }
        }).build().loadAd(adRequest);
    }

    // Maps a position in this adapter to the position in the wrapped adapter, skipping ad slots
    private int toDataPosition(int position) {
        // With adInterval 10, positions 0 to 9 map to 0 to 9, position 10 is an ad, 11 maps to 10,
        // 21 is an ad and 22 maps to 20.
        return position - (1 + position) / (settings.adInterval + 1);
    }

    /**
     * When a GridLayoutManager is set, the interval must be a multiple of its column count; with 3
     * columns, an interval of 10 throws IllegalArgumentException. Without a layout manager nothing
     * is checked.
     */
    private void validateInterval() {
        if (settings.layoutManager != null) {
            int columns = settings.layoutManager.getSpanCount();
            if (settings.adInterval % columns != 0)
                throw new IllegalArgumentException(String.format("The adItemInterval (%d) is not divisible by " +
                        "number of columns in GridLayoutManager (%d)", settings.adInterval, columns));
        }
    }

    /**
     * Every (adInterval+1)-th position is an ad; with interval 10 that is 10, 21, 32 and so on.
     */
    private boolean isAdPosition(int position) {
        return (position + 1) % (settings.adInterval + 1) == 0;
    }

    /**
     * Wraps the grid's existing SpanSizeLookup: ad positions take the span the original lookup
     * gives for that position, and data positions take one column.
     */
    private void configureSpans() {
        if (settings.layoutManager == null) return;

        final GridLayoutManager.SpanSizeLookup spanSizeLookup = settings.layoutManager.getSpanSizeLookup();
        settings.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isAdPosition(position))
                    return spanSizeLookup.getSpanSize(position);
                return 1;
            }
        });
    }

    @Override
    public int getItemCount() {
        int dataItemCount = super.getItemCount();

        // Adds one ad per full block of adInterval items, so 25 items with interval 10 give 27
        // positions, with ads at 10 and 21. For an exact multiple such as 20, the last ad
        // (position 21) follows the final item.
        return dataItemCount + (dataItemCount / settings.adInterval);
    }

    @Override
    public int getItemViewType(int position) {
        // 900 is the ad type that onCreateViewHolder and onBindViewHolder check, so the wrapped
        // adapter must not use it. Data types come from the wrapped adapter at the translated
        // position.
        if (isAdPosition(position))
            return 900;
        return super.getItemViewType(toDataPosition(position));
    }

    /**
     * Inflates the outer layout from settings, then inflates the combined ad card into its
     * container, so the holder can find views from both.
     */
    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(settings.layoutRes, parent, false);

        CardView adView = (CardView) inflater.inflate(R.layout.combined_native_ad_layout,
                parent, false);
        ViewGroup container = view.findViewById(settings.containerId);
        container.addView(adView);

        return new NativeAdViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 900)
            return createAdViewHolder(parent);
        else
            return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad slots bind through onBindAd; all others are forwarded with their data position.
        if (getItemViewType(position) == 900)
            onBindAd(holder);
        else
            super.onBindViewHolder(holder, toDataPosition(position));
    }

    /**
     * Prefers a Facebook ad: if the manager has loaded ads, the next one fills the adUnit views
     * and is registered for clicks; otherwise the Google path in loadAd runs. prepareNativeAds is
     * called on every populate, before the manager is checked.
     */
    public void populateAd(NativeAdViewHolder holder) {
        settings.app.prepareNativeAds();
        if (settings.adsManager.isLoaded()) {
            NativeAd ad = settings.adsManager.nextNativeAd();
            holder.unifiedAdView.setVisibility(View.GONE);
            holder.adUnit.setVisibility(View.VISIBLE);
            holder.titleView.setText(ad.getAdvertiserName());
            holder.socialContextView.setText(ad.getAdSocialContext());
            holder.bodyView.setText(ad.getAdHeadline());
            // Without a call to action, the button keeps its space but is invisible.
            holder.ctaButton.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            holder.ctaButton.setText(ad.getAdCallToAction());
            holder.sponsoredView.setText(ad.getSponsoredTranslation());
            // Add the AdChoices icon
            holder.adOptionsView = new AdOptionsView(holder.getContext(), ad, holder.adLayout);
            // Holders are recycled, so the previous AdChoices view is removed before the new one
            // is added at index 0.
            holder.choicesContainer.removeAllViews();
            holder.choicesContainer.addView(holder.adOptionsView, 0);

            // Only the title and the call-to-action button are clickable; the body and social text
            // are not.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(holder.titleView);
            clickableViews.add(holder.ctaButton);

            ad.registerViewForInteraction(
                    holder.adUnit,
                    holder.fbMediaView,
                    holder.adIconView,
                    clickableViews);

            holder.adLoaded = true;

        } else {
            holder.unifiedAdView.setVisibility(View.VISIBLE);
            holder.adUnit.setVisibility(View.GONE);
            loadAd(holder);
        }
    }

    /**
     * By default every bind reloads. With alwaysReload false, a holder filled once keeps its ad
     * when it scrolls back into view.
     */
    public void onBindAd(RecyclerView.ViewHolder holder) {
        NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
        if (!settings.alwaysReload && adHolder.adLoaded) return;
        adHolder.adUnit.setVisibility(View.GONE);
        populateAd(adHolder);
    }

    /**
     * Configuration collected by Builder and read by the adapter. adInterval must be positive,
     * since getItemCount divides by it.
     */
    private static class Settings {
        RecyclerView.Adapter adapter;
        NativeAdsManager adsManager;
        Context context;
        String placementId;
        GridLayoutManager layoutManager;
        boolean alwaysReload;
        SBApp app;
        int adInterval, layoutRes, containerId;
    }

    public static class Builder {
        private final Settings settings;

        private Builder(Settings settings) {
            this.settings = settings;
        }

        public static Builder create(Context context, String placementId,
                                     RecyclerView.Adapter adapter, NativeAdsManager adsManager, SBApp app) {
            Settings settings = new Settings();
            settings.context = context;
            settings.placementId = placementId;
            settings.adapter = adapter;
            settings.adsManager = adsManager;
            settings.app = app;
            // Defaults: an ad after every 10 items, the outline layout with its
            // native_ad_container, and a reload on every bind.
            settings.adInterval = 10;
            settings.layoutRes = R.layout.item_facebook_native_ad_outline;
            settings.containerId = R.id.native_ad_container;
            settings.alwaysReload = true;
            return new Builder(settings);
        }

        public Builder setAdInterval(int adItemInterval) {
            settings.adInterval = adItemInterval;
            return this;
        }

        public Builder setAlwaysReload(boolean alwaysReload) {
            settings.alwaysReload = alwaysReload;
            return this;
        }

        /**
         * The adapter checks the interval and changes grid spans in its constructor, so the
         * setters must be called before build.
         */
        public NativeAdAdapter build() {
            return new NativeAdAdapter(settings);
        }
    }

    /**
     * Validation runs before the span lookup is replaced, so an invalid interval fails before the
     * grid is changed.
     */
    private NativeAdAdapter(Settings settings) {
        super(settings.adapter);
        this.settings = settings;
        validateInterval();
        configureSpans();
    }
}
