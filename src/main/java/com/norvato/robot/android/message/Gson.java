/*
 * Holds one shared Gson instance that skips protected fields, so all callers serialise and parse
 * with the same rules.
 */
package com.norvato.robot.android.message;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class Gson {

    private static com.google.gson.Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();

    public static com.google.gson.Gson newInstances(){
        return gson;
    }

}
