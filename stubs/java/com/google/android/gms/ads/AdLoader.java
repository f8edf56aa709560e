/* Stand-in for Google Mobile Ads' AdLoader (native ads). There is no ad server here: each
   loadAd answers on the main looper with a no-fill LoadAdError, unless a test queued a NativeAd
   beforehand with AdLoader.queueAd(ad); the next load then delivers that ad instead. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayDeque;

public final class AdLoader {
    private static final ArrayDeque<NativeAd> queued = new ArrayDeque<>();

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    /** Test hook: the next load of any AdLoader delivers this ad. */
    public static void queueAd(NativeAd ad) {
        synchronized (queued) {
            queued.add(ad);
        }
    }

    public void loadAd(AdRequest request) {
        FullScreenAd.deliver(queued, adUnitId, ad -> {
            if (nativeAdListener != null) nativeAdListener.onNativeAdLoaded(ad);
        }, error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private NativeAdOptions options;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
