package com.obneren.hairstylesformenpro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obneren.hairstylesformenpro.R;

/**
 * Finds the views of the gallery_item layout once. The fields assume these ids name two ImageViews
 * and a RelativeLayout.
 */
public class GalleryViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public ImageView selectionView;
    public RelativeLayout rootView;

    public GalleryViewHolder(View view) {
        super(view);

        this.imageView = view.findViewById(R.id.gallery_item);
        selectionView = view.findViewById(R.id.galleryImageSelection);
        rootView = view.findViewById(R.id.galleryRoot);
    }

}
