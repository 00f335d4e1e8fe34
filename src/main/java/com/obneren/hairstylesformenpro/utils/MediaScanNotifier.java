package com.obneren.hairstylesformenpro.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * Tells the media scanner that the file at a path changed, so the gallery drops or refreshes it.
 */
public class MediaScanNotifier {

    /**
     * From KitKat on the scanner is asked directly; older systems take the scan-file broadcast.
     */
    public void notifyMediaScanner(Context context, String path, int sdkVersion) {
        // The level comes from the caller rather than Build.VERSION.SDK_INT, so either branch can
        // be chosen.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            // Null MIME types let the scanner infer the type from the path, and no completion
            // callback is taken.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }
}
