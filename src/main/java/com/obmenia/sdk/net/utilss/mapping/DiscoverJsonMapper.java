/*
 * Maps a JSON tree onto the class in a DiscoverInfo with a fresh Gson.
 */
package com.obmenia.sdk.net.utilss.mapping;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DiscoverJsonMapper {

    public static Object map(DiscoverInfo info, JsonElement json) {
        return new Gson().fromJson(json, info.getType());
    }
}
