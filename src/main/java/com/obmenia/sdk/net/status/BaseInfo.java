package com.obmenia.sdk.net.status;

import com.obmenia.sdk.model.LoginReturn;

public class BaseInfo {
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    public static boolean isShowFloatView = true;
    /** 当前登录的会话 */
    public static LoginReturn gSessionObj;
    /** ActivityInfo.SCREEN_ORIENTATION_*, 4 (sensor) by default */
    public static int screenOrientation = 4;
}
