/*
 * Gesture callback for RecyclerItemClickListener that makes its GestureDetector return true on a
 * single tap-up, marking that event as a click.
 */
package com.obneren.hairstylesformenpro.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ItemTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemClickListener outer;
    ItemTapGestureListener(RecyclerItemClickListener outer) {
        this.outer = outer;
    }
    // every single tap counts as an item click
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }
}
