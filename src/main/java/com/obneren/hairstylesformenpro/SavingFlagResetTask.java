/*
 * Runnable that sets AccessoriesActivity.saving back to false; whoever posts it decides when the
 * flag clears.
 */
package com.obneren.hairstylesformenpro;

class SavingFlagResetTask implements Runnable {

    final AccessoriesActivity activity;

    SavingFlagResetTask(AccessoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saving = false;
    }
}
