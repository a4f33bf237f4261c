/*
 * Typed read access to the channel parameters loaded from the assets ini.
 */
package com.obmenia;

import java.util.Properties;

/** 渠道参数，来自 assets/buerSdkParams.ini */
public class SDKParams {

    private final Properties params;

    public SDKParams(Properties params) {
        this.params = params;
    }

    public String getString(String key) {
        return params.getProperty(key);
    }

    /**
     * A missing key or any text other than "true" (in any case) gives false.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(params.getProperty(key));
    }

    /**
     * A missing key gives 0 and surrounding spaces are trimmed, so " 3 " gives 3. Non-numeric text
     * throws NumberFormatException.
     */
    public int getInt(String key) {
        return Integer.parseInt(params.getProperty(key, "0").trim());
    }
}
