/*
 * Looks up resource IDs by name through getIdentifier, which returns 0 when nothing matches, and
 * reads string preferences through SPUtils.
 */
package com.obmenia.sdk.utils;

import android.content.Context;

import com.obmenia.BeSdk;

public class RUtils {

    /** 按名字查资源 id */
    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int addRInfo(String type, String name) {
        return addRInfo(BeSdk.getInstance().getApplication(), type, name);
    }

    /** 读取 AccountUtils.saveAccount 存下的值 */
    public static String getStringKeyForValue(Context context, String key) {
        // Missing keys give ""; a non-string value stored under the key makes the cast throw
        // ClassCastException.
        return (String) SPUtils.get(context, key, "");
    }
}
