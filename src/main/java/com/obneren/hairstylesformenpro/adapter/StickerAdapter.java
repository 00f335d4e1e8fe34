/*
 * Shows drawable images in a RecyclerView, each set as the background of an item, and marks one
 * item as selected. onCreateViewHolder inflates gallery_item into a GalleryViewHolder.
 * onBindViewHolder sets the image, shows the selection view only at selectedPosition and attaches
 * a GalleryClickListener. That listener updates the package-visible selectedPosition and refreshes
 * the affected rows.
 */
package com.obneren.hairstylesformenpro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obneren.hairstylesformenpro.R;

public class StickerAdapter extends RecyclerView.Adapter {

    private int[] resourceIds;
    private boolean useResourceBackground = false;
    int lastPosition = 0;
    /**
     * Item 0 starts selected, and this is the only field the click listener writes.
     */
    int selectedPosition = 0;

    public StickerAdapter(Context context, int[] resourceIds, boolean useResourceBackground) {
        this.resourceIds = resourceIds;
        this.useResourceBackground = useResourceBackground;
    }

    //number of items
    @Override
    public int getItemCount() {
        return resourceIds.length;
    }

    //creates the view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createGalleryViewHolder(viewGroup, i);
    }

    //binds the item at the position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createGalleryViewHolder builds every holder.
        bindGalleryViewHolder((GalleryViewHolder) viewHolder, i);
    }

    public void bindGalleryViewHolder(final GalleryViewHolder viewHolder, final int position) {
        // Each array value must be a drawable resource id.
        viewHolder.imageView.setBackgroundResource(resourceIds[position]);

        if (position == selectedPosition) {
            viewHolder.selectionView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectionView.setVisibility(View.GONE);
        }
        // The listener captures the bound position, so it is replaced on every rebind.
        viewHolder.rootView.setOnClickListener(new GalleryClickListener(this, position));
    }

    public GalleryViewHolder createGalleryViewHolder(ViewGroup viewGroup, int i) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_item, null);
        return new GalleryViewHolder(layout);
    }

}
