/*
 * Keeps one shared payment handler, taken from ModuleFactory at init or replaced by
 * SimpleDefaultPay when the factory returns none, and hands PayParams to it. Once init has run the
 * handler is never null, so pay and isSupported fall back to no-op answers only before init.
 */
package com.obmenia.proxy;

import android.app.Activity;

import com.obmenia.ModuleFactory;
import com.obmenia.PayInterface;
import com.obmenia.PayParams;
import com.obmenia.imp.SimpleDefaultPay;

public class PayProxy {
    private static PayProxy instance;
    private PayInterface payInterface;

    private PayProxy() {
    }

    public static PayProxy getInstance() {
        if (instance == null)
            instance = new PayProxy();
        return instance;
    }

    public void init(Activity context) {
        // 2: pay module
        payInterface = (PayInterface) ModuleFactory.getInstance().getModule(2, context);
        if (payInterface == null) {
            payInterface = new SimpleDefaultPay();
        }
    }

    public boolean isSupported(String name) {
        if (payInterface == null) {
            return false;
        }
        return payInterface.isSupportMethod(name);
    }


    public void pay(PayParams payParams) {
        if (payInterface == null)
            return;
        payInterface.pay(payParams);
    }
}
