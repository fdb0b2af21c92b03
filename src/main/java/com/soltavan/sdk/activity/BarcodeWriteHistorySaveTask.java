/*
 * Runnable that saves one entered content string through the number DAO of the shared database; it
 * mirrors the scan save task and writes on whichever thread runs it.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.utils.storage.DatabaseManager;

class BarcodeWriteHistorySaveTask implements Runnable {
    final BarcodeWriteActivity activity;
    final String content;

    BarcodeWriteHistorySaveTask(BarcodeWriteActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance(activity.activity).getNumberDao().saveNumber(content);
    }
}
