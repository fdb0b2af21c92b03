/*
 * Lazily builds one shared DatabaseHelper and three DAOs on top of it. It makes sure their tables
 * exist before any DAO is handed out through the getters.
 */
package com.soltavan.sdk.utils.storage;

import android.content.Context;

public final class DatabaseManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile DatabaseManager instance = null;

    private DatabaseHelper helper;
    private WifiSsidDao wifiSsidDao;
    private NumberDao numberDao;
    private RobotNameDao robotNameDao;

    private DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
        wifiSsidDao = new WifiSsidDao(helper);
        numberDao = new NumberDao(helper);
        robotNameDao = new RobotNameDao(helper);
        // Runs in the constructor, so every DAO returned by the getters already has its table.
        createTables();
    }

    public void createTables() {
        robotNameDao.createTable();
        wifiSsidDao.createTable();
        numberDao.createTable();
    }

    public NumberDao getNumberDao() {
        return numberDao;
    }

    public WifiSsidDao getWifiSsidDao() {
        return wifiSsidDao;
    }

    public RobotNameDao getRobotNameDao() {
        return robotNameDao;
    }

    /**
     * Only the context from the first call is used; contexts passed later are ignored.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized(DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }

        return instance;
    }
}
