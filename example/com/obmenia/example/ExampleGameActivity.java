/*
 * Drives one full SDK session from a game screen. Setup and login both start in onCreate. The
 * callback registered with initSDK then reports the role and places a gem order once login
 * succeeds, and logs out after any pay result. The loggedOut flag lets a test see that the whole
 * chain has finished.
 */
package com.obmenia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.model.SDKUser;

/** A game's activity: starts the SDK, logs in, reports its role, pays for one order and logs out. */
public class ExampleGameActivity extends Activity {

    /**
     * Set to true only when onResult gets code 8, which SDKCallBack lists as logout success.
     * ExampleRun polls it to detect the end of the session.
     */
    boolean loggedOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is registered here, before login is called below, because every login, pay
        // and logout result comes back only through it.
        BeApi.getInstance().initSDK(this, savedInstanceState, new SDKCallBack() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("result " + code + " " + msg);
                if (code == 8) {
                    loggedOut = true;
                }
            }

            @Override
            public void onLoginResult(SDKUser user) {
                System.out.println("logged in " + user.getUsername() + " (uid " + user.getUserID() + ")");
                UserExtraData role = new UserExtraData();
                role.setDataType(4);
                role.setServerID("1");
                role.setServerName("一服");
                role.setRoleID("r1");
                role.setRoleName("勇者");
                role.setRoleLevel("12");
                // The role is submitted before the order is placed. Both calls run inside the
                // login callback, so a logged-in user exists by the time the order request reads
                // the user name.
                BeApi.getInstance().submitExtendData(ExampleGameActivity.this, role);
                PayParams order = new PayParams();
                order.setProductId("gem60");
                order.setProductName("60钻石");
                order.setPrice(6);
                order.setServerId("1");
                order.setRoleId("r1");
                BeApi.getInstance().pay(ExampleGameActivity.this, order);
            }

            @Override
            public void onPayResult(int code, String msg, PayParams params) {
                System.out.println("pay " + code + " " + msg + " (order " + params.getOrderID() + ")");
                // Logout follows every pay result, whether success, failure or cancel. So the
                // session always reaches code 8.
                BeApi.getInstance().logout(ExampleGameActivity.this);
            }
        });
        BeApi.getInstance().login(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of activities started by SDK modules. Without it those modules never
        // see their replies.
        BeApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told first, while the activity is still valid, and super runs afterwards.
        BeApi.getInstance().onDestroy(this);
        super.onDestroy();
    }
}
