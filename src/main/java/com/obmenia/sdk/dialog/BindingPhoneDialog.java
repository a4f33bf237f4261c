/*
 * Asks for a phone number and sends it with the current user name to the server to bind. On
 * success it shows a toast, closes the dialog and tells an optional listener.
 */
package com.obmenia.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obmenia.BeSdk;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.ToastUtils;

/** 绑定手机号弹窗 */
public class BindingPhoneDialog extends BaseDialogFragment {

    public interface BindingPhoneListener {
        void onBindSuccess(String phone);
    }

    /**
     * Optional; null just skips the success notice.
     */
    private BindingPhoneListener listener;

    public void setListener(BindingPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getLayoutName() {
        return "buer_dialog_binding_phone";
    }

    @Override
    protected void initView(View view) {
        final EditText etPhone = findView(view, "buer_et_phone");
        Button btnBind = findView(view, "buer_btn_bind");
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty below.
                final String phone = etPhone.getText().toString().trim();
                // Taken at click time, so the reply handlers keep it even after the dialog has
                // been dismissed.
                final Activity activity = getActivity();
                // An empty number only shows a toast and sends nothing.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.toastShow(activity, "请输入手机号");
                    return;
                }
                HttpUtils.getInstance().postBASE_URL()
                        .addDo("bind_phone")
                        .addParams("uname", BeSdk.getInstance().getUser() == null ? null : BeSdk.getInstance().getUser().getUsername())
                        .addParams("phone", phone)
                        .isShowprogressDia(activity, true, "绑定中")
                        .build()
                        .execute(new CallBackAdapter<Object>(Object.class) {
                            @Override
                            protected void onNext(Object result) {
                                ToastUtils.toastShow(activity, "绑定成功");
                                // Allows state loss, so dismissal still works if the activity
                                // saved its state while the request was pending.
                                dismissAllowingStateLoss();
                                // Called after dismissal with the trimmed number.
                                if (listener != null) {
                                    listener.onBindSuccess(phone);
                                }
                            }

                            @Override
                            public void onErrorData(int code, String msg, String requestId, String errorCodeMsg) {
                                // Shows the server message and leaves the dialog open for another
                                // try.
                                ToastUtils.toastShow(activity, msg);
                            }
                        });
            }
        });
    }
}
