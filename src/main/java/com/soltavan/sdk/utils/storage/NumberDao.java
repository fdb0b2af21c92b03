/*
 * Keeps a history of numbers, each with a last-used time. saveNumber inserts a number or refreshes
 * its time, and getRecentNumbers reads numbers back newest first, keeping only those that
 * RobotStatusUtils accepts as known devices. Each method opens the database through the shared
 * helper. Exceptions are printed and swallowed, so callers get an empty or partial list or a
 * skipped save instead of an error.
 */
package com.soltavan.sdk.utils.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltavan.sdk.utils.AppUtils2;
import com.soltavan.sdk.utils.RobotStatusUtils;

import java.util.ArrayList;

public class NumberDao {
    private DatabaseHelper helper;

    public NumberDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public synchronized void createTable() {
        SQLiteDatabase database=helper.getReadableDatabase();
        // Write-ahead logging lets reads continue while a write is in progress.
        database.enableWriteAheadLogging();
        database.execSQL("create table if not exists " + DatabaseHelper.NUMBER_TABLE + "(" + DatabaseHelper.ID_COLUMN + " " + "integer PRIMARY KEY autoincrement, " + DatabaseHelper.NUMBER_COLUMN + " " + "varchar, " + DatabaseHelper.NUMBER_TIME_COLUMN + " " + "int);");
        AppUtils2.closeQuietly(database);
    }

    // Returns at most three numbers, newest first; maxCount is not used.
    public ArrayList<String> getRecentNumbers(int maxCount) {
        ArrayList<String> numbers = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The query has no limit, because the cap is applied while iterating. Rows that fail
            // the known-device check are skipped without using a slot: with rows A, B (unknown),
            // C, D, E by time, the result is A, C, D.
            cursor = sqLiteDatabase.query(DatabaseHelper.NUMBER_TABLE, null, null, null, null, null, DatabaseHelper.NUMBER_TIME_COLUMN + " DESC", null);
            while (cursor.moveToNext()) {
                if (numbers.size() == 3)
                    break;

                String number = cursor.getString(cursor.getColumnIndex(DatabaseHelper.NUMBER_COLUMN));
                if (RobotStatusUtils.isKnownDevice(number))
                    numbers.add(number);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            AppUtils2.closeQuietly(cursor);
        }

        return numbers;
    }

    public void saveNumber(String number) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String selection = String.format("%s = ?", DatabaseHelper.NUMBER_COLUMN);
            String[] selectionArgs = {number};
            cursor = sqLiteDatabase.query(DatabaseHelper.NUMBER_TABLE, null, selection, selectionArgs, null, null, null);
            // A match means the number is already stored, so only its time is refreshed; as long
            // as saves go through here, each number keeps a single row.
            if (cursor.getCount() > 0) {
                ContentValues contentValues = new ContentValues();
                // The value is in milliseconds since the epoch. The int column has SQLite integer
                // affinity, which stores 64-bit values, so ordering by time stays correct.
                contentValues.put(DatabaseHelper.NUMBER_TIME_COLUMN, System.currentTimeMillis());

                selection = String.format("%s = ?", DatabaseHelper.NUMBER_COLUMN);
                String[] whereArgs = {number};
                sqLiteDatabase.update(DatabaseHelper.NUMBER_TABLE, contentValues, selection, whereArgs);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put(DatabaseHelper.NUMBER_COLUMN, number);
                contentValues.put(DatabaseHelper.NUMBER_TIME_COLUMN, System.currentTimeMillis());

                sqLiteDatabase.insert(DatabaseHelper.NUMBER_TABLE, null, contentValues);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            AppUtils2.closeQuietly(cursor);
        }
    }
}
