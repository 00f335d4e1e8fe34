/*
 * Turns taps on a RecyclerView's rows into calls to an OnItemClickListener, passing the tapped
 * child and its adapter position. Touches pass through onInterceptTouchEvent, which feeds the
 * gesture detector. ItemTapGestureListener makes the detector report true on a tap-up.
 */
package com.obneren.hairstylesformenpro.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new ItemTapGestureListener(this));
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Because of the short-circuit order, the detector only sees events that land on a child
        // while a listener is set.
        if(childView != null && this.listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            this.listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
        // Returning false never takes the gesture from the RecyclerView, so scrolling keeps
        // working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

}
