/*
 * Reads the saved numbers in the background and, in onPostExecute, replaces the write activity's
 * history items and tells the list's adapter to redraw.
 */
package com.soltavan.sdk.activity;

import android.widget.BaseAdapter;

import com.soltavan.sdk.async.BackgroundTask;
import com.soltavan.sdk.utils.storage.DatabaseManager;

import java.util.ArrayList;

class BarcodeHistoryLoadTask extends BackgroundTask<ArrayList<String>> {
    final BarcodeWriteActivity activity;

    BarcodeHistoryLoadTask(BarcodeWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public ArrayList<String> doInBackground() {
        return DatabaseManager.getInstance(activity.activity).getNumberDao().getRecentNumbers(-1);
    }

    @Override
    public void onPostExecute(ArrayList<String> result) {
        // Nothing changes once the activity is finishing, and an empty result keeps the previous
        // items instead of clearing the list.
        if (!activity.finishing && !result.isEmpty()) {
            activity.historyItems.clear();
            activity.historyItems.addAll(result);
            ((BaseAdapter) activity.historyList.getAdapter()).notifyDataSetChanged();
        }
    }
}
