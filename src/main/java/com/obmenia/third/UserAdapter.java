/*
 * Routes the platform's user calls to the Tsdk singleton. The Activity constructor initializes
 * Tsdk with the host activity and BeSdk's params, while the no-argument constructor does no setup,
 * so Tsdk must already be set up before the calls below are used.
 */
package com.obmenia.third;

import android.app.Activity;

import com.obmenia.BeSdk;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.utils.Arrays;
import com.obmenia.sdk.utils.CommonUtils;

import java.util.ArrayList;

public class UserAdapter extends com.obmenia.UserAdapter {

	public UserAdapter(Activity act) {
		Tsdk sdk = Tsdk.getInstance();
		sdk.initSDK(act, BeSdk.getInstance().getSDKParams());
	}
	
	public UserAdapter() {
		
	}

	@Override
	public void login() {
		super.login();
		
		Tsdk.getInstance().loginSDK();

	}

	@Override
	public void logout() {
		super.logout();
		
		Tsdk.getInstance().logoutSDK();

	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		super.submitExtraData(extraData);
		
		Tsdk.getInstance().submitExtraData(extraData);
	}

	@Override
	public void exit() {
		super.exit();
		
		Tsdk.getInstance().exit();
	}
	
	// 按逗号拆分支持的方法列表并检查是否包含
	@Override
	public boolean isSupportMethod(String controlType){
		String types=CommonUtils.getControlType(BeSdk.getInstance().getApplication());
		ArrayList<String> list = new ArrayList<String>();
		// For "login,pay,exit" the loop adds "login" and "pay", and the line after it adds "exit".
		// A value with no comma gives one entry, and a trailing comma adds an empty last entry.
		while (types.contains(",")) {
			String curType=types.substring(0,types.indexOf(","));
			types=types.substring(types.indexOf(",")+1,types.length());
			list.add(curType);
		}
		list.add(types);
		String[] buffer=new String[list.size()];
		for(int i=0;i<list.size();i++){
			buffer[i]=list.get(i);
		}
		return Arrays.contain(buffer, controlType);
	}

}
