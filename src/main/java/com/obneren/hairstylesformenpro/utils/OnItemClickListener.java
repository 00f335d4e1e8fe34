package com.obneren.hairstylesformenpro.utils;

import android.view.View;

/**
 * Receives the tapped row view and its adapter position from RecyclerItemClickListener.
 */
public interface OnItemClickListener {
    void onItemClick(View childView, int position);
}
