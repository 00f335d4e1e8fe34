package com.obneren.hairstylesformenpro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obneren.hairstylesformenpro.R;
import com.obneren.hairstylesformenpro.utils.CircleView;

/**
 * Finds the views of the circle_imageview layout once. The fields assume these ids name a
 * CircleView, an ImageView and a RelativeLayout.
 */
public class ColorViewHolder extends RecyclerView.ViewHolder {

    public CircleView colorView;
    public ImageView selectionView;
    public RelativeLayout rootView;

    public ColorViewHolder(View view) {
        super(view);

        colorView = view.findViewById(R.id.color_picker);
        selectionView = view.findViewById(R.id.imageSelection);
        rootView = view.findViewById(R.id.filterRoot);
    }
}
