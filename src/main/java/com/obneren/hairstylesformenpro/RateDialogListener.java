/*
 * Handles the "Yes" button of the rate dialog. It dismisses the dialog, hands
 * AppConstants.appStoreUrl to openMarketLink, which only toasts when offline, and then finishes
 * the activity either way.
 */
package com.obneren.hairstylesformenpro;

import android.app.Dialog;
import android.view.View;

import com.obneren.hairstylesformenpro.utils.AppConstants;

class RateDialogListener implements View.OnClickListener {

    final LaunchActivity activity;
    final Dialog dialog;

    RateDialogListener(LaunchActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.openMarketLink(AppConstants.appStoreUrl);
        activity.finish();
    }
}
