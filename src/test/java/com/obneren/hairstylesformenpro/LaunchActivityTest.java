/*
 * Drives the start screen through Robolectric: the storage permission request, the pick that runs
 * through the chooser for request code 291, and what follows the pick. By default Robolectric
 * reports an active network, and disconnect removes it; with a network a dialog must be closed
 * before the editor opens, and without one the editor opens at once. The tests also cover the
 * failure toasts, the one-second limit on Start, keeping a pick across a rebuild, the back key
 * with its rating dialog, and the ad WebView's link handling. writeImage and disconnect are
 * package-level helpers, and AccessoriesActivityTest builds its photo with writeImage.
 */
package com.obneren.hairstylesformenpro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obneren.hairstylesformenpro.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * STORAGE and GRANTED are paired index by index, as onRequestPermissionsResult expects.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    /**
     * Fills the bitmap with the same colour as AccessoriesActivityTest.PHOTO. The quality setting
     * of 90 matters only for JPEG. The file is returned so the caller can chain getPath or toPath.
     */
    static File writeImage(File file, Bitmap.CompressFormat format, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
        // The first match is clicked, and if nothing matches, get(0) throws.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void disconnect() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both calls are needed: one clears the known networks and the other leaves no active
        // network info. The change lasts for the rest of the test.
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private LaunchActivity launchWithPermission() {
        // The permissions are granted before the activity is built, so onCreate already finds them
        // and makes no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /** Taps Start and answers the picker that it starts with the given result. */
    private void pick(LaunchActivity activity, Intent result) {
        activity.findViewById(R.id.btnStart).performClick();
        // getNextStartedActivityForResult takes the picker request off the queue. The result is
        // then sent back to the activity, and idling one second lets delayed work run.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(291, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void startsWithItsScreenAndAsksForStorage() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStart).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutGallery).getVisibility());
        assertEquals("Start", ((TextView) activity.findViewById(R.id.txtStart)).getText().toString());
        // With nothing granted, the activity asks for storage on its own at startup, using request
        // code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void pickedPhotoOpensTheEditorAfterTheAd() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.findViewById(R.id.layoutGallery).performClick();
        // Robolectric records a permission request as a started activity with this action. Here
        // the tap on the gallery layout led to a request, not to the picker.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // Granting through the callback starts the picker, request code 291, without another tap.
        activity.onRequestPermissionsResult(1, STORAGE, GRANTED);

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(291, picker.requestCode);
        File photo = writeImage(new File(activity.getCacheDir(), "photo.jpg"), Bitmap.CompressFormat.JPEG, 64, 48);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // While the dialog is still open, the next recorded activity is a content pick rather than
        // the editor. The editor starts only once "Close" is clicked.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).peekNextStartedActivity().getAction());
        clickText(ShadowDialog.getLatestDialog(), "Close");
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccessoriesActivity.class.getName(), editor.getComponent().getClassName());
        File copy = new File(editor.getStringExtra("imagePath"));
        assertEquals("bichooser", copy.getParentFile().getName());
        assertTrue(copy.getName().endsWith(".jpg"));
        // The editor gets a copy in the bichooser folder with the same extension and the same
        // bytes as the picked file.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void picksThatCannotBeEditedShowAMessage() throws Exception {
        LaunchActivity activity = launchWithPermission();
        // A result with no data gives the first message.
        pick(activity, new Intent());
        assertEquals("Please select the image", ShadowToast.getTextOfLatestToast());

        // The file holds PNG bytes but has a .gif name, and that name alone is refused.
        File gif = writeImage(new File(activity.getCacheDir(), "photo.gif"), Bitmap.CompressFormat.PNG, 8, 8);
        pick(activity, new Intent().setData(Uri.fromFile(gif)));
        assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts means the next check can pass only on a toast raised by the broken
        // JPEG.
        ShadowToast.reset();

        File broken = new File(activity.getCacheDir(), "broken.jpg");
        // Four bytes that decode as no image give the same message as the wrong extension.
        Files.write(broken.toPath(), new byte[] {1, 2, 3, 4});
        pick(activity, new Intent().setData(Uri.fromFile(broken)));
        assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());

        // The same empty result, given a second time, now shows a different message, and a content
        // pick is next in the queue.
        pick(activity, new Intent());
        assertEquals("Image not supported", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).peekNextStartedActivity().getAction());
    }

    @Test
    public void withoutANetworkTheEditorOpensAtOnce() throws Exception {
        disconnect();
        LaunchActivity activity = launchWithPermission();
        File photo = writeImage(new File(activity.getCacheDir(), "photo.png"), Bitmap.CompressFormat.PNG, 64, 48);
        pick(activity, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccessoriesActivity.class.getName(), editor.getComponent().getClassName());
        // Without a network no dialog stands between the pick and the editor, and the copy keeps
        // the picked file's .png extension.
        assertTrue(editor.getStringExtra("imagePath").endsWith(".png"));
    }

    @Test
    public void aPickAnsweredAfterTheScreenIsRebuiltOpensTheEditor() throws Exception {
        disconnect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        controller.get().findViewById(R.id.btnStart).performClick();
        // recreate() tears the activity down and builds a new one, just as a configuration change
        // does. The result is then delivered only to the rebuilt instance.
        LaunchActivity rebuilt = controller.recreate().get();
        File photo = writeImage(new File(rebuilt.getCacheDir(), "photo.png"), Bitmap.CompressFormat.PNG, 64, 48);
        // The editor still opens, so the chooser state set up by the tap in the first instance
        // survives the rebuild.
        rebuilt.onActivityResult(291, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent editor = shadowOf(rebuilt).getNextStartedActivity();
        assertEquals(AccessoriesActivity.class.getName(), editor.getComponent().getClassName());
    }

    /** The request code of the newest activity started for a result since the last look, or 0. */
    private static int newestRequest(Activity activity) {
        ShadowActivity.IntentForResult newest = shadowOf(activity).peekNextStartedActivityForResult();
        // Clearing after every look means the next call sees only requests made since this one. A
        // 0 therefore proves that nothing was started.
        shadowOf(activity).clearNextStartedActivities();
        return newest == null ? 0 : newest.requestCode;
    }

    @Test
    public void tapsWithinASecondAndGrantsWithoutATapStartNoPicker() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1, STORAGE, GRANTED);
        // This first look finds the permission request that was made at startup, code 1.
        assertEquals(1, newestRequest(activity));

        View start = activity.findViewById(R.id.btnStart);
        start.performClick();
        assertEquals(291, newestRequest(activity));
        start.performClick();
        // A second tap straight after the first starts no picker. Once a second has been idled,
        // the next tap starts one again.
        assertEquals(0, newestRequest(activity));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        start.performClick();
        assertEquals(291, newestRequest(activity));
    }

    @Test
    public void backClearsTheChooserFolderAndNoCloses() throws Exception {
        LaunchActivity activity = launchWithPermission();
        File folder = new File(AppConstants.bichooserDir);
        folder.mkdirs();
        File first = writeImage(new File(folder, "first.png"), Bitmap.CompressFormat.PNG, 8, 8);
        File second = writeImage(new File(folder, "second.png"), Bitmap.CompressFormat.PNG, 8, 8);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back, pressed and released, does not finish the activity. It deletes the bichooser
        // folder and reports each deleted file's path to the media scanner.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertFalse(folder.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(first.getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(second.getPath()));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals("Rate Me 5 Stars", ((TextView) rate.findViewById(R.id.pic_reset_confirm)).getText().toString());

        // The pic_dialog_yes button closes the dialog and finishes the activity without starting
        // anything.
        rate.findViewById(R.id.pic_dialog_yes).performClick();
        assertFalse(rate.isShowing());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateYesOpensTheStoreOnlyWithANetwork() {
        LaunchActivity online = launchWithPermission();
        online.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_no).performClick();
        // The pic_dialog_no button opens AppConstants.appStoreUrl in a VIEW intent when a network
        // is present.
        Intent store = shadowOf(online).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppConstants.appStoreUrl, store.getDataString());
        assertTrue(online.isFinishing());

        disconnect();
        LaunchActivity offline = launchWithPermission();
        offline.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_no).performClick();
        // Without a network it starts nothing and shows a toast, but the activity finishes either
        // way.
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void aWebViewLinkReloadsTheAdPageAndOpensItsMarketLink() {
        LaunchActivity activity = launchWithPermission();
        // A market link returns true, so the WebView does not load it itself. The client reloads
        // AdUrl in the WebView and hands the link to a VIEW intent.
        assertTrue(shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, "market://details?id=com.example.other"));
        assertEquals(AppConstants.adUrl, shadowOf(activity.webView).getLastLoadedUrl());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.other", market.getDataString());
    }
}
