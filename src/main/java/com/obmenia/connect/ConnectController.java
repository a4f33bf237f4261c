/*
 * Routes game calls to the SDK layers. init sets up BeSdk, then the control center, then the user,
 * pay and analytics proxies. Login goes to the user module when it supports login, and otherwise
 * to LoginManager. pay creates an order on the server, then hands it to ControlCenter, with a
 * static isPaying flag blocking overlapping orders. Lifecycle events go to the activity callback
 * that BeSdk holds, or nowhere if none is set.
 */
package com.obmenia.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obmenia.ActivityCallbackAdapter;
import com.obmenia.BeSdk;
import com.obmenia.OAIDObserver;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.UserExtraData;
import com.obmenia.proxy.AnalyticsProxy;
import com.obmenia.proxy.PayProxy;
import com.obmenia.proxy.UserProxy;
import com.obmenia.sdk.ControlCenter;
import com.obmenia.sdk.LoginManager;
import com.obmenia.sdk.model.PayOrderResult;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.stubs.OaidService;

/** BeApi 之下的调度：初始化、登录、支付，并把生命周期交给 BeSdk 的 Activity 回调 */
public class ConnectController {

    /**
     * Set only at the end of init. Public and static, so any code can read it.
     */
    public static boolean isInitialized = false;
    /**
     * While true, every pay call returns at once. Here it is cleared only when the order request
     * fails. After a successful order it stays true until other code resets it.
     */
    public static boolean isPaying = false;
    private static ConnectController instance;
    /**
     * The last order that received an order ID; getPayParams returns it.
     */
    private PayParams currentPayParams;

    public static ConnectController getInstance() {
        if (instance == null) {
            instance = new ConnectController();
        }
        return instance;
    }

    /** SDK 自有账号体系是否开启（meta-data BUER_SAVE_ACCOUNT） */
    public static boolean isSaveAccount() {
        return metaFlag("BUER_SAVE_ACCOUNT");
    }

    /** 是否从 APK 读取渠道（meta-data BUER_CHANNEL_READER） */
    public static boolean isChannelReaderEnabled() {
        return metaFlag("BUER_CHANNEL_READER");
    }

    /**
     * Returns false before BeSdk.init has stored an application, whatever the meta-data says.
     */
    private static boolean metaFlag(String name) {
        Context context = BeSdk.getInstance().getApplication();
        return context != null && CommonUtils.getBooleanFromMateData(context, name);
    }

    /**
     * Hands the observer straight to OaidService.
     */
    public static void registerOAIDObserver(Context context, OAIDObserver observer) {
        OaidService.getOAID(context, observer);
    }

    public void init(Activity activity, Bundle bundle, SDKCallBack listener) {
        // BeSdk goes first, so the game's callback and the application exist before the control
        // center and proxies start and can report results.
        BeSdk.getInstance().init(activity, listener);
        ControlCenter.getInstance().initConfig(activity);
        UserProxy.getInstance().init(activity);
        PayProxy.getInstance().init(activity);
        AnalyticsProxy.getInstance().init(activity);
        isInitialized = true;
        // Code 1 is sent here only when the user module takes login itself. Otherwise that module
        // is expected to report init.
        if (!UserProxy.getInstance().isSupported("login")) {
            // 1: init success (a user module that takes login reports it itself)
            BeSdk.getInstance().onResult(1, "init success");
        }
    }

    public void login(Activity activity) {
        // Uses the module's login when it supports it. Otherwise the SDK's own login runs with the
        // device parameters.
        if (UserProxy.getInstance().isSupported("login")) {
            UserProxy.getInstance().login();
        } else {
            LoginManager.getInstance().startLogin(activity, CommonUtils.getDeviceParams(activity));
        }
    }

    public void logout(Activity activity) {
        UserProxy.getInstance().logout();
    }

    public void exit(Activity activity) {
        UserProxy.getInstance().exit();
    }

    public void submitExtraData(Activity activity, UserExtraData data) {
        UserProxy.getInstance().submitExtraData(data);
    }

    public void startGameCenter() {
        UserProxy.getInstance().startGameCenter(null);
    }

    /** 在 SDK 服务器下单，再由 ControlCenter 取支付方式 */
    public void pay(final Activity activity, final PayParams payParams) {
        // Returns without any callback while another order is in progress, so the game gets no
        // result for the dropped call.
        if (isPaying) {
            return;
        }
        isPaying = true;
        HttpUtils.getInstance().postBASE_URL()
                .addDo("order")
                .addParams("uname", BeSdk.getInstance().getUser() == null ? null : BeSdk.getInstance().getUser().getUsername())
                .addParams("productId", payParams.getProductId())
                .addParams("productName", payParams.getProductName())
                .addParams("price", String.valueOf(payParams.getPrice()))
                .addParams("serverId", payParams.getServerId())
                .addParams("roleId", payParams.getRoleId())
                .isShowprogressDia(activity, true, "正在下单")
                .build()
                .execute(new CallBackAdapter<PayOrderResult>(PayOrderResult.class) {
                    @Override
                    protected void onNext(PayOrderResult result) {
                        // Writes the ID into the game's own PayParams. The same object, now
                        // carrying the ID, reaches onPayResult later.
                        payParams.setOrderID(result.getInfo().getOrderID());
                        currentPayParams = payParams;
                        ControlCenter.getInstance().payOrder(activity, payParams, result);
                    }

                    @Override
                    protected void onError(int code, String msg, String requestId) {
                        // Cleared before reporting code 11, so the game may retry from inside its
                        // callback.
                        isPaying = false;
                        // 11: pay failed
                        BeSdk.getInstance().onPayResult(11, msg, payParams);
                    }
                });
    }

    /** 正在支付的订单 */
    public PayParams getPayParams() {
        return currentPayParams;
    }

    /**
     * Falls back to a new no-op adapter on each call, so the lifecycle methods below never need a
     * null check.
     */
    private ActivityCallbackAdapter callback() {
        ActivityCallbackAdapter callback = BeSdk.getInstance().getActivityCallback();
        return callback != null ? callback : new ActivityCallbackAdapter();
    }

    /**
     * Each lifecycle method from here on forwards unchanged to the current callback.
     */
    public void onStart(Activity activity) {
        callback().onStart(activity);
    }

    public void onPause(Activity activity) {
        callback().onPause(activity);
    }

    public void onResume(Activity activity) {
        callback().onResume(activity);
    }

    public void onNewIntent(Intent intent) {
        callback().onNewIntent(intent);
    }

    public void onStop(Activity activity) {
        callback().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        callback().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        callback().onRestart(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        callback().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle bundle) {
        callback().onSaveInstanceState(bundle);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callback().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        callback().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        callback().onWindowFocusChanged(hasFocus);
    }
}
