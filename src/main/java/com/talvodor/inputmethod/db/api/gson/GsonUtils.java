/*
 * Thin helpers over one shared Gson instance: parse JSON into a class, parse it into a list of a
 * class, or pull out the raw text of the top-level result field.
 */
package com.talvodor.inputmethod.db.api.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> json2List(String json, Class<T> cls) {
        // TypeToken.getParameterized builds List of cls at runtime, so Gson creates cls elements;
        // passing List.class alone would give generic maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    /**
     * The JSON text of the top-level "result": an object or list as JSON, a string with its
     * quotes, "null" when it is missing.
     */
    public static String getResult(String json) {
        // Throws if the text is malformed or its top level is not a JSON object, for example an
        // array.
        JsonElement result = JsonParser.parseString(json).getAsJsonObject().get("result");
        return String.valueOf(result);
    }
}
