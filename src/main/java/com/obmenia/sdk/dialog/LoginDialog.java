/*
 * Account and password login. It checks that both fields are filled, then passes them with the
 * device parameters to ControlCenter.
 */
package com.obmenia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obmenia.sdk.ControlCenter;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.ToastUtils;

/** 账号密码登录弹窗 */
public class LoginDialog extends BaseDialogFragment {

    /**
     * Android needs a public no-argument constructor to recreate the fragment.
     */
    public LoginDialog() {
    }

    @Override
    protected String getLayoutName() {
        return "buer_dialog_login";
    }

    @Override
    protected void initView(View view) {
        final EditText etAccount = findView(view, "buer_et_account");
        final EditText etPassword = findView(view, "buer_et_password");
        Button btnLogin = findView(view, "buer_btn_login");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is not, so spaces in it count.
                String account = etAccount.getText().toString().trim();
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.toastShow(getActivity(), "账号或密码不能为空");
                    return;
                }
                // The dialog stays open here. What happens next is up to ControlCenter.login.
                ControlCenter.getInstance().login(getActivity(), account, password, false,
                        CommonUtils.getDeviceParams(getActivity()), "");
            }
        });
    }
}
