package com.obneren.hairstylesformenpro;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obneren.hairstylesformenpro.utils.AppConstants;

class MarketLinkWebViewClient extends WebViewClient {

    final LaunchActivity activity;

    MarketLinkWebViewClient(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String marketLink = url.replace("market://details?id=","");
        activity.webView.loadUrl(AppConstants.adUrl);
        activity.openMarketLink("market://details?id=" + marketLink);
        // The link is handed to the store, so the web view does not load it too.
        return true;
    }
}
