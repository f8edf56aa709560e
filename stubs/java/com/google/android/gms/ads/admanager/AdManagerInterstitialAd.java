/* Stand-in for Google Mobile Ads' AdManagerInterstitialAd: a full-screen ad (see FullScreenAd
   for how loads and shows answer). A test queues one with
   AdManagerInterstitialAd.queueAd(new AdManagerInterstitialAd()). */
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.FullScreenAd;

import java.util.ArrayDeque;

public final class AdManagerInterstitialAd extends FullScreenAd {
    private static final ArrayDeque<AdManagerInterstitialAd> queued = new ArrayDeque<>();

    private boolean immersiveMode;

    /** Test hook: the next load delivers this ad. */
    public static void queueAd(AdManagerInterstitialAd ad) {
        synchronized (queued) {
            queued.add(ad);
        }
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            AdManagerInterstitialAdLoadCallback loadCallback) {
        deliver(queued, adUnitId, loadCallback::onAdLoaded, loadCallback::onAdFailedToLoad);
    }

    public void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }
}
