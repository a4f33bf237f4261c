/*
 * Holds SDK-wide settings and helpers shared by login and payment. These include the
 * authentication callback, an auto-login flag, account and uid lookups from the session in
 * BaseInfo, config loading from manifest metadata, screen orientation, the phone-binding dialog
 * and the server side of placing a payment. Login requests are handed on to LoginManager. Most
 * state lives in BaseInfo static fields rather than in this object.
 */
package com.obmenia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.obmenia.AuthenticationCallback;
import com.obmenia.BeSdk;
import com.obmenia.PayParams;
import com.obmenia.connect.ConnectController;
import com.obmenia.logreport.LogReporter;
import com.obmenia.proxy.PayProxy;
import com.obmenia.sdk.dialog.BindingPhoneDialog;
import com.obmenia.sdk.dialog.PayDialog;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.PayOrderResult;
import com.obmenia.sdk.model.PayTypeResult;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.HttpUtils;

public class ControlCenter {

    private static final String TAG = "TwControlCenter";

    private AuthenticationCallback authCallback;

    private static ControlCenter instance = null;

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * Defaults to true and is changed within this class only through setAutoLogin.
     */
    private boolean autoLogin = true;

    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    /**
     * Returns an empty string when there is no session. It also returns one when reading the user
     * name throws, because the exception is caught and logged.
     */
    public String getAccount(Context context) {
        String mcAccount = "";
        try {
            if (BaseInfo.gSessionObj != null)
                mcAccount = BaseInfo.gSessionObj.getInfo().getUname();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getAccount:LoginReturn is null");
        }
        return mcAccount;
    }


    /**
     * Sends a pay request with the current user name, and with BaseInfo.gChannelId as the
     * platform, while a progress dialog is shown. Both callbacks clear ConnectController.isPaying
     * first, so a new payment can start whatever the result.
     */
    public void payOrder(final Activity activity,final PayParams mPayParams, final PayOrderResult orderResult) {
        HttpUtils.getInstance().post()
                .url(BaseService.getURL_LOGIN())
                .addDo("pay")
                .addParams("uname", BeSdk.getInstance().getUser().getUsername())
                .addParams("platform", BaseInfo.gChannelId)
                .isShowprogressDia(activity,true, "下单成功，正在启动支付")
                .build()
                .execute(new CallBackAdapter<PayTypeResult>(PayTypeResult.class) {
                    @Override
                    protected void onNext(PayTypeResult result) {
                        ConnectController.isPaying = false;
                        if(result.getInfo() != null){
                            Log.i("PayType result: " + result.getInfo().getPlatform());
                            // The SDK's own PayDialog is used when account saving is on or when
                            // the server returns platform "1", with the discount taken from the
                            // earlier order result. Otherwise the original PayParams go to the pay
                            // module through PayProxy; for example, platform "2" without account
                            // saving goes to PayProxy.
                            if (ConnectController.isSaveAccount() || result.getInfo().getPlatform().equals("1")) {
                                PayDialog.show(activity, result.getInfo().getPlatform(),orderResult.getInfo().getDiscount());
                            }else{
                                PayProxy.getInstance().pay(mPayParams);
                            }
                        } else {
                            // A response without info counts as a failed payment and is reported
                            // to BeSdk with the original params.
                            BeSdk.getInstance().onPayResult(11, "支付失败", mPayParams);
                        }
                    }

                    @Override
                    public void onErrorData(int code, String message, String requestId,String errorCodeMsg) {
                        ConnectController.isPaying = false;
                        // 11: pay failed
                        BeSdk.getInstance().onPayResult(11, message,mPayParams);
                        // Besides telling the game, the failure goes to LogReporter with its
                        // server code, request id and error text.
                        LogReporter.getInstance().report(code, 1, "pay: " + message,requestId,errorCodeMsg);
                    }

                });
    }

    /**
     * App ID and channel come through BeApi, which keeps any value already cached in BaseInfo. The
     * app key is read from metadata on every call.
     */
    public void initConfig(Context context) {
        BaseInfo.gAppId = BeApi.getAppId();
        BaseInfo.gAppKey = CommonUtils.getStringFromMateData(context, "BUER_APP_KEY");
        BaseInfo.gChannelId = BeApi.getChannel();
    }
    /**
     * Only records the Android requested-orientation constant in BaseInfo.screenOrientation; no
     * Activity is rotated here. Unknown codes fall through to the sensor default, just as AUTO
     * does.
     */
    public void setScreenOrientation(int sysScreenOrientation){

        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        switch (sysScreenOrientation){
            case BeApi.SCREEN_ORIENTATION_PORTRAIT:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case BeApi.SCREEN_ORIENTATION_LANDSCAPE:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case BeApi.SCREEN_ORIENTATION_AUTO:
            default:
                break;
        }
        BaseInfo.screenOrientation = requestedOrientation;

    }
    public void login(Context context, String username, String pwd, boolean isAutoBind, String imeil, String pid) {
        LoginManager.getInstance().login(context, username, pwd, isAutoBind, imeil, pid);
    }


    /**
     * Checks only that BeSdk has a user, then reads the uid from BaseInfo.gSessionObj.
     */
    public String getUid() {
        if (BeSdk.getInstance().getUser() != null) {
            return BaseInfo.gSessionObj.getInfo().getUid();
        }
        return null;
    }

    public AuthenticationCallback getAuthenticationCallback() {
        return authCallback;
    }

    public void relogin(Context context, String username, String pwd, boolean isAutoBind, String imeil, String pid) {
        login(context, username, pwd, isAutoBind, imeil, pid);
    }

    /**
     * 显示绑定手机号弹窗
     *
     * @param context *
     */
    public void showBindingPhoneDialog(Activity context, BindingPhoneDialog.BindingPhoneListener listener) {
        // A new dialog is built on each call and added under the tag bindingPhoneDialog through
        // the Activity's framework fragment manager.
        BindingPhoneDialog dialog = new BindingPhoneDialog();
        dialog.setListener(listener);
        dialog.show(context.getFragmentManager(),"bindingPhoneDialog");
    }

    public void setAuthenticationCallback(AuthenticationCallback authCallback) {
        this.authCallback = authCallback;
    }
}
