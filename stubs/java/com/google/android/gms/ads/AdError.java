/* Stand-in for Google Mobile Ads' AdError: an ad error carrying the message the stand-ins
   compose for it. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
