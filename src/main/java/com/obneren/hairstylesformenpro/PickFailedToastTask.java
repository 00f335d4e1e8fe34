/*
 * Runnable posted after a failed pick; it clears the progress dialog first. The message depends on
 * selectedImagePath: it is still null if no earlier pick set a path, and set if one did.
 */
package com.obneren.hairstylesformenpro;

import android.widget.Toast;

class PickFailedToastTask implements Runnable {

    final LaunchActivity activity;

    PickFailedToastTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgress();
        if (activity.selectedImagePath == null) {
            Toast.makeText(activity.context, "Please select the image", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(activity.context, "Image not supported", Toast.LENGTH_LONG).show();
    }
}
