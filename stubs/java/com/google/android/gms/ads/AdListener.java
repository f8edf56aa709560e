/* Stand-in for Google Mobile Ads' AdListener: told when an ad load fails. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
