/*
 * Runnable posted with runOnUiThread when the picked path ends in a GIF suffix, so the toast is
 * made on the main thread.
 */
package com.obneren.hairstylesformenpro;

import android.widget.Toast;

class GifImageToastTask implements Runnable{

    final LaunchActivity activity;

    GifImageToastTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.context, "Image format not supported..", Toast.LENGTH_SHORT).show();
    }
}
