/* Stand-in for Google Mobile Ads' AdView: a plain FrameLayout that keeps its ad unit id and
   size (its minimum size is the ad size in pixels) and the last request it loaded. With no ad
   server here a banner load finds nothing, so the view stays empty. destroy() forgets the
   request. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.width * density));
        setMinimumHeight(Math.round(adSize.height * density));
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit id must be set before loadAd");
        }
        this.request = request;
    }

    public void destroy() {
        request = null;
    }
}
