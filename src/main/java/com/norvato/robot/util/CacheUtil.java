/*
 * Reads and writes plain text files in the app's cache directory. saveMap and loadMap both use the
 * static fileName, and a call to setFileName changes it for every later call in the process.
 * saveMapBase always writes mapbase.txt. Every write goes through write, which either appends to
 * the file or replaces its contents.
 */
package com.norvato.robot.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text files in the app's cache folder: the robot's path (under the name set by setFileName),
 * the last map grid and other named files.
 */
public class CacheUtil {

    private static final String MAP_BASE_FILE = "mapbase.txt";
    /**
     * Shared by all callers, so changing it moves both saveMap and loadMap to the new file.
     */
    private static String fileName = "mappath.txt";

    public static void setFileName(String name) {
        fileName = name;
    }

    public static String getMapPath(Context context, String name) {
        // Only joins the name to the cache directory; the file does not have to exist.
        return new File(context.getCacheDir(), name).getAbsolutePath();
    }

    public static void saveMap(Context context, String text, boolean append) {
        write(getMapPath(context, fileName), text, append);
    }

    public static String loadMap(Context context) {
        try {
            return new String(Files.readAllBytes(new File(getMapPath(context, fileName)).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file reads as "", so callers cannot tell it apart from an
            // empty file.
            return "";
        }
    }

    public static void saveMapBase(Context context, String text, boolean append) {
        write(getMapPath(context, MAP_BASE_FILE), text, append);
    }

    private static void write(String path, String text, boolean append) {
        // append false truncates the file first; try-with-resources closes the writer even when
        // the write throws.
        try (FileWriter writer = new FileWriter(path, append)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
