/*
 * Payment module used when none is configured. It reports failure instead of paying.
 */
package com.obmenia.imp;

import com.obmenia.BeSdk;
import com.obmenia.PayInterface;
import com.obmenia.PayParams;

/** 未配置支付模块时使用：不支持支付 */
public class SimpleDefaultPay implements PayInterface {

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    /**
     * Reports code 11 synchronously, inside the pay call, with the game's own params.
     */
    @Override
    public void pay(PayParams params) {
        // 11: pay failed
        BeSdk.getInstance().onPayResult(11, "不支持支付", params);
    }
}
