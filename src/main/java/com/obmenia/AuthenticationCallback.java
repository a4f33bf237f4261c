/*
 * Callback the game implements to be told when a login reply requires real-name authentication.
 */
package com.obmenia;

/** 登录应答要求实名认证时回调游戏 */
public interface AuthenticationCallback {

    void onAuthentication();
}
