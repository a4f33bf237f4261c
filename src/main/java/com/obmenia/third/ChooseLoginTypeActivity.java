/*
 * Full-screen login-type picker. The layout and both image buttons are looked up by resource name
 * at runtime. Each button closes the activity and starts Tsdk login with 1 for QQ or 2 for WeChat.
 */
package com.obmenia.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obmenia.sdk.net.status.BaseInfo;
import com.tencent.ysdk.api.YSDKApi;

/**
 * 非游戏自定义界面-登录类型选择界面，不建议接入方直接拷贝调用，建议接入方根据游戏界面风格自定义
 */
@Deprecated
public class ChooseLoginTypeActivity extends Activity {

	private ImageView btnQQ;
	private ImageView btnWX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(BaseInfo.screenOrientation);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// getIdentifier returns 0 when no resource has that name, so the layout and ids must be
		// packaged under exactly these names.
		int layoutID = getResources().getIdentifier("xx_ysdklogin_layout", "layout", getPackageName());
		setContentView(layoutID);
		btnQQ = findViewById(getResources().getIdentifier("xx_imgbtn_qq", "id", getPackageName()));
		btnWX = findViewById(getResources().getIdentifier("xx_imgbtn_wx", "id", getPackageName()));
		btnQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is finished before login starts, so it does not stay on the back
				// stack behind the login flow.
				finish();
				Tsdk.getInstance().login(Tsdk.LOGIN_TYPE_QQ);
			}
		});
		btnWX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Tsdk.getInstance().login(Tsdk.LOGIN_TYPE_WX);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are handed only to YSDKApi; super.onActivityResult is not called.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}
}
