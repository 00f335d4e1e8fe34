package com.obneren.hairstylesformenpro.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A Sticker drawn from a Bitmap. positionX and positionY are separate from the matrix, and
 * StickerView uses them as icon centers for hit tests.
 */
public class BitmapSticker extends Sticker{

    //the image of sticker
    private Bitmap bitmap;

    //the position of the sticker on the screen
    private float positionX;
    private float positionY;

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY(){
        return positionY;
    }

    public void setPositionX(float x){
        this.positionX = x;
    }

    public void setPositionY(float y){
        this.positionY = y;
    }

    /**
     * Creates a sticker drawing the given image with the given matrix.
     */
    public BitmapSticker(final Bitmap image, Matrix matrix) {
        this.bitmap = image;
        // The matrix object is kept as given, not copied.
        this.matrix = matrix;
    }

    @Override
    public void draw(final Canvas canvas, final Paint paint) {
        // Once released or recycled, the sticker draws nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            //draw bitmap using the transformation matrix
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public int getWidth() {
        // After release() the bitmap is null, so the size getters throw.
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void release() {
        super.release();
        if (bitmap != null) {
            // Frees the pixel memory now. The sticker cannot be drawn or measured afterwards.
            bitmap.recycle();
            bitmap = null;
        }
    }
}
