/*
 * Handles a tap on one color swatch by making its position the adapter's selected one.
 */
package com.obneren.hairstylesformenpro.adapter;

import android.view.View;

class ColorClickListener implements View.OnClickListener {
    final ColorAdapter adapter;
    final int position;

    ColorClickListener(ColorAdapter colorAdapter, int position) {
        this.adapter = colorAdapter;
        this.position = position;

    }

    @Override
    public void onClick(View view) {
        // Tapping the already selected item changes nothing and triggers no rebind.
        if (adapter.selectedPosition != position) {
            int previousSelectedPosition = adapter.selectedPosition;
            adapter.selectedPosition = position;
            //refresh the old and the new selection
            adapter.notifyItemChanged(previousSelectedPosition);
            // Only the two affected rows are rebound, for example 2 and 5 when moving the
            // selection from 2 to 5.
            adapter.notifyItemChanged(position);
        }
    }
}
