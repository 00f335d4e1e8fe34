/*
 * Ad listener that, once the interstitial is closed, reloads the next ad and then opens
 * AccessoriesActivity with the picked path under the "imagePath" extra.
 */
package com.obneren.hairstylesformenpro;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class AdClosedOpenListener extends AdListener{

    final String imagePath;
    final LaunchActivity activity;

    AdClosedOpenListener(LaunchActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onAdClosed() {
        activity.loadInterstitialAd();
        Intent i = new Intent(activity, AccessoriesActivity.class);
        i.putExtra("imagePath", imagePath);
        activity.startActivity(i);
    }
}
