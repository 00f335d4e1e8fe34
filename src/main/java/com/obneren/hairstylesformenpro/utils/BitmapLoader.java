/*
 * Decodes an image file into a bitmap whose longer edge is fitted to a given size and which is
 * turned to match the file's EXIF orientation. loadScaledBitmap runs the steps in a fixed order:
 * it stores maxSize, reads the rotation, computes targetWidth and targetHeight, and then decodes.
 * decodeScaledBitmap reads those fields, so calling it before them gives wrong sizes. The last
 * result is kept in bitmap.
 */
package com.obneren.hairstylesformenpro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;

public class BitmapLoader {
    private Bitmap bitmap = null;
    private int maxSize;
    private float rotation;
    private int targetWidth, targetHeight;

    /**
     * Maps only the 90, 180 and 270 orientation tags to degrees. Flips, any other tag and an
     * unreadable file all give 0.
     */
    private float readExifRotation(String filepath) {
        float degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: degree = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degree = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degree = 270; break;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    private void computeTargetSize(String filepath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filepath, opts);
        // Fits the longer side to maxSize and keeps the aspect ratio. For example, 4000x3000 with
        // maxSize 1024 gives aspect 1.333 and so 1024x768. A square image takes the else branch
        // and gets maxSize on both sides.
        float aspect = (float)opts.outWidth/opts.outHeight;
        float targetWidth, targetHeight;
        if (aspect > 1.0f) {
            targetWidth = maxSize;
            targetHeight = targetWidth/aspect;
        }
        else {
            targetHeight = maxSize;
            targetWidth = targetHeight*aspect;
        }
        this.targetWidth = (int)targetWidth;
        this.targetHeight = (int)targetHeight;
    }

    private Bitmap decodeScaledBitmap(String filepath) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(filepath);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            final int targetWidth = this.targetWidth;
            final int targetHeight = this.targetHeight;
            // double the sample size while half the width still exceeds the target width
            while (true) {
                // Trace for width 4000 and target 1024: half of 4000 is 2000, which exceeds 1024,
                // so scale becomes 2. Half of 2000 is 1000, which does not, so decoding uses
                // sample size 2 at about 2000x1500.
                if (width_tmp/2 <= targetWidth) break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inJustDecodeBounds = false;
            o2.inDither = false;
            o2.inSampleSize = scale;
            o2.inScaled = false;
            o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            in = new FileInputStream(filepath);
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            // A file that does not decode gives no bitmap, as a missing file does.
            if (b == null) return null;
            // The matrix finishes the fit, with 1024/2000 and 768/1500 both giving 0.512. Rotation
            // is applied after scaling to the unrotated targets, so a 90 or 270 degree file comes
            // out as 768x1024.
            float scaleWidth = targetWidth/(float)width_tmp;
            float scaleHeight = targetHeight/(float)height_tmp;
            Matrix mat = new Matrix();
            mat.postScale(scaleWidth, scaleHeight);
            mat.postRotate(rotation);
            return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), mat, true);
        }
        catch (IOException e) {
            // A missing or unreadable file yields null instead of an exception.
            return null;
        }
    }

    public Bitmap loadScaledBitmap(String filepath, int maxSize) {
        this.maxSize = maxSize;
        rotation = readExifRotation(filepath);
        computeTargetSize(filepath);
        bitmap = decodeScaledBitmap(filepath);
        return bitmap;
    }
}
