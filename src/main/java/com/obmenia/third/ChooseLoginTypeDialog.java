/*
 * Dialog fragment showing two image buttons from the named layout; each closes the dialog and
 * starts a Tsdk login with the matching type constant. dismissAllowingStateLoss lets the close go
 * through even after the fragment's state has been saved.
 */
package com.obmenia.third;

import android.view.View;

import com.obmenia.sdk.dialog.BaseDialogFragment;

/** 登录方式选择弹窗：QQ 或微信 */
public class ChooseLoginTypeDialog extends BaseDialogFragment {

    @Override
    protected String getLayoutName() {
        return "xx_ysdklogin_layout";
    }

    @Override
    protected void initView(View view) {
        findView(view, "xx_imgbtn_qq").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                Tsdk.getInstance().login(Tsdk.LOGIN_TYPE_QQ);
            }
        });
        findView(view, "xx_imgbtn_wx").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                Tsdk.getInstance().login(Tsdk.LOGIN_TYPE_WX);
            }
        });
    }
}
