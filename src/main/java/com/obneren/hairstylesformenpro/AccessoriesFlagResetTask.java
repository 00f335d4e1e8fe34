package com.obneren.hairstylesformenpro;

/**
 * Clears the saving flag, letting a new save start.
 */
class AccessoriesFlagResetTask implements Runnable {

    final AccessoriesActivity activity;

    AccessoriesFlagResetTask(AccessoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saving = false;
    }
}
