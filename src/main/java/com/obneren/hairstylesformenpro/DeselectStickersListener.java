/*
 * Forwards a click to AccessoriesActivity.deselectStickers, so the sticker selection state stays
 * owned by that activity.
 */
package com.obneren.hairstylesformenpro;

import android.view.View;

/**
 * Deselects the sticker when clicked.
 */
class DeselectStickersListener implements View.OnClickListener {

    final AccessoriesActivity activity;

    DeselectStickersListener(AccessoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deselectStickers();
    }
}
