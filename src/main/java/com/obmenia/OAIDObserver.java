/*
 * Callback that receives an OAID string once it is obtained.
 */
package com.obmenia;

public interface OAIDObserver {

    void onOAID(String oaid);
}
