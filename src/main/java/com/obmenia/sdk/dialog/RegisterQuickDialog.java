/*
 * Shows a quick-registration username and password in a dialog whose single button just closes it;
 * nothing is stored.
 */
package com.obmenia.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** 快速注册后提示玩家记下账号密码 */
public class RegisterQuickDialog {

    public static void handleQuickRegister(Activity activity, String uname, String pwd) {
        new AlertDialog.Builder(activity)
                .setTitle("请牢记您的账号密码")
                .setMessage("账号：" + uname + "\n密码：" + pwd)
                .setPositiveButton("我知道了", null)
                .show();
    }
}
