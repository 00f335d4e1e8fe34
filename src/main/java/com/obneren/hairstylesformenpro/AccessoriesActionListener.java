package com.obneren.hairstylesformenpro;

import android.view.View;

/**
 * Clears all stickers when clicked.
 */
class AccessoriesActionListener implements View.OnClickListener {

    final AccessoriesActivity activity;

    AccessoriesActionListener(AccessoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearStickers();
    }
}
