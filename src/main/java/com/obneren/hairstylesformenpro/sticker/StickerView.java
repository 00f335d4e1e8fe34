package com.obneren.hairstylesformenpro.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obneren.hairstylesformenpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 Class to draw & manipulate the sticker in the screen
 */
public class StickerView extends ImageView{
    //draw bitmap & sticker images
    private Paint bitmapPaint;
    /**
     * Black at alpha 160, used for the frame around the selected sticker.
     */
    private Paint borderPaint;

    //matrix used to fit a sticker to the view
    private Matrix fitMatrix;
    //transformation shared by all the stickers
    private Matrix stickerMatrix = new Matrix();

    //matrix saved when the touch starts
    private Matrix savedMatrix;
    //work in progess matrix
    private Matrix workMatrix;

    /**
     * Kept in draw order: later stickers paint on top, and hit tests scan from the end.
     */
    private List<Sticker> stickers = new ArrayList<>();
    //currently selected sticker
    private Sticker currentSticker;
    //initial clicked point when touch occurs
    private float downX;
    private float downY;

    /**
     * Chosen on ACTION_DOWN or ACTION_POINTER_DOWN, read on ACTION_MOVE and ACTION_UP, and reset
     * to NONE when a finger lifts.
     */
    private TouchMode touchMode = TouchMode.NONE;

    //the pivot point for scaling and rotating
    private android.graphics.PointF midPoint;
    private float initialDistance, initialAngle; //initial distance and angle of the gesture
    private Bitmap closeIcon;        //icon to be used to delete a sticker
    private Bitmap scaleIcon;        //icon to be used to modify sticker size - similar to zoom
    private BitmapSticker closeIconSticker, scaleIconSticker;
    /**
     * init() overwrites both radii with the icon bitmap widths.
     */
    private float closeIconRadius = 30f;
    private float scaleIconRadius = 30f;
    /**
     * Extra pixels added to the icon hit radius.
     */
    private float iconTouchPadding = 2f;


    public StickerView(final Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pContext);
    }

    public StickerView(Context pContext, final AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
    }

    /**
     * The constructor when the {@link StickerView} will be instantiated with a given matrix for the stickers
     */
    public StickerView(Context context, Matrix stickerMatrix) {
        this(context, null, 0);
        // Runs after init(). The caller's matrix becomes the shared transform itself, so later
        // gestures write into that same object.
        this.stickerMatrix = stickerMatrix;
    }

    /**
     * Euclidean distance from (x0, y0) to (x1, y1). For example, (0, 0) to (3, 4) gives 5.
     */
    private float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
    }

    /**
     * Needs at least two pointers. Returns the average of pointers 0 and 1.
     */
    private android.graphics.PointF midPoint(MotionEvent pEvent) {
        float x = (pEvent.getX(0) + pEvent.getX(1)) / 2;
        float y = (pEvent.getY(0) + pEvent.getY(1)) / 2;
        return new android.graphics.PointF(x, y);
    }

    //initialize the components
    private void init(Context context){
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setAlpha(160);

        fitMatrix = new Matrix();
        savedMatrix = new Matrix();
        workMatrix = new Matrix();

        closeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.close);
        // The hit radius is the full icon width, not half. A 48 px wide icon with 2 px padding
        // reacts within 50 px of the corner.
        closeIconRadius = closeIcon.getWidth();
        closeIconSticker = new BitmapSticker(closeIcon, new Matrix());

        scaleIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.scale);
        scaleIconRadius = scaleIcon.getWidth();
        scaleIconSticker = new BitmapSticker(scaleIcon, new Matrix());
    }

    private boolean isPointInSticker(Sticker pSticker, float pX, float pY){
        return pSticker.getMappedBounds().contains(pX, pY);
    }

    /**
     * Degrees of the vector from the touch point to (pX, pY), in the range -180 to 180. For
     * example, (10, 0) seen from (0, 0) gives 0, and (0, 10) gives 90.
     */
    private float angle(float pX, float pY, float pTouchX, float pTouchY) {
        return (float) Math.toDegrees(Math.atan2(pY - pTouchY, pX - pTouchX));
    }

    /**
     * Angle of the vector from pointer 1 to pointer 0, in degrees. Needs two pointers.
     */
    private float fingerAngle(MotionEvent pTouchEvent) {
        double delta_x = (pTouchEvent.getX(0) - pTouchEvent.getX(1));
        double delta_y = (pTouchEvent.getY(0) - pTouchEvent.getY(1));
        double radians = Math.atan2(delta_y, delta_x);

        return (float) Math.toDegrees(radians);
    }

    /**
     * Tests the axis-aligned box around the transformed sticker. On a rotated sticker, the corners
     * outside the image still count as hits.
     */
    private boolean isStickerAtDown(Sticker sticker){
        return sticker.getMappedBounds().contains(downX, downY);
    }

    private float fingerDistance(MotionEvent pTouchEvent) {
        float x = pTouchEvent.getX(0) - pTouchEvent.getX(1);
        float y = pTouchEvent.getY(0) - pTouchEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Obtain the center of the current sticker on the screen
     * @return the center
     */
    private android.graphics.PointF getStickerCenter(){
        // Throws NullPointerException when no sticker is selected. The ACTION_DOWN code catches
        // this.
        return currentSticker.getMappedCenter();
    }

    /**
     * Fit the sticker to the current view
     */
    private void fitStickerToView(Sticker sticker){
        if(sticker != null){
            if(fitMatrix != null){
                fitMatrix.reset();
            }
            // Centers the sticker, then scales it to half the fit of the shorter view side. For a
            // 1000x2000 view and a 200x100 sticker: shift 400,950, scale 5/2 = 2.5 about 500,1000,
            // giving a centered 500x250 sticker.
            float dx = (getWidth() - sticker.getWidth())/2;
            float dy = (getHeight() - sticker.getHeight())/2;
            fitMatrix.postTranslate(dx, dy);

            //determine the scaling level on the most minimum size
            float scale;
            if(getWidth() < getHeight()){
                scale = (float)getWidth()/sticker.getWidth();
            }else{
                scale = (float)getHeight()/sticker.getHeight();
            }
            fitMatrix.postScale(scale/2, scale/2, getWidth()/2, getHeight()/2);
            sticker.getTransform().reset();
            //important, copy the matrix from fitmatrix
            sticker.getTransform().set(fitMatrix);

            invalidate();
        }
    }

    /**
     * Scans from the last sticker, so the topmost one under the touch wins. Returns null when no
     * sticker is hit, and ACTION_DOWN then clears the selection.
     */
    private Sticker findStickerAtDown(){
        for(int i = stickers.size()-1; i >= 0; i--){
            if(isStickerAtDown(stickers.get(i))){
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Compares squared distances, so no square root is needed. The icon center is the position set
     * by the last onDraw with a selected sticker.
     */
    private boolean isOverScaleIcon(){
        float dx = scaleIconSticker.getPositionX() - downX;
        float dxSquared = dx * dx;
        float dy = scaleIconSticker.getPositionY() - downY;
        float dySquared = dy * dy;
        return (dxSquared + dySquared) <= ((scaleIconRadius + iconTouchPadding) * (scaleIconRadius + iconTouchPadding));
    }

    private boolean isOverCloseIcon(){
        //for the close icon
        float dxCloseIcon = closeIconSticker.getPositionX() - downX;
        float dxSquared = dxCloseIcon * dxCloseIcon;
        float dyCloseIcon = closeIconSticker.getPositionY() - downY;
        float dySquared = dyCloseIcon * dyCloseIcon;
        return (dxSquared + dySquared) <= ((closeIconRadius + iconTouchPadding) * (closeIconRadius + iconTouchPadding));
    }

    public void deselect(){
        this.currentSticker = null;
        invalidate();
    }

    public void addSticker(Bitmap bitmap){
        // The new sticker becomes the selected one. onDraw replaces its identity matrix with
        // stickerMatrix.
        Sticker sticker = currentSticker = new BitmapSticker(bitmap, new Matrix());
        stickers.add(sticker);

        invalidate();
    }

    /**
     * Return the mapped corners of the given sticker
     * @return float[] of the points,
     * | 0| 1| | 2| 3|
     * | 4| 5| | 6| 7|
     * x,y for top-left, x,y for top-right, x,y for bottom-left, and x,y for bottom-right
     */
    public float[] getStickerPoints(Sticker sticker) {
        // With no sticker, the result is eight zeros, so callers can still index it.
        if (sticker == null) {
            return new float[8];
        }
        return sticker.getMappedCorners();
    }

    public Matrix getStickerMatrix(){
        return stickerMatrix;
    }

    @Override
    protected void onDraw(final Canvas pCanvas) {
        super.onDraw(pCanvas);
        //draw all the sticker in the canvas
        for(int i = 0; i < stickers.size(); i++){
            final Sticker sticker = stickers.get(i);
            if(sticker != null){
                //sync with the main stickerMatrix
                sticker.getTransform().set(stickerMatrix);
                sticker.draw(pCanvas, bitmapPaint);
            }
        }
        //get the points on the main current stickers, for the purpose of the draw of the border
        if(currentSticker != null){
            /**
             * draw border for the current sticker
             */
            final float points[] = getStickerPoints(currentSticker);

            final float cX = points[0];
            final float cY = points[1];

            final float x1 = points[2];
            final float y1 = points[3];

            final float x2 = points[4];
            final float y2 = points[5];

            final float x3 = points[6];
            final float y3 = points[7];

            // Four edges from the mapped corners: top, left, right, bottom. This stays a correct
            // quad under rotation.
            pCanvas.drawLine(cX, cY, x1, y1, borderPaint);
            pCanvas.drawLine(cX, cY, x2, y2, borderPaint);
            pCanvas.drawLine(x1, y1, x3, y3, borderPaint);
            pCanvas.drawLine(x2, y2, x3, y3, borderPaint);

            /**
             * draw the icons for the sticker
             */
            final float rotation = angle(x2, y2, x3, y3);

            // These positions are the icon centers that isOverCloseIcon and isOverScaleIcon test
            // against: close at top-left, scale at bottom-right.
            this.closeIconSticker.setPositionX(cX);
            this.closeIconSticker.setPositionY(cY);

            this.scaleIconSticker.setPositionX(x3);
            this.scaleIconSticker.setPositionY(y3);

            Matrix rotationMatrixClose = closeIconSticker.getMatrix();
            rotationMatrixClose.reset();
            // The icon rotates about its own center, and the translation then puts that center on
            // the corner.
            rotationMatrixClose.postRotate(rotation, closeIcon.getWidth() / 2, closeIcon.getHeight() / 2);
            rotationMatrixClose.postTranslate(cX - (closeIcon.getWidth() / 2), cY - (closeIcon.getHeight() / 2));
            pCanvas.drawBitmap(closeIcon, rotationMatrixClose, new Paint());

            Matrix rotationMatrixScale = scaleIconSticker.getMatrix();
            rotationMatrixScale.reset();
            rotationMatrixScale.postRotate(rotation, scaleIcon.getWidth() / 2, scaleIcon.getHeight() / 2);
            rotationMatrixScale.postTranslate(x3 - (scaleIcon.getWidth() / 2), y3 - (scaleIcon.getHeight() / 2));
            pCanvas.drawBitmap(scaleIcon, rotationMatrixScale, new Paint());
            /* end drawing icons */
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //for every recreating the screen size, the matrix will always be fit to view
        for(int i = 0; i < stickers.size(); i++){
            final Sticker sticker = stickers.get(i);
            if(sticker != null){
                fitStickerToView(sticker);
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent pEvent) {
        switch (MotionEventCompat.getActionMasked(pEvent)) {
            //if user first touch
            case MotionEvent.ACTION_DOWN: {
                //keep track the touch position
                downX = pEvent.getX();
                downY = pEvent.getY();

                //default mode is dragging
                touchMode = TouchMode.DRAG;

                /**
                 * check the touch mode
                 */
                if(isOverCloseIcon()){
                    touchMode = TouchMode.DELETE;
                }else

                if (isOverScaleIcon()) {
                    /* at the moment, only scale and rotate */
                    touchMode = TouchMode.ZOOM_WITH_ICON;

                    try{
                        // The pivot is the sticker center on screen. With no selected sticker, the
                        // touch point becomes the pivot instead.
                        midPoint = getStickerCenter();
                    }catch(Exception e){
                        //situation when the sticker center is not valid, we use the click event to determine which point needs to be set
                        midPoint = new android.graphics.PointF(new Point((int)downX, (int)downY));
                    }
                    //starting distance and angle to the pivot
                    initialDistance = distance(midPoint.x, midPoint.y, downX, downY);
                    initialAngle = angle(midPoint.x, midPoint.y, downX, downY);
                }else{
                    currentSticker = findStickerAtDown();
                }

                //remember the matrix at the start of the gesture
                if(currentSticker != null){
                    // Snapshot of the transform at touch start. MOVE rebuilds from it plus the
                    // total change, so rounding does not accumulate.
                    savedMatrix.set(currentSticker.getTransform());
                }

                invalidate();
            }
            break;
            //for multitouch zoom
            case MotionEvent.ACTION_POINTER_DOWN: {
                //get the starter point
                initialDistance = fingerDistance(pEvent);
                initialAngle = fingerAngle(pEvent);
                midPoint = midPoint(pEvent);
                // Two-finger mode needs the second finger inside the selected sticker and the
                // first touch off the close icon. Otherwise the mode stays as set on ACTION_DOWN.
                if(currentSticker != null && isPointInSticker(currentSticker, pEvent.getX(1), pEvent.getY(1)) && !isOverCloseIcon()){
                    touchMode = TouchMode.ZOOM_WITH_TWO_FINGER;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                switch (touchMode){
                    case DRAG: {
                        /* in case of no such special mode, the only mode is dragging the screen and move the sticker around */
                        if(currentSticker != null){
                            workMatrix.set(savedMatrix);
                            // Offset since the first touch, not since the last move.
                            workMatrix.postTranslate(pEvent.getX() - downX, pEvent.getY() - downY);
                            currentSticker.getMatrix().set(workMatrix);
                            stickerMatrix.reset();
                            // The result goes into the shared matrix, which onDraw copies into
                            // every sticker.
                            stickerMatrix.set(workMatrix);
                            invalidate();
                        }
                        break;
                    }
                    case ZOOM_WITH_TWO_FINGER: {
                        /* we use this mode to zoom the current sticker on the screen with 2 finger pinch */
                        if(currentSticker != null){
                            float newDistance = fingerDistance(pEvent);
                            float newAngle = fingerAngle(pEvent);

                            workMatrix.set(savedMatrix);
                            // The scale is the ratio of finger distances, so a spread from 200 px
                            // to 300 px gives 1.5. Scaling and rotation use the midpoint fixed at
                            // pointer down.
                            workMatrix.postScale(newDistance / initialDistance,
                                    newDistance / initialDistance,
                                    midPoint.x, midPoint.y);
                            workMatrix.postRotate(newAngle - initialAngle, midPoint.x, midPoint.y);
                            currentSticker.getMatrix().set(workMatrix);
                            stickerMatrix.reset();
                            stickerMatrix.set(workMatrix);
                            invalidate();
                        }
                        break;
                    }
                    case ZOOM_WITH_ICON: {
                        /* we use this mode for modifying the sticker using the icon */
                        if(currentSticker != null){
                            // Distance and angle are measured from the sticker center. Dragging
                            // the icon from 100 px away to 150 px away gives 1.5.
                            float newDistance = distance(midPoint.x, midPoint.y, pEvent.getX(), pEvent.getY());
                            float newAngle = angle(midPoint.x, midPoint.y, pEvent.getX(), pEvent.getY());

                            workMatrix.set(savedMatrix);
                            workMatrix.postScale(newDistance / initialDistance,
                                    newDistance / initialDistance,
                                    midPoint.x, midPoint.y);
                            workMatrix.postRotate(newAngle - initialAngle, midPoint.x, midPoint.y);

                            currentSticker.getMatrix().reset();
                            currentSticker.getMatrix().set(workMatrix);
                            //move it to the shared matrix
                            stickerMatrix.reset();
                            stickerMatrix.set(workMatrix);
                            invalidate();
                        }
                        break;
                    }
                    default: break;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                switch (touchMode){
                    // Deletion happens on release, not on touch down.
                    case DELETE: {
                        //the close icon was touched, remove the current sticker
                        if(currentSticker != null){
                            // The sticker leaves the list before its bitmap is recycled, so onDraw
                            // never draws a released sticker.
                            stickers.remove(currentSticker);
                            currentSticker.release();
                            currentSticker = null;
                            invalidate();
                        }
                        break;
                    }
                    default: break;
                }
                touchMode = TouchMode.NONE;
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Any lifted finger ends the gesture. The remaining finger does nothing until a
                // new ACTION_DOWN.
                touchMode = TouchMode.NONE;
            }
            break;
            default: break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
