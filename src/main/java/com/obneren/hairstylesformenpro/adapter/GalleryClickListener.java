/*
 * Handles a tap on one gallery item by moving the adapter's selection to that position.
 */
package com.obneren.hairstylesformenpro.adapter;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {

    final StickerAdapter adapter;
    final int position;

    GalleryClickListener(StickerAdapter stickerAdapter, int position) {
        this.adapter = stickerAdapter;
        this.position = position;

    }

    @Override
    public void onClick(View view) {
        // A tap on the item that is already selected is ignored.
        if (adapter.selectedPosition != position) {
            int previousSelectedPosition = adapter.selectedPosition;
            adapter.selectedPosition = position;
            //refresh the old and the new selection
            adapter.notifyItemChanged(previousSelectedPosition);
            // Rebinding both rows hides the old selection mark and shows the new one.
            adapter.notifyItemChanged(position);
        }

    }
}
