/*
 * Hands out one shared Gson with default settings; Gson instances are thread-safe.
 */
package com.soltavan.sdk.utils;

import com.google.gson.Gson;

public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
