/*
 * Holds the target class that DiscoverJsonMapper passes to Gson.
 */
package com.obmenia.sdk.net.utilss.mapping;

/** 描述 JSON 要映射成的类型 */
public class DiscoverInfo {

    private final Class<?> type;

    public DiscoverInfo(Class<?> type) {
        this.type = type;
    }

    public Class<?> getType() {
        return type;
    }
}
