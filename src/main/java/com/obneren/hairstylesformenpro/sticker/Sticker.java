package com.obneren.hairstylesformenpro.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Base sticker. The matrix maps local coordinates (0..width, 0..height) to view coordinates.
 * getMatrix and getTransform return the same object.
 */
public abstract class Sticker {

    //matrix to perform the composite animation
    protected Matrix matrix;

    /* ******* methods implementation *******  */

    public abstract void draw(Canvas pCanvas, Paint paint);

    /**
     * Get the width of the drawable sticker
     */
    public abstract int getWidth();

    /**
     * Get the height of the drawable sticker
     */
    public abstract int getHeight();

    /**
     * Recycle the garbage
     */
    public void release(){
        // After this the matrix is null, so every mapped getter throws NullPointerException.
        if (matrix != null) {
            matrix.reset();
            matrix = null;
        }
    }

    /**
     * get the mapped matrix of drawable
     * @return the matrix of the drawable
     */
    public Matrix getMatrix(){
        return matrix;
    }

    /**
     * Get the set of points from the sticker,
     *  used to show the bounding box for drawing the UI frame bounding box
     * | 0| 1| | 2| 3|
     * | 4| 5| | 6| 7|
     * x,y for top-left, x,y for top-right, x,y for bottom-left, and x,y for bottom-right
     * @return float array of 8 (point x,y) corner of the matrix
     */
    public float[] getMappedCorners(){
        float[] points = new float[8];
        // Example: a matrix translated by (10, 20) with a 100x50 sticker gives 10,20, 110,20,
        // 10,70, 110,70.
        matrix.mapPoints(points, getCornerPoints());
        return points;
    }

    public RectF getMappedBounds(){
        final RectF rectF = new RectF();
        // mapRect gives the axis-aligned bounds of the transformed rectangle. Under rotation these
        // are larger than the sticker.
        matrix.mapRect(rectF, getBounds());
        return rectF;
    }

    public float[] getCornerPoints(){
        // Order is top-left, top-right, bottom-left, bottom-right, matching getMappedCorners.
        float[] points = new float[8];
        points[0] = 0;
        points[1] = 0;
        points[2] = getWidth();
        points[3] = 0;
        points[4] = 0;
        points[5] = getHeight();
        points[6] = getWidth();
        points[7] = getHeight();
        return points;
    }

    /**
     * the bounding rect of the sticker
     */
    private RectF getBounds(){
        return new RectF(0,0,getWidth(), getHeight());
    }

    /**
     * the current transformation the screen
     */
    public Matrix getTransform(){
        return matrix;
    }

    /**
     * the central point of the sticker
     * @return PointF
     */
    public PointF getCenter(){
        // Float division: a width of 5 gives a center x of 2.5.
        return new PointF(getWidth()/2f, getHeight()/2f);
    }

    /**
     * Obtain the center of the sticker mapped with the matrix
     */
    public PointF getMappedCenter(){
        float[] arr = new float[2];
        PointF pointF = new PointF();
        PointF center = getCenter();
        // Maps the unrounded local center through the current matrix into view coordinates.
        matrix.mapPoints(arr, new float[]{center.x, center.y});
        pointF.x = arr[0];
        pointF.y = arr[1];
        return pointF;
    }
}
