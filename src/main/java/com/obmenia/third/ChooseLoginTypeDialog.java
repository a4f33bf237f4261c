package com.obmenia.third;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obmenia.sdk.utils.RUtils;

/** 登录方式选择弹窗：QQ 或微信 */
public class ChooseLoginTypeDialog extends DialogFragment {

    public ChooseLoginTypeDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.addRInfo(getActivity(), "layout", "xx_ysdklogin_layout"), container, false);
        ImageView btnQQ = view.findViewById(RUtils.addRInfo(getActivity(), "id", "xx_imgbtn_qq"));
        ImageView btnWX = view.findViewById(RUtils.addRInfo(getActivity(), "id", "xx_imgbtn_wx"));
        btnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                Tsdk.getInstance().login(1);
            }
        });
        btnWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                Tsdk.getInstance().login(2);
            }
        });
        return view;
    }
}
