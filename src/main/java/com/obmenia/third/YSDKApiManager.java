/*
 * Carries out anti-addiction instructions by showing a dialog or a web popup over the given
 * activity and then reporting the execution to YSDK. mAntiAddictExecuteState is shared across
 * calls: while it is true, new instructions are dropped without being shown or reported. The
 * dialog's button or the popup's close button clears it, and so does a popup that fails to show.
 * With modal 1, pressing that button also logs the user out through Tsdk.
 */
package com.obmenia.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obmenia.BeSdk;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.utils.RUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public class YSDKApiManager {
    /**
     * Set true as soon as an instruction is shown and cleared only through
     * changeExecuteState(false), in the button handlers or when the popup fails.
     */
    public static boolean mAntiAddictExecuteState = false;

    public static void executeInstruction(final Activity activity, AntiAddictRet ret) {
        Log.e("onLoginLimitNotify: " + ret.ret + ",,,,,type:" + ret.type + ",,,,modal:" + ret.modal);
        // Copied into a final local so the click listeners below can read it.
        final int modal = ret.modal;
        // Types other than 1, 2 and 3 are ignored, and nothing is reported for them.
        switch (ret.type) {
            case 1://弹窗
            case 2: {
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (modal == 1) {
                                //强制模式：登出账号，退出到登录页面
                                Tsdk.getInstance().logout();
                            }
                            changeExecuteState(false);
                        }
                    });
                    // A non-cancelable dialog cannot be closed with back, so the button, the only
                    // path that clears the flag, must be pressed.
                    builder.setCancelable(false);
                    builder.show();
                    // The report is sent right after showing, not when the user presses the
                    // button.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
            }
            break;
            case 3://弹出网页
            {
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    try {
                        // The layout and view ids are looked up by name at run time through
                        // RUtils. If any step here throws, the error is logged, the flag is
                        // cleared, and nothing is reported.
                        View view = View.inflate(BeSdk.getInstance().getApplication(), RUtils.addRInfo(BeSdk.getInstance().getApplication(), "layout", "xx_pop_window_web_layout"), null);
                        WebView wv_pop_window = view.findViewById(RUtils.addRInfo(BeSdk.getInstance().getApplication(), "id", "xx_pop_window_webview"));
                        Button btnClose = view.findViewById(RUtils.addRInfo(BeSdk.getInstance().getApplication(), "id", "xx_pop_window_close"));

                        WebSettings settings = wv_pop_window.getSettings();
                        settings.setJavaScriptEnabled(true);

                        wv_pop_window.setWebViewClient(new WebViewClient());
                        wv_pop_window.loadUrl(ret.url);
                        // The popup uses a fixed size of 1000 by 1000 pixels.
                        final PopupWindow popupWindow = new PopupWindow(view, 1000, 1000);

                        popupWindow.setTouchable(true);
                        // Taps outside the popup do not close it, so the close button is the way
                        // out.
                        popupWindow.setOutsideTouchable(false);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logout runs before the popup is dismissed and before the flag is
                                // cleared.
                                if (modal == 1) {
                                    //强制模式：登出账号，退出到登录页面
                                    Tsdk.getInstance().logout();
                                }
                                popupWindow.dismiss();
                                changeExecuteState(false);
                            }
                        });

                        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                        Log.e("executeInstruction: " + e.getMessage());
                        changeExecuteState(false);
                        return;
                    }
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
            }
            break;
        }
    }

    /**
     * The only place the flag is reset, reached from the two button handlers and a failed popup.
     */
    private static void changeExecuteState(boolean executeState) {
        mAntiAddictExecuteState = executeState;
    }
}
