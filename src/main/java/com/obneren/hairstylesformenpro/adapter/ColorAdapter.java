/*
 * Shows color swatches in a RecyclerView and marks one of them as selected. Each item is a circle
 * painted either with an int color or, when useResourceBackground is set, with a drawable resource
 * behind a transparent paint. onCreateViewHolder inflates circle_imageview into a ColorViewHolder.
 * onBindViewHolder paints the swatch, shows the selection view only at selectedPosition and
 * attaches a ColorClickListener. That listener writes the package-visible selectedPosition and
 * asks for the old and new rows to be redrawn.
 */
package com.obneren.hairstylesformenpro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obneren.hairstylesformenpro.R;

public class ColorAdapter extends RecyclerView.Adapter {

    int lastPosition = 0;
    /**
     * Item 0 starts selected; with an empty array no row shows the mark.
     */
    int selectedPosition = 0;
    private int[] colors;
    //when true, the values are drawable resources instead of colors
    private boolean useResourceBackground = false;

    public ColorAdapter(Context context, int[] colors, boolean useResourceBackground) {
        this.colors = colors;
        this.useResourceBackground = useResourceBackground;
    }

    //number of items
    @Override
    public int getItemCount() {
        return colors.length;
    }

    //creates the view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createColorViewHolder(viewGroup, i);
    }

    //binds the item at the position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because every holder comes from createColorViewHolder.
        bindColorViewHolder((ColorViewHolder) viewHolder, i);
    }

    public void bindColorViewHolder(final ColorViewHolder viewHolder, final int position) {
        if (!useResourceBackground) {
            viewHolder.colorView.paint.setColor(colors[position]);
        } else {
            // Fully transparent paint lets the background drawable show through the circle.
            viewHolder.colorView.paint.setColor(Color.parseColor("#00ffffff"));
            viewHolder.colorView.setBackgroundResource(colors[position]);
        }
        // Changing the paint alone does not redraw the view, so invalidate is needed.
        viewHolder.colorView.invalidate();

        if (position == selectedPosition) {
            viewHolder.selectionView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectionView.setVisibility(View.GONE);
        }
        // A new listener captures this bind's position, so a recycled row always reports the
        // position it was last bound to.
        viewHolder.rootView.setOnClickListener(new ColorClickListener(this, position));
    }

    public ColorViewHolder createColorViewHolder(ViewGroup viewGroup, int i) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.circle_imageview, null);
        return new ColorViewHolder(layout);
    }

}
