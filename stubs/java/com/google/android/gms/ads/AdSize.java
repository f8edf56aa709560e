/* Stand-in for Google Mobile Ads' AdSize: a banner size in dp. The anchored adaptive size
   keeps the width it is given and takes 15 % of it as the height, kept between 50 and 90 dp
   and, when the screen allows 50 dp, to at most 15 % of the screen's current height. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = Math.round(metrics.heightPixels / metrics.density);
        int maxHeight = Math.max(50, Math.min(90, Math.round(screenHeight * 0.15f)));
        int height = Math.max(50, Math.min(maxHeight, Math.round(width * 0.15f)));
        return new AdSize(width, height);
    }
}
