/*
 * Checks BitmapLoader.loadScaledBitmap on JPEGs written by writePhoto, whose left half is red and
 * right half is blue. Because the halves differ, a pixel shows both how the image was scaled and
 * which way it was turned. One test covers fitting inside the given size while keeping the aspect
 * ratio, and turning the image upright by its EXIF orientation. The other covers a file that
 * decodes to no image.
 */
package com.obneren.hairstylesformenpro.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    /** A 400x200 JPEG, red on its left half and blue on its right. */
    private static String writePhoto(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to the right half lets drawColor paint only x 200..400 blue, leaving the left
        // half red.
        canvas.clipRect(200, 0, 400, 200);
        canvas.drawColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    @Test
    public void fitsThePhotoInsideTheSizeAndTurnsItByItsExifOrientation() throws Exception {
        Bitmap fitted = new BitmapLoader().loadScaledBitmap(writePhoto("flat.jpg"), 100);
        // Fitting 400x200 inside 100 scales both sides by 0.25, giving 100x50. The colour checks
        // allow 30 for JPEG loss.
        assertEquals(100, fitted.getWidth());
        assertEquals(50, fitted.getHeight());
        assertEquals(255, Color.red(fitted.getPixel(10, 25)), 30);
        assertEquals(255, Color.blue(fitted.getPixel(90, 25)), 30);

        String turned = writePhoto("turned.jpg");
        ExifInterface exif = new ExifInterface(turned);
        // With a 90-degree orientation the loader turns the image clockwise. The 100x50 result
        // becomes 50x100, and the left red half ends up on top while the blue half goes to the
        // bottom.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap upright = new BitmapLoader().loadScaledBitmap(turned, 100);
        assertEquals(50, upright.getWidth());
        assertEquals(100, upright.getHeight());
        assertEquals(255, Color.red(upright.getPixel(25, 10)), 30);
        assertEquals(255, Color.blue(upright.getPixel(25, 90)), 30);
    }

    @Test
    public void aFileThatDoesNotDecodeGivesNoBitmap() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), new byte[] {1, 2, 3, 4});
        // Four bytes that are no image give null rather than an exception.
        assertNull(new BitmapLoader().loadScaledBitmap(broken.getPath(), 100));
    }
}
