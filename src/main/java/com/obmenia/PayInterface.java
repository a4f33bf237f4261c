/*
 * Declares a payment module: a capability query plus pay.
 */
package com.obmenia;

public interface PayInterface {

    boolean isSupportMethod(String methodName);

    void pay(PayParams params);
}
