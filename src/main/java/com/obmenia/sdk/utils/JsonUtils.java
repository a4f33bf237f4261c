/*
 * Serializes any object with one shared Gson instance.
 */
package com.obmenia.sdk.utils;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
