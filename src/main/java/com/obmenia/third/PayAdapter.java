/*
 * Reports support only for the method named "pay" and forwards each payment to Tsdk.paySDK; the
 * activity argument is not kept.
 */
package com.obmenia.third;

import android.app.Activity;

import com.obmenia.PayInterface;
import com.obmenia.PayParams;

/** 渠道支付模块：交给 Tsdk */
public class PayAdapter implements PayInterface {

    public PayAdapter(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "pay".equals(methodName);
    }

    @Override
    public void pay(PayParams params) {
        Tsdk.getInstance().paySDK(params);
    }
}
