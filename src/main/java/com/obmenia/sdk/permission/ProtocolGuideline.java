/*
 * Shows a consent dialog that back and outside touches cannot dismiss, so one of its two buttons
 * must be pressed. Agreeing runs the supplied callback and declining finishes the activity.
 * Nothing is recorded here, so each call shows the dialog again.
 */
package com.obmenia.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** 用户协议与隐私政策确认 */
public class ProtocolGuideline {

    public static void showOnlyBySdk(final Activity activity, final Runnable onAgree) {
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请您阅读并同意《用户协议》与《隐私政策》后继续使用本游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onAgree must not be null; it runs on the UI thread from the button
                        // click.
                        onAgree.run();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
