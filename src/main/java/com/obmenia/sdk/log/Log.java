/*
 * Thin wrappers over android.util.Log: the one-argument forms log under the fixed tag "buer", the
 * two-argument forms pass the caller's tag through.
 */
package com.obmenia.sdk.log;

public class Log {

    private static final String TAG = "buer";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
