/* Part of the Google Mobile Ads stand-in: what its full-screen ads (AppOpenAd,
   AdManagerInterstitialAd) share. There is no ad server here: a load answers on the main looper
   with a no-fill LoadAdError, unless a test queued an ad of that kind beforehand; the next load
   then delivers that ad. show() reports onAdShowedFullScreenContent and the ad stays up until
   the test calls dismiss(), which reports onAdDismissedFullScreenContent. An ad shows once:
   showing it again, or with no activity, reports onAdFailedToShowFullScreenContent. Callbacks
   are posted to the main looper. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.function.Consumer;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;
    private boolean showing;

    /**
     * Takes the next queued ad, if any, and tells the load's outcome on the main looper (AdLoader's
     * native ads load the same way).
     */
    protected static <T> void deliver(ArrayDeque<T> queued, String adUnitId, Consumer<T> onLoaded,
            Consumer<LoadAdError> onFailed) {
        T ad;
        synchronized (queued) {
            ad = queued.poll();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                onLoaded.accept(ad);
            } else {
                onFailed.accept(new LoadAdError(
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
