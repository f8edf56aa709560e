/* Stand-in for Google Mobile Ads' AppOpenAd. There is no ad server here: each load answers on
   the main looper with a no-fill LoadAdError, unless a test queued an ad beforehand with
   AppOpenAd.queueAd(new AppOpenAd()); the next load then delivers that ad. show() reports
   onAdShowedFullScreenContent and the ad stays up until the test calls dismiss(), which reports
   onAdDismissedFullScreenContent. An ad shows once: showing it again, or with no activity,
   reports onAdFailedToShowFullScreenContent. Callbacks are posted to the main looper. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayDeque;

public final class AppOpenAd {
    /** Told how a load of an app-open ad ended. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }

    private static final ArrayDeque<AppOpenAd> queued = new ArrayDeque<>();

    private FullScreenContentCallback callback;
    private boolean shown;
    private boolean showing;

    /** Test hook: the next load delivers this ad. */
    public static void queueAd(AppOpenAd ad) {
        synchronized (queued) {
            queued.add(ad);
        }
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            AppOpenAdLoadCallback loadCallback) {
        AppOpenAd ad;
        synchronized (queued) {
            ad = queued.poll();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                loadCallback.onAdLoaded(ad);
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(
                        "No fill for ad unit " + adUnitId + ": no ad server on this machine"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null || shown) {
            String reason = activity == null ? "No activity to show the ad on" : "The ad was already shown";
            main.post(() -> {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(reason));
            });
            return;
        }
        shown = true;
        showing = true;
        main.post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
        });
    }

    /** Test hook: whether the ad is up (shown and not dismissed yet). */
    public boolean isShowing() {
        return showing;
    }

    /** Test hook: the user closes the ad. Does nothing unless it is showing. */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
