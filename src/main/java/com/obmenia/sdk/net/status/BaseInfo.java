/*
 * Process-wide settings and session kept in static fields with no synchronization;
 * FloatViewManager reads isShowFloatView when it attaches its icon.
 */
package com.obmenia.sdk.net.status;

import android.content.pm.ActivityInfo;

import com.obmenia.sdk.model.LoginReturn;

public class BaseInfo {
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    public static boolean isShowFloatView = true;
    /** 当前登录的会话 */
    public static LoginReturn gSessionObj;
    /** ActivityInfo.SCREEN_ORIENTATION_*, sensor by default */
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
}
