/*
 * Runnable posted when the image header yields no positive width or height. It uses the activity
 * itself as the toast's context.
 */
package com.obneren.hairstylesformenpro;

import android.widget.Toast;

class UndecodableImageToastTask implements Runnable{

    final LaunchActivity activity;

    UndecodableImageToastTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Image format not supported..", Toast.LENGTH_SHORT).show();
    }
}
