/* Stand-in for Google Mobile Ads' InitializationStatus: the status MobileAds.initialize reports.
   There are no mediation adapters here, so it lists none. */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
