/* Stand-in for Google Mobile Ads' AppOpenAd: a full-screen ad (see FullScreenAd for how loads
   and shows answer). A test queues one with AppOpenAd.queueAd(new AppOpenAd()). */
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayDeque;

public final class AppOpenAd extends FullScreenAd {
    /** Told how a load of an app-open ad ended. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }

    private static final ArrayDeque<AppOpenAd> queued = new ArrayDeque<>();

    /** Test hook: the next load delivers this ad. */
    public static void queueAd(AppOpenAd ad) {
        synchronized (queued) {
            queued.add(ad);
        }
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            AppOpenAdLoadCallback loadCallback) {
        deliver(queued, adUnitId, loadCallback::onAdLoaded, loadCallback::onAdFailedToLoad);
    }
}
