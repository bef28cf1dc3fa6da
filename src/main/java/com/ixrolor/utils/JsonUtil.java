/*
 * Converts JSON text to objects through one shared Gson instance, either as a single object or as
 * a top-level array turned into a list element by element.
 */
package com.ixrolor.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 与实体之间的转换 (Gson)
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T jsonStringToObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> List<T> jsonArrayStringToList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        // A root that is not an array makes getAsJsonArray throw.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }
}
