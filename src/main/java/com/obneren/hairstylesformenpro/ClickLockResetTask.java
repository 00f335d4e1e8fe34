/*
 * Runnable that clears LaunchActivity's clickLocked flag; onClick posts it 1000 ms after a click
 * to end the lock.
 */
package com.obneren.hairstylesformenpro;

class ClickLockResetTask implements Runnable {

    final LaunchActivity activity;

    ClickLockResetTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.clickLocked=false;
    }
}
