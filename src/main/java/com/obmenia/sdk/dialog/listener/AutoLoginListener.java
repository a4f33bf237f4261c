/*
 * Callbacks from AutoLoginDialog: timed login, or switch-account cancel.
 */
package com.obmenia.sdk.dialog.listener;

public interface AutoLoginListener {
    void onLogin();

    void onCancel();
}
