package com.obmenia;

import com.obmenia.sdk.model.SDKUser;

/** 游戏的回调：BeSdk 把每种结果交给这里 */
public interface SDKCallBack {

    /** 结果码和消息：1 初始化成功，5 登录失败，8 登出成功，34 退出成功 */
    void onResult(int code, String msg);

    void onLoginResult(SDKUser user);

    /** 10 支付成功，11 支付失败，33 支付取消 */
    void onPayResult(int code, String msg, PayParams params);
}
