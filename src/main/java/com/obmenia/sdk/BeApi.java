/*
 * Exposes the SDK's public entry points to the game: initialization, account and payment actions,
 * Activity lifecycle forwarding, float-view control and config lookups. Most calls pass straight
 * to the ConnectController or ControlCenter singletons. Login, logout, exit, extra data and pay
 * first go through isNotReady. isNotReady drops the call unless an Activity is given and
 * ConnectController reports itself initialized, so initSDK must have completed before those calls
 * work. App ID and channel are read from manifest metadata once and cached in BaseInfo.
 */
package com.obmenia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.obmenia.AuthenticationCallback;
import com.obmenia.BeSdk;
import com.obmenia.OAIDObserver;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.UserExtraData;
import com.obmenia.connect.ConnectController;
import com.obmenia.sdk.floatView.FloatViewManager;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.permission.ProtocolGuideline;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.ToastUtils;

public class BeApi {

    private static BeApi instance = null;

    private BeApi() {
    }

    public static BeApi getInstance() {
        if (instance == null) {
            instance = new BeApi();
        }

        return instance;
    }

    /**
     * Below Android 6.0 the SDK's protocol guideline is shown first, and ConnectController.init
     * runs only from its callback. On 6.0 and later, init starts at once with the same Activity,
     * Bundle and listener.
     */
    public void initSDK(final Activity activity, final Bundle bundle, final SDKCallBack listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0以下版本
            ProtocolGuideline.showOnlyBySdk(activity, new Runnable() {
                @Override
                public void run() {
                    ConnectController.getInstance().init(activity, bundle, listener);
                }
            });
        } else {
            ConnectController.getInstance().init(activity, bundle, listener);
        }
    }

    public void login(Activity activity) {
        if (isNotReady(activity)) return;
        ConnectController.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        if (isNotReady(activity)) return;
        ConnectController.getInstance().logout(activity);
    }

    public void exit(Activity activity) {
        if (isNotReady(activity)) return;
        ConnectController.getInstance().exit(activity);
    }

    public void submitExtendData(Activity activity, UserExtraData data) {
        if (isNotReady(activity)) return;
        ConnectController.getInstance().submitExtraData(activity,data);
    }

    public void pay(Activity activity, PayParams payParams) {
        if (isNotReady(activity)) return;
        ConnectController.getInstance().pay(activity,payParams);
    }

    /**
     * Only stores the callback. LoginManager invokes it after a successful login whose response
     * has a Ys_wz_0001 login value of 1.
     */
    public void authentication(AuthenticationCallback authenticationCallback){
        ControlCenter.getInstance().setAuthenticationCallback(authenticationCallback);
    }

    /**
     * These are the orientation codes accepted by setScreenOrientation. ControlCenter maps 0 to
     * sensor portrait, 1 to sensor landscape, and 2 or any other value to full sensor.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    public void setScreenOrientation(int orientation){
        ControlCenter.getInstance().setScreenOrientation(orientation);
    }

    /**
     * Returns the uid from the current login session, or null when BeSdk holds no user.
     */
    public String getUid(){
        return ControlCenter.getInstance().getUid();
    }


    public void onStart(Activity activity) {
        Log.i("onStart");
        ConnectController.getInstance().onStart(activity);
    }

    /**
     * The float view is paused before the pause is forwarded to ConnectController.
     */
    public void onPause(Activity activity) {
        Log.i("onPause");
        FloatViewManager.getInstance().pause();
        ConnectController.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        Log.i("onResume");
        ConnectController.getInstance().onResume(activity);
    }

    public void onNewIntent(Intent intent) {
        Log.i("onNewIntent");
        ConnectController.getInstance().onNewIntent(intent);
    }

    public void onStop(Activity activity) {
        Log.i("onStop");
        ConnectController.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Log.i("onDestroy");
        ConnectController.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        Log.i("onRestart");
        ConnectController.getInstance().onRestart(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("onConfigurationChanged");
        ConnectController.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle bundle) {
        Log.i("onSaveInstanceState");
        ConnectController.getInstance().onSaveInstanceState(bundle);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("onActivityResult");
        ConnectController.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        Log.i("onRequestPermissionsResult");
        ConnectController.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i("onWindowFocusChanged");
        ConnectController.getInstance().onWindowFocusChanged(hasFocus);
    }


    /**
     * Has an empty body, as do the other deprecated methods below, so calling them changes
     * nothing.
     */
    @Deprecated
    public void onLauncherCreate(Activity activity) {

    }

    @Deprecated
    public void onLauncherResume(Activity activity) {


    }

    @Deprecated
    public void onLauncherNewIntent(Intent intent) {

    }

    @Deprecated
    public void bindPhone(Activity activity, Object phoneNumber) {

    }

    @Deprecated
    public void accountCenter(Activity activity) {

    }

    /**
     * 获取App ID
     *
     * @return *
     */
    public static String getAppId() {
        // Metadata is read only while the cached value is empty. The integer is turned into text
        // by concatenation, so a metadata value of 1005 yields "1005".
        if (TextUtils.isEmpty(BaseInfo.gAppId))
            BaseInfo.gAppId = "" + CommonUtils.getIntFromMateData(BeSdk.getInstance().getApplication(), "BUER_GAME_ID");
        return BaseInfo.gAppId;
    }

    /**
     * 获取渠道号
     *
     * @return *
     */
    public static String getChannel() {
        // Caches in BaseInfo like getAppId, but a metadata value of 0 is replaced by 1: a value of
        // 0 gives "1", while 7 gives "7".
        if (TextUtils.isEmpty(BaseInfo.gChannelId)) {
            int intChannel = CommonUtils.getIntFromMateData(BeSdk.getInstance().getApplication(), "BUER_CHANNELID");
            BaseInfo.gChannelId = String.valueOf(intChannel == 0 ? 1 : intChannel);
        }
        return BaseInfo.gChannelId;
    }

    public static void registerOAIDObserver(Context context, OAIDObserver observer) {
        ConnectController.registerOAIDObserver(context, observer);
    }

    /**
     * The BaseInfo flag is set before the manager is asked to show the view; hideFloatView mirrors
     * this with false.
     */
    public void showFloatView() {
        BaseInfo.isShowFloatView = true;
        FloatViewManager.getInstance().show();
    }

    public void hideFloatView() {
        BaseInfo.isShowFloatView = false;
        FloatViewManager.getInstance().hide();
    }

    public void startGameCenter(){
        ConnectController.getInstance().startGameCenter();
    }

    /*------------------------------------ Private Methods -------------------------------*/
    private boolean isNotReady(Activity activity) {
        // Returns true, meaning the caller must stop, in two cases: a null Activity, which is only
        // logged, or a ConnectController that is not yet initialized, which shows the user a toast
        // asking them to wait and retry. False means the call may proceed.
        if (activity == null) {
            Log.e("activity is null");
            return true;
        }
        if (!ConnectController.isInitialized) {
            ToastUtils.toastShow(activity, "请等待初始化完成稍后再试");
            return true;
        }
        return false;
    }

}
