/*
 * Receives YSDK's user, anti-addiction and payment notifications and turns them into Tsdk or BeSdk
 * calls. A login flag of 0 hands the login result to Tsdk and any other flag reports code 5.
 * Anti-addiction instructions go to YSDKApiManager with the stored activity. A pay return of 0
 * triggers payByBalance, and anything else reports 11 with YSDK's message.
 */
package com.obmenia.third;

import android.app.Activity;

import com.obmenia.BeSdk;
import com.obmenia.sdk.log.Log;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

/** YSDK 的登录、防沉迷和充值回调 */
public class YSDKCallback implements YSDKApi.UserListener, YSDKApi.AntiAddictListener, YSDKApi.PayListener {

    private final Activity activity;

    public YSDKCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginNotify(UserLoginRet ret) {
        Log.i("ysdk login notify flag: " + ret.flag);
        if (ret.flag == 0) {
            Tsdk.getInstance().letUserLogin(ret);
        } else {
            // 5: login failed
            BeSdk.getInstance().onResult(5, "登录失败 " + ret.msg);
        }
    }

    @Override
    public void onAntiAddictNotify(AntiAddictRet ret) {
        YSDKApiManager.executeInstruction(activity, ret);
    }

    @Override
    public void onPayNotify(int ret, String msg) {
        Log.i("ysdk pay notify: " + ret + " " + msg);
        if (ret == 0) {
            // 充值到账，由服务器回调结算订单
            Tsdk.getInstance().payByBalance();
        } else {
            Tsdk.getInstance().payCallback(11, msg);
        }
    }
}
