/*
 * Handles a tap on an accessories list item by swapping the StickerView in stickersContainer for a
 * new one built from the old view's matrix. In pattern mode, the tapped drawable becomes both the
 * new snapshot and the sticker. Otherwise, the tap picks a colour from AppConstants.colorPalette
 * and adds a tinted copy of the current snapshot. All state is read and written directly on the
 * AccessoriesActivity fields.
 */
package com.obneren.hairstylesformenpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.obneren.hairstylesformenpro.sticker.StickerView;
import com.obneren.hairstylesformenpro.utils.AppConstants;

class AccessoriesStickerListener implements com.obneren.hairstylesformenpro.utils.OnItemClickListener {

    final AccessoriesActivity activity;

    AccessoriesStickerListener(AccessoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.stickerMatrix = activity.stickerView.getStickerMatrix();
        activity.stickersContainer.removeView(activity.stickerView);
        activity.stickerView = new StickerView(activity.context, activity.stickerMatrix);
        if(activity.patternMode){
            if(activity.hairMode)
                activity.patternSelected = true;
            else
                activity.patternSelected = false;
            // This is the only place here that sets snapshot, which the colour branch below tints.
            activity.snapshot = activity.drawableToBitmap(activity.getResources().getDrawable(activity.stickerIds[position]));
            activity.stickerView.addSticker(activity.snapshot);
            activity.deselectStickers();
        }
        else{
            Bitmap resultBitmap = Bitmap.createBitmap(activity.snapshot, 0, 0, activity.snapshot.getWidth(), activity.snapshot.getHeight());
            Paint paint = new Paint();

            // LightingColorFilter multiplies each channel by the palette colour's channel over
            // 255, then adds 1 to blue only. For example, a red of 200 under a palette red of 128
            // becomes about 100.
            ColorFilter filter = new LightingColorFilter(AppConstants.colorPalette[position], 1);

            paint.setColorFilter(filter);
            Canvas canvas = new Canvas(resultBitmap);

            canvas.drawBitmap(resultBitmap, 0, 0, paint);
            // resultBitmap is the tinted image
            activity.stickerView.addSticker(resultBitmap);
        }
        activity.stickersContainer.addView(activity.stickerView);
    }
}
