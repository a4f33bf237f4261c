/*
 * Stand-in for the YSDK sign-in and payment service (an outside service that cannot be had here).
 * login makes a login record for the chosen platform with fresh tokens and hands it to the user
 * listener; getLoginRecord copies it; logout clears it; recharge never takes money and answers
 * unpaid. Role reports, anti-addiction reports and activity results are kept for inspection.
 * sendAntiAddictNotice stands for the service sending an anti-addiction instruction: it hands the
 * notice to the listener kept by setAntiAddictListener, and does nothing when none is kept.
 */
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {

    /** Flag of an empty login record. */
    public static final int FLAG_NO_LOGIN = 3100;

    public interface UserListener {
        void onLoginNotify(UserLoginRet ret);
    }

    public interface AntiAddictListener {
        void onAntiAddictNotify(AntiAddictRet ret);
    }

    public interface PayListener {
        /** ret 0: paid; anything else: not paid. */
        void onPayNotify(int ret, String msg);
    }

    public static final List<Object[]> reportedRoles = Collections.synchronizedList(new ArrayList<Object[]>());
    public static final List<AntiAddictRet> reportedAntiAddicts = Collections.synchronizedList(new ArrayList<AntiAddictRet>());
    public static boolean antiAddictTiming;
    public static int lastActivityRequestCode = -1;

    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static UserLoginRet record;

    public static void setMainActivity(String activityClassName) {
    }

    public static void init() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(Object listener) {
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void sendAntiAddictNotice(AntiAddictRet ret) {
        if (antiAddictListener != null) {
            antiAddictListener.onAntiAddictNotify(ret);
        }
    }

    public static void setAntiRegisterWindowCloseListener(Object listener) {
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.val();
        ret.open_id = token();
        ret.pf = platform == ePlatform.WX ? "wechat_m" : "qq_m";
        ret.pf_key = token();
        ret.pay_token = token();
        ret.access_token = token();
        ret.refresh_token = token();
        record = ret;
        UserLoginRet notice = new UserLoginRet();
        getLoginRecord(notice);
        if (userListener != null) {
            userListener.onLoginNotify(notice);
        }
    }

    public static void getLoginRecord(UserLoginRet ret) {
        UserLoginRet r = record != null ? record : new UserLoginRet();
        ret.flag = record != null ? 0 : FLAG_NO_LOGIN;
        ret.platform = r.platform;
        ret.open_id = r.open_id;
        ret.pf = r.pf;
        ret.pf_key = r.pf_key;
        ret.pay_token = r.pay_token;
        ret.access_token = r.access_token;
        ret.refresh_token = r.refresh_token;
    }

    public static void logout() {
        record = null;
    }

    public static String getPf() {
        return record != null ? record.pf : "";
    }

    public static String getPfKey() {
        return record != null ? record.pf_key : "";
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String midasExt, PayListener listener) {
        listener.onPayNotify(-1, "未支付");
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                                          long roleCreateTime, long roleLevel, long lastUpdate, Map<String, String> ext) {
        reportedRoles.add(new Object[]{serverId, serverName, roleId, roleName, roleCreateTime, roleLevel});
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        reportedAntiAddicts.add(ret);
    }

    public static void setAntiAddictGameStart() {
        antiAddictTiming = true;
    }

    public static void setAntiAddictGameEnd() {
        antiAddictTiming = false;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastActivityRequestCode = requestCode;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
