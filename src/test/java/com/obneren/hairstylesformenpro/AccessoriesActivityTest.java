/*
 * Drives the sticker editor through Robolectric the way a user would and checks the outcome by
 * reading pixels. Each test starts from openOnAPhoto, which writes a flat-coloured 640x480 PNG,
 * opens the activity on it, and keeps the activity and its stickersView in fields that every
 * helper reads. click and tapItem press controls and list items, and touch builds single- or
 * multi-finger events for any view. frame renders stickersView to a bitmap, so a single pixel
 * shows whether a sticker, its frame or the bare photo is there. A tab has to be clicked before
 * tapItem, because the tab decides what the panel's list holds.
 */
package com.obneren.hairstylesformenpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obneren.hairstylesformenpro.utils.AppConstants;
import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor on a 640x480 photo, which it fits to the 320 px wide screen. A sticker starts at a
 * quarter of its size with its corner at the centre (160, 120): the goggles cover
 * (160..280, 120..168).
 */
@RunWith(RobolectricTestRunner.class)
public class AccessoriesActivityTest {
    /**
     * This is the colour writeImage fills every test photo with. PNG is lossless, and scaling a
     * flat colour keeps it flat, so any pixel that no sticker covers must equal it exactly.
     */
    private static final int PHOTO = Color.rgb(200, 60, 60);
    private AccessoriesActivity activity;
    private View photo;

    /**
     * setup() takes the activity through create, start and resume, so its views are laid out and
     * measured by the time a test reads them.
     */
    private static AccessoriesActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessoriesActivity.class)
                .putExtra("imagePath", path);
        return Robolectric.buildActivity(AccessoriesActivity.class, intent).setup().get();
    }

    @Before
    public void openOnAPhoto() throws Exception {
        // Each test writes its photo into the application's cache directory and opens a new
        // activity on it, so no sticker or selection carries over from an earlier test.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        activity = open(LaunchActivityTest.writeImage(file, Bitmap.CompressFormat.PNG, 640, 480).getPath());
        photo = activity.findViewById(R.id.stickersView);
    }

    /**
     * Idling 20 ms lets posted work that is due within that time run, so a test can read the
     * result straight after the click.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /**
     * Each x,y pair becomes one pointer, with ids 0, 1 and so on. For example, (150, 124, 190,
     * 124) gives pointer 0 at (150, 124) and pointer 1 at (190, 124). An odd trailing value is
     * dropped by the integer division. After dispatching, it draws a frame, as the screen would
     * after each event.
     */
    private void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(0, 20, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.stickersRecyclerView);
    }

    /** Taps the item at a position of the panel's list, as a finger would. */
    private View tapItem(int position) {
        // getLeft and getTop are relative to the list, so the item's centre is already in the
        // coordinates the list's own touch events use.
        View item = list().getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        touch(list(), MotionEvent.ACTION_DOWN, x, y);
        touch(list(), MotionEvent.ACTION_UP, x, y);
        // Idling 500 ms lets the tap's click handling and any rebinding of the list finish before
        // anything is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        frame();
        // The view is looked up again because the adapter may have bound a different view to that
        // position after the tap.
        return list().getLayoutManager().findViewByPosition(position);
    }

    /** Draws the photo with its stickers, as the screen's next frame does. */
    private Bitmap frame() {
        // Pixel coordinates in the returned bitmap are stickersView's own coordinates. Those are
        // the numbers the tests use with touch on activity.stickerView.
        Bitmap screen = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(screen));
        return screen;
    }

    private Bitmap shownPhoto() {
        // This is the bitmap inside the source image view. It shows the fitted size and, after a
        // save, the stickers drawn into it.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.sourceImageView)).getDrawable()).getBitmap();
    }

    private static boolean isGoggle(int color) {
        // The sticker art is matched by a colour range rather than an exact value. PHOTO, with red
        // 200 and blue 60, fails this test.
        return Color.blue(color) > 150 && Color.red(color) < 100;
    }

    private static boolean isCloseIcon(int color) {
        // PHOTO's red of 200 is not above 200, so a bare photo pixel never passes this test.
        return Color.red(color) > 200 && Color.green(color) < 100 && Color.blue(color) < 100;
    }

    @Test
    public void showsThePhotoFittedToTheScreenWidth() {
        // The scale is 320 / 640 = 0.5, so 640x480 becomes 320x240, and stickersView takes the
        // same size.
        assertEquals(320, shownPhoto().getWidth());
        assertEquals(240, shownPhoto().getHeight());
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
        assertEquals(PHOTO, frame().getPixel(160, 120));
    }

    @Test
    public void aPathThatDoesNotLoadClosesTheScreen() {
        // A path to a file that was never written cannot be decoded, so the activity shows a toast
        // and finishes instead of opening the editor.
        AccessoriesActivity broken = open(new File(activity.getCacheDir(), "missing.jpg").getPath());
        assertEquals("unsupported image file", ShadowToast.getTextOfLatestToast());
        assertTrue(broken.isFinishing());
    }

    @Test
    public void tabsFillThePanelWithTheirSet() {
        int active = activity.getResources().getColor(R.color.drawable_active);
        click(R.id.hairLayout);
        assertEquals("Hair", ((TextView) activity.findViewById(R.id.txt_Accessories)).getText().toString());
        // The tabs fill the list with 17 hair items, 22 for crownLayout (labelled "Beard") and 16
        // goggles.
        assertEquals(17, list().getAdapter().getItemCount());
        assertEquals(AppConstants.hairImages, activity.stickerIds);
        assertEquals(active, ((TextView) activity.findViewById(R.id.txt_hair)).getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ColorPatternLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.stickersLayout).getVisibility());

        click(R.id.crownLayout);
        assertEquals("Beard", ((TextView) activity.findViewById(R.id.txt_Accessories)).getText().toString());
        assertEquals(22, list().getAdapter().getItemCount());
        assertEquals(AppConstants.beardImages, activity.stickerIds);
        assertEquals(active, ((TextView) activity.findViewById(R.id.txt_crown)).getCurrentTextColor());
        // Only one tab is marked at a time: choosing crownLayout takes the active colour off the
        // hair label.
        assertFalse(active == ((TextView) activity.findViewById(R.id.txt_hair)).getCurrentTextColor());
        assertEquals(View.GONE, activity.findViewById(R.id.ColorPatternLayout).getVisibility());

        click(R.id.gogglesLayout);
        assertEquals("Goggles", ((TextView) activity.findViewById(R.id.txt_Accessories)).getText().toString());
        assertEquals(16, list().getAdapter().getItemCount());

        // Expanding swaps the tab row (bottomLayout) for the sticker panel (stickersLayout).
        click(R.id.expandLayout);
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickersLayout).getVisibility());
    }

    @Test
    public void aTappedStickerGoesOnThePhotoAndIsMarked() {
        click(R.id.gogglesLayout);
        View item = tapItem(2);
        assertEquals(View.VISIBLE, item.findViewById(R.id.galleryImageSelection).getVisibility());
        assertEquals(View.GONE, list().getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.galleryImageSelection).getVisibility());
        // (220, 144) is the centre of the goggles' box, (160 + 280) / 2 by (120 + 168) / 2. (100,
        // 54) lies outside the box, so it still shows the bare photo.
        assertTrue(isGoggle(frame().getPixel(220, 144)));
        assertEquals(PHOTO, frame().getPixel(100, 54));
    }

    @Test
    public void aColourTintsTheHairPatternOnly() {
        click(R.id.hairLayout);
        click(R.id.HairColorLayout);
        // Asking for a colour before any hair pattern is placed gives only a toast, and the list
        // keeps its 17 patterns.
        assertEquals("select hair pattern first", ShadowToast.getTextOfLatestToast());
        assertEquals(17, list().getAdapter().getItemCount());

        tapItem(0);
        int hair = frame().getPixel(240, 150);
        click(R.id.HairColorLayout);
        assertEquals(AppConstants.colorPalette.length, list().getAdapter().getItemCount());
        View colour = tapItem(5);
        assertEquals(View.VISIBLE, colour.findViewById(R.id.imageSelection).getVisibility());
        int palette = AppConstants.colorPalette[5];
        int tinted = frame().getPixel(240, 150);
        // The tint multiplies each channel and allows a tolerance of 2. For example, a hair red of
        // 100 with a palette red of 128 expects 100 * 128 / 255 + 1 = 51, so 49 to 53 passes.
        assertEquals(Color.red(hair) * Color.red(palette) / 255 + 1, Color.red(tinted), 2);
        assertEquals(Color.green(hair) * Color.green(palette) / 255 + 1, Color.green(tinted), 2);
        assertEquals(Color.blue(hair) * Color.blue(palette) / 255 + 1, Color.blue(tinted), 2);

        // Switching back to patterns refills the list with the 17 hair items.
        click(R.id.HairPatternLayout);
        assertEquals(17, list().getAdapter().getItemCount());
    }

    @Test
    public void aStickerIsDraggedScaledAndDeleted() {
        click(R.id.gogglesLayout);
        tapItem(0);
        View stickers = activity.stickerView;
        // A drag from the centre (220, 144) to (170, 124) moves the sticker by (-50, -20), from
        // (160..280, 120..168) to (110..230, 100..148). (170, 124) is then its centre and (250,
        // 160) is bare photo.
        touch(stickers, MotionEvent.ACTION_DOWN, 220, 144);
        touch(stickers, MotionEvent.ACTION_MOVE, 170, 124);
        touch(stickers, MotionEvent.ACTION_UP, 170, 124);
        assertTrue(isGoggle(frame().getPixel(170, 124)));
        assertEquals(PHOTO, frame().getPixel(250, 160));

        // Two fingers spread from 40 to 80 px apart double it about their midpoint (170, 124).
        touch(stickers, MotionEvent.ACTION_DOWN, 150, 124);
        // The second finger is pointer index 1, so the action carries that index shifted into its
        // pointer-index bits.
        touch(stickers, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 124, 190, 124);
        touch(stickers, MotionEvent.ACTION_MOVE, 130, 124, 210, 124);
        touch(stickers, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 124, 210, 124);
        touch(stickers, MotionEvent.ACTION_UP, 130, 124);
        // At double size the box is 240x96 about (170, 124), so it covers (50..290, 76..172). Both
        // (60, 124) and (170, 80) fall inside it.
        assertTrue(isGoggle(frame().getPixel(60, 124)));
        assertTrue(isGoggle(frame().getPixel(170, 80)));

        // The scale icon at the bottom-right corner (290, 172), dragged back to (230, 148), halves it.
        touch(stickers, MotionEvent.ACTION_DOWN, 290, 172);
        touch(stickers, MotionEvent.ACTION_MOVE, 230, 148);
        touch(stickers, MotionEvent.ACTION_UP, 230, 148);
        // Halved, the box is back to 120x48 at (110..230, 100..148). (60, 124) is bare photo
        // again, while the centre is still covered.
        assertEquals(PHOTO, frame().getPixel(60, 124));
        assertTrue(isGoggle(frame().getPixel(170, 124)));

        // Tapping the photo beside it hides the frame and its close icon at the corner (110, 100).
        assertTrue(isCloseIcon(frame().getPixel(110, 100)));
        // (300, 220) is outside the sticker's box, so this tap only clears the selection.
        touch(stickers, MotionEvent.ACTION_DOWN, 300, 220);
        touch(stickers, MotionEvent.ACTION_UP, 300, 220);
        assertFalse(isCloseIcon(frame().getPixel(110, 100)));

        // Selected again, the close icon deletes it.
        touch(stickers, MotionEvent.ACTION_DOWN, 170, 124);
        touch(stickers, MotionEvent.ACTION_UP, 170, 124);
        touch(stickers, MotionEvent.ACTION_DOWN, 110, 100);
        touch(stickers, MotionEvent.ACTION_UP, 110, 100);
        // After the close icon is tapped, the centre pixel that the sticker covered is bare photo
        // again.
        assertEquals(PHOTO, frame().getPixel(170, 124));
    }

    @Test
    public void tappingAroundThePhotoHidesTheFrame() {
        click(R.id.gogglesLayout);
        tapItem(0);
        // Tapping the sticker selects it, and its close icon appears at its top-left corner (160,
        // 120).
        touch(activity.stickerView, MotionEvent.ACTION_DOWN, 220, 144);
        touch(activity.stickerView, MotionEvent.ACTION_UP, 220, 144);
        assertTrue(isCloseIcon(frame().getPixel(160, 120)));
        // A click on the layout around the photo clears the selection just as a tap beside the
        // sticker does.
        click(R.id.accessoriesrelative);
        assertFalse(isCloseIcon(frame().getPixel(160, 120)));
    }

    @Test
    public void closeDiscardsAndSaveFlattensTheSticker() {
        click(R.id.gogglesLayout);
        tapItem(0);
        // Closing drops the placed sticker without changing the photo, then returns to the sticker
        // panel.
        click(R.id.closeSticker);
        assertEquals(PHOTO, frame().getPixel(220, 144));
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickersLayout).getVisibility());

        click(R.id.gogglesLayout);
        tapItem(0);
        click(R.id.saveSticker);
        // Saving draws the sticker into the shown bitmap at the same place, so the pixel that
        // frame showed is now part of the photo itself.
        assertTrue(isGoggle(shownPhoto().getPixel(220, 144)));
        assertEquals(PHOTO, shownPhoto().getPixel(100, 54));
        // After the save, stickersView holds a single child.
        assertEquals(1, ((android.view.ViewGroup) photo).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void doneSavesThePhotoAndSharesItOncePerSecond() {
        click(R.id.gogglesLayout);
        tapItem(0);
        click(R.id.accessoriesDone);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        // The editor starts the share screen for a result with request code 700, passing the saved
        // file as the intent's data.
        assertEquals(700, share.requestCode);
        assertEquals(Photoshare.class.getName(), share.intent.getComponent().getClassName());
        File saved = new File(share.intent.getData().getPath());
        assertEquals(new File(AppConstants.storageDir), saved.getParentFile());
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        // The file is written at the fitted 320x240 size, not the photo's 640x480.
        assertEquals(320, file.getWidth());
        assertEquals(240, file.getHeight());
        assertTrue(isGoggle(file.getPixel(220, 144)));
        assertEquals(PHOTO, file.getPixel(100, 54));

        click(R.id.accessoriesDone);
        // A second Done right away still writes a file, giving two in the folder, but starts no
        // second share screen.
        assertEquals(2, saved.getParentFile().list().length);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // When the share screen returns RESULT_OK, a dialog is shown.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backClosesTheEditorThenShowsTheAd() {
        // Back finishes the editor and still shows a dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
