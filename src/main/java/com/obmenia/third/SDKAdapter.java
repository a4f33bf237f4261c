/*
 * Default channel steps for init, login, pay, logout and exit, each only writing an info log; pay
 * reads the order ID, so params must not be null.
 */
package com.obmenia.third;

import com.obmenia.PayParams;
import com.obmenia.sdk.log.Log;

/** 渠道适配的默认步骤：子类在覆盖时先调用这里 */
public abstract class SDKAdapter extends BaseTUserPay {

    @Override
    protected void init() {
        Log.i("adapter init");
    }

    @Override
    protected void login() {
        Log.i("adapter login");
    }

    @Override
    protected void pay(PayParams params) {
        Log.i("adapter pay " + params.getOrderID());
    }

    @Override
    protected void logout() {
        Log.i("adapter logout");
    }

    @Override
    protected void exit() {
        Log.i("adapter exit");
    }
}
