/*
 * Writes the renamed device's new nick name into the local robot-name table, taking the device id
 * and the name from the rename callback.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.utils.storage.DatabaseManager;

class RenameRefreshTask implements Runnable {
    final RenameCallback callback;

    RenameRefreshTask(RenameCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance(callback.activity.activity).getRobotNameDao().updateNickName(callback.activity.deviceId,callback.newNickName);
    }
}
