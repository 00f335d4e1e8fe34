/*
 * Runnable posted with runOnUiThread when the picked result has a null path. It shows the same
 * "not supported" text as the GIF case.
 */
package com.obneren.hairstylesformenpro;

import android.widget.Toast;

class MissingPathToastTask implements Runnable{

    final LaunchActivity activity;

    MissingPathToastTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.context, "Image format not supported..", Toast.LENGTH_SHORT).show();
    }
}
