/*
 * Handles the "No" button of the rate dialog: it dismisses the dialog first, so the dialog is not
 * left on the finishing activity's window.
 */
package com.obneren.hairstylesformenpro;

import android.app.Dialog;
import android.view.View;

class ExitDialogListener implements View.OnClickListener {

    final LaunchActivity activity;
    final Dialog dialog;

    ExitDialogListener(LaunchActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
