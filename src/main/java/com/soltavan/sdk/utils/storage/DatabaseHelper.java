/*
 * Holds the database file name, schema version, and the table and column names that the DAOs use
 * to build and query their tables.
 */
package com.soltavan.sdk.utils.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens soltavanSDK.db; the table schema comes from the DAOs, not from this helper.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "soltavanSDK.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which is empty. Tables that already
     * exist keep their old layout, and the DAOs' create-if-not-exists statements only add tables
     * that are missing.
     */
    private static final int DATABASE_VERSION = 2;

    public static final String USER_TABLE = "user_table";
    public static final String ROBOT_TABLE = "table_robot";
    public static final String NUMBER_TABLE = "table_number";
    public static final String PLACE_TABLE = "table_place";
    public static final String SW_TABLE = "table_sw";
    public static final String SSID_TABLE = "table_ssid";
    public static final String CONTACT_LIST_TABLE = "contact_List_table";


    public static final String USER_JID_COLUMN = "user_jid";
    public static final String USER_NAME_COLUMN = "user_name";
    public static final String NICK_NAME_COLUMN = "nick_name";
    public static final String USER_AVATAR_PATH_COLUMN = "user_avatar_path";
    public static final String USER_AVATAR_BYTE_COLUMN = "user_avatar_byte";
    /**
     * The number and sw tables use this as their autoincrement key; the ssid table has its own
     * SSID_TABLE_ID_COLUMN constant with the same value.
     */
    public static final String ID_COLUMN = "id";
    public static final String NUMBER_COLUMN = "number";
    public static final String NUMBER_TIME_COLUMN = "number_time";
    public static final String PLACE_NUM_COLUMN = "place_num";
    public static final String PLACE_NAME_COLUMN = "place_name";
    public static final String SW_JID_COLUMN = "sw_jid";
    public static final String SW_NICK_COLUMN = "sw_nike";

    public static final String SSID_TABLE_ID_COLUMN = "id";
    public static final String SSID_COLUMN = "ssid";
    /**
     * Holds the last save time in milliseconds; the ssid table is ordered on this column when
     * reading back.
     */
    public static final String SSID_TIME_COLUMN = "ssid_time";


    /**
     * Protected, so only classes in this package can build one; DatabaseManager creates the
     * instance it shares with its DAOs.
     */
    protected DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Tables are created by the DAOs.
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Nothing runs on a version change, so no table is dropped or altered here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
