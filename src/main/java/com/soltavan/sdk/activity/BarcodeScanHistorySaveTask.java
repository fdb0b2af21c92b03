/*
 * Runnable that stores one scanned content string through the shared database's number DAO; the
 * write runs on whichever thread executes run().
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.utils.storage.DatabaseManager;

class BarcodeScanHistorySaveTask implements Runnable {
    final BarcodeScanActivity activity;
    final String content;

    BarcodeScanHistorySaveTask(BarcodeScanActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance(activity.activity).getNumberDao().saveNumber(content);
    }
}
