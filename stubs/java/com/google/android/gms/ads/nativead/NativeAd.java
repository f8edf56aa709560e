/* Stand-in for Google Mobile Ads' NativeAd: a native ad made of the assets a test gives to its
   constructor (any but the headline may be null) and queued with AdLoader.queueAd. Its media
   content is always there. destroy() releases the ad: its assets read as null afterwards. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public final class NativeAd {
    /** Told when an AdLoader delivers a native ad. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    /** An image asset of the ad. */
    public static final class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    private String headline;
    private String body;
    private String callToAction;
    private Image icon;
    private String price;
    private String store;
    private Double starRating;
    private String advertiser;
    private MediaContent mediaContent = new MediaContent();

    /** Test hook: an ad with these assets. */
    public NativeAd(String headline, String body, String callToAction, Drawable icon,
            String price, String store, Double starRating, String advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
        this.price = price;
        this.store = store;
        this.starRating = starRating;
        this.advertiser = advertiser;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public Double getStarRating() {
        return starRating;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void destroy() {
        headline = body = callToAction = price = store = advertiser = null;
        icon = null;
        starRating = null;
        mediaContent = null;
    }
}
