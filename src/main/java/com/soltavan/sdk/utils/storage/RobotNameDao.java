/*
 * Caches each robot's jid with its nick name in the sw table. replaceAll rewrites the whole cache
 * from a list of robot statuses, getNickName looks up one name, and updateNickName changes one
 * entry. Lookups return the given jid when no row matches or the query throws. Methods other than
 * createTable open the database through the shared helper and do not close it.
 */
package com.soltavan.sdk.utils.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.utils.AppUtils2;
import com.soltavan.sdk.utils.Logger2;

import java.util.List;

public class RobotNameDao {
    private DatabaseHelper helper;

    public RobotNameDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    protected synchronized void createTable() {
        SQLiteDatabase database=helper.getReadableDatabase();
        database.enableWriteAheadLogging();
        database.execSQL("create table if not exists " + DatabaseHelper.SW_TABLE + "(" + DatabaseHelper.ID_COLUMN + " " + "integer PRIMARY KEY autoincrement, " + DatabaseHelper.SW_JID_COLUMN + " " + "varchar, " + DatabaseHelper.SW_NICK_COLUMN + " " + "varchar);");
        AppUtils2.closeQuietly(database);
    }

    public void replaceAll(List<AwsRobotStatus> allRobots) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        // Every row is deleted before inserting, so robots missing from the new list drop out, and
        // an empty list leaves the table empty.
        sqLiteDatabase.delete(DatabaseHelper.SW_TABLE, null, null);

        for (AwsRobotStatus status : allRobots) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DatabaseHelper.SW_JID_COLUMN, status.getThing_Name());
            contentValues.put(DatabaseHelper.SW_NICK_COLUMN, status.getThing_nick_name());

            // The jid column has no unique constraint, so a Thing_Name repeated in the list
            // produces repeated rows.
            sqLiteDatabase.insert(DatabaseHelper.SW_TABLE, null, contentValues);
        }
    }

    // Falls back to the jid itself when no nick name is stored.
    public String getNickName(String jid) {
        SQLiteDatabase sqLiteDatabase=helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String selection = String.format("%s = ?", DatabaseHelper.SW_JID_COLUMN);
            String[] selectionArgs = {jid};
            cursor = sqLiteDatabase.query(DatabaseHelper.SW_TABLE, new String[] {DatabaseHelper.SW_NICK_COLUMN}, selection, selectionArgs, null, null, null);

            if (cursor.getCount() > 0) {
                // When several rows share the jid, the first row the query returns supplies the
                // name.
                cursor.moveToNext();
                // A stored null nick name is returned as null rather than falling back to the jid.
                jid = cursor.getString(cursor.getColumnIndex(DatabaseHelper.SW_NICK_COLUMN));
            }
        } catch (Exception ex) {
            Logger2.logVerbose(ex);
        } finally {
            AppUtils2.closeQuietly(cursor);
        }

        return jid;
    }

    public void updateNickName(String jid, String nickName) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DatabaseHelper.SW_NICK_COLUMN, nickName);

            String selection = String.format("%s = ?", DatabaseHelper.SW_JID_COLUMN);
            String[] whereArgs = {jid};
            // Only existing rows change; an unknown jid updates nothing and adds no row.
            sqLiteDatabase.update(DatabaseHelper.SW_TABLE, contentValues, selection, whereArgs);
        } catch (Exception ex) {
            Logger2.logVerbose(ex);
        }
    }

}
