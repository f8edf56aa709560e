/* Stand-in for Google Mobile Ads' AdManagerAdRequest: a plain Ad Manager ad request, built by
   its Builder. */
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {
    private AdManagerAdRequest() {
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
