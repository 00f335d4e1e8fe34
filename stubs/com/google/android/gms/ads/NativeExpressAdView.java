// Stand-in for Google Mobile Ads (an ad service that no registry serves): a native ad's view,
// which stays a plain empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Loads nothing here, unlike the real view.
     */
    public void loadAd(AdRequest request) {
    }
}
