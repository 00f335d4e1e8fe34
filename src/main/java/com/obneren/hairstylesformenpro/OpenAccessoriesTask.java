/*
 * Runnable posted to the main thread once handleImage accepts a path. It calls showAdThenOpen,
 * which may show the interstitial before AccessoriesActivity opens.
 */
package com.obneren.hairstylesformenpro;

class OpenAccessoriesTask implements Runnable{

    final String imagePath;
    final LaunchActivity activity;

    OpenAccessoriesTask(LaunchActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        activity.showAdThenOpen(imagePath);
    }
}
