/* Stand-in for Google Mobile Ads' LoadAdError: the error a failed ad load reports. Here that
   is always "no fill", since this machine has no ad server. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
