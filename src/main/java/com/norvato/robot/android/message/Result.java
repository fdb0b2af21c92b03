/*
 * Static helpers for reading named JsonObject members and for turning objects into JsonObjects
 * through the shared Gson.
 */
package com.norvato.robot.android.message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

public class Result {

    public static <T extends Object> T getTValue(String name,JsonObject jsonObject,Class<T> tClass)throws JsonSyntaxException {
        JsonElement element = jsonObject.get(name);
        return Gson.newInstances().fromJson(element, tClass);
    }

    public static String getStringValue(String name,JsonObject jsonObject)throws JsonSyntaxException{
        // A missing member makes get return null, so this reader and the int and byte readers
        // throw NullPointerException rather than JsonSyntaxException.
        return jsonObject.get(name).getAsString();
    }

    public static int getIntValue(String name,JsonObject jsonObject)throws JsonSyntaxException{
        return jsonObject.get(name).getAsInt();
    }

    public static byte getByteValue(String name,JsonObject jsonObject)throws JsonSyntaxException{
        return jsonObject.get(name).getAsByte();
    }

    public static JsonObject getJsonObject(Object object){
        // The round trip drops protected fields; an object that serialises to a non-object, such
        // as a String, makes getAsJsonObject throw IllegalStateException.
        return new JsonParser().parse(Gson.newInstances().toJson(object)).getAsJsonObject();
    }

}
