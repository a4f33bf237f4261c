/*
 * Instance wrapper over Gson's JsonParser.parseString; throws on malformed input.
 */
package com.obmenia.sdk.net.utilss.json;

import com.google.gson.JsonElement;

public class JsonParser {

    public JsonElement parse(String json) {
        return com.google.gson.JsonParser.parseString(json);
    }
}
