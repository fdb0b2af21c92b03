/*
 * Records Wi-Fi network names with the time each was last saved, so the three most recent can be
 * offered again. saveSsid refreshes the time of a known name or inserts a new row. getRecentSsids
 * reads them back newest first. Failures are logged at verbose level and swallowed, which leaves
 * an empty or shorter list or a skipped save.
 */
package com.soltavan.sdk.utils.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltavan.sdk.utils.AppUtils2;
import com.soltavan.sdk.utils.Logger2;

import java.util.ArrayList;

public class WifiSsidDao {
    private DatabaseHelper helper;

    public WifiSsidDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    protected synchronized void createTable() {
        SQLiteDatabase database=helper.getReadableDatabase();
        database.enableWriteAheadLogging();
        database.execSQL("create table if not exists " + DatabaseHelper.SSID_TABLE + "(" + DatabaseHelper.SSID_TABLE_ID_COLUMN + " " + "integer PRIMARY KEY autoincrement, " + DatabaseHelper.SSID_COLUMN + " " + "varchar, " + DatabaseHelper.SSID_TIME_COLUMN+ " int);");database.close();
        AppUtils2.closeQuietly(database);
    }

    // Returns the three most recently used SSIDs.
    public ArrayList<String> getRecentSsids() {
        ArrayList<String> ssids = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // SQLite applies the "3" limit after sorting by time descending, so for saved times 5,
            // 9, 7 and 2, the rows with 9, 7 and 5 come back in that order.
            cursor = sqLiteDatabase.query(DatabaseHelper.SSID_TABLE, null, null, null, null, null, DatabaseHelper.SSID_TIME_COLUMN + " DESC", "3");

            while (cursor.moveToNext()) {
                String ssid = cursor.getString(cursor.getColumnIndex(DatabaseHelper.SSID_COLUMN));
                ssids.add(ssid);
            }
        } catch (Exception ex) {
            Logger2.logVerbose(ex);
        } finally {
            AppUtils2.closeQuietly(cursor);
        }
        return ssids;
    }

    public void saveSsid(String ssid) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String selection = String.format("%s = ?", DatabaseHelper.SSID_COLUMN);
            String[] selectionArgs = {ssid};
            cursor = sqLiteDatabase.query(DatabaseHelper.SSID_TABLE, null, selection, selectionArgs, null, null, null);
            // An existing name only gets a new time, so saving it again moves it up the list
            // instead of adding a duplicate.
            if (cursor.getCount() > 0) {
                ContentValues contentValues = new ContentValues();
                // The value is in milliseconds since the epoch. The int column has integer
                // affinity, so the 64-bit value is kept whole and sorts numerically.
                contentValues.put(DatabaseHelper.SSID_TIME_COLUMN, System.currentTimeMillis());

                selection = String.format("%s = ?", DatabaseHelper.SSID_COLUMN);
                String[] whereArgs = {ssid};
                // Updates every row holding this name, which keeps them all at the same time.
                sqLiteDatabase.update(DatabaseHelper.SSID_TABLE, contentValues, selection, whereArgs);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put(DatabaseHelper.SSID_COLUMN, ssid);
                contentValues.put(DatabaseHelper.SSID_TIME_COLUMN, System.currentTimeMillis());

                sqLiteDatabase.insert(DatabaseHelper.SSID_TABLE, null, contentValues);
            }
        } catch (Exception ex) {
            Logger2.logVerbose(ex);
        } finally {
            AppUtils2.closeQuietly(cursor);
        }
    }
}
