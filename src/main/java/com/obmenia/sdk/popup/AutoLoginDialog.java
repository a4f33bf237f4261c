/*
 * Title-less dialog that names the saved account and logs in by itself after LOGIN_DELAY unless
 * the switch button is pressed first. show() posts loginTask to a main-thread Handler; the timer
 * path dismisses and calls onLogin, and the switch path removes the pending task, dismisses and
 * calls onCancel. The listener may be set or left null at any time before the task runs.
 */
package com.obmenia.sdk.popup;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obmenia.sdk.dialog.listener.AutoLoginListener;
import com.obmenia.sdk.utils.RUtils;

/** 自动登录提示：2 秒后自动登录，期间可切换账号 */
public class AutoLoginDialog extends Dialog {

    private static final long LOGIN_DELAY = 2000;

    /**
     * Bound to the main looper so loginTask, which dismisses the dialog, runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AutoLoginListener listener;

    private final Runnable loginTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
            if (listener != null) {
                listener.onLogin();
            }
        }
    };

    public AutoLoginDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, RUtils.addRInfo(activity, "layout", "buer_dialog_autologin"), null);
        TextView tvAccount = view.findViewById(RUtils.addRInfo(activity, "id", "buer_tv_auto_account"));
        Button btnSwitch = view.findViewById(RUtils.addRInfo(activity, "id", "buer_btn_auto_switch"));
        // The account comes from the "buer_account" preference written by
        // AccountUtils.saveAccount; it reads as an empty string when none is saved.
        tvAccount.setText("账号 " + RUtils.getStringKeyForValue(activity, "buer_account") + " 正在登录...");
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the task first keeps the timer from calling onLogin after onCancel.
                handler.removeCallbacks(loginTask);
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        setContentView(view);
    }

    public void setAutoLoginListener(AutoLoginListener listener) {
        this.listener = listener;
    }

    /**
     * Dismissing by outside touch or back does not remove loginTask, so onLogin still fires when
     * the delay runs out.
     */
    public void setOutsideTouchable(boolean touchable) {
        setCanceledOnTouchOutside(touchable);
    }

    @Override
    public void show() {
        super.show();
        // The delay counts from each show call: with 2000 ms, onLogin runs about two seconds after
        // the dialog appears.
        handler.postDelayed(loginTask, LOGIN_DELAY);
    }
}
