/*
 * Base class for a third-party login and payment channel. Subclasses implement init, login, pay
 * and the other abstract steps, and the public *SDK methods wrap them with logging. A static state
 * moves forward through the enum order: initSucc sets StateInited, loginSDK sets StateLogin before
 * calling login, and loginSucc sets StateLogined. The status checks compare ordinals, so the enum
 * order must be kept. The *Succ and pay helpers report fixed result codes to BeSdk.
 */
package com.obmenia.third;

import android.app.Activity;

import com.obmenia.ApplicationChecker;
import com.obmenia.BeSdk;
import com.obmenia.PayParams;
import com.obmenia.SDKParams;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.log.Log;

public abstract class BaseTUserPay {
    protected enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    };

    protected abstract void init();
    protected abstract void login();
    protected abstract void getParams(SDKParams p);
    protected abstract void pay(PayParams params);
    protected abstract void submitExtraData(UserExtraData userData);
    protected abstract void logout();
    protected abstract void exit();

    /**
     * Static, so the state is shared by every instance and subclass.
     */
    public static SDKState state = SDKState.StateDefault;
    protected Activity activity;
    private final String sdkTag = "buer";
    private boolean loginPending;

    private void loadParams(SDKParams params){
        Log.i(sdkTag, "f get params");
        getParams(params);
    }

    public void initSDK(Activity activity, SDKParams params){
        this.activity = activity;
        initSDK(params);
    }

    public void initSDK(SDKParams params) {
        loadParams(params);
        Log.i(sdkTag, "f initThird sdk");
        init();
        // A login requested before initialization runs here or when initSucc runs, whichever
        // comes first; loginSDK then clears loginPending.
        if (loginPending) {
            loginSDK();
        }
    }

    public void loginSDK () {
        Log.i(sdkTag, "f login sdk");
        if (!isInited()) {
            Log.e(sdkTag, "not initThird");
            loginPending = true;
            init();
            return ;
        }

        // When the application check fails, the method returns without changing state or calling
        // login.
        if (!ApplicationChecker.check(BeSdk.getInstance().getApplication())) {
            return;
        }

        loginPending = false;
        state = SDKState.StateLogin;
        login();
    }

    public void logoutSDK() {
        Log.i(sdkTag, "f logout sdk");
        logout();
    }

    public void paySDK(PayParams params) {
        Log.i(sdkTag, "f pay sdk");
        pay(params);
    }

    private boolean isInited() {
        // True for StateInited, StateLogin and StateLogined, because these come at or after
        // StateInited in the enum.
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    public boolean isLogined() {
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }
    /**
     * True only in StateLogin, that is, after loginSDK has called login but before loginSucc.
     */
    public boolean isInvokeLogin() {return state.ordinal() >= SDKState.StateLogin.ordinal() && state.ordinal() < SDKState.StateLogined.ordinal();}

    protected void logoutSucc() {
        BeSdk.getInstance().onResult(8, "logout success");
    }

    protected void initSucc () {
        state = SDKState.StateInited;
        BeSdk.getInstance().onResult(1, "initThird success");
        Log.i(sdkTag, "initThird success");
        if (loginPending) {
            loginSDK();
        }
    }

    protected void paySucc (PayParams payParams){
        BeSdk.getInstance().onPayResult(10, "pay success", payParams);
    }

    protected void payFail (String msg, PayParams payParams){
        BeSdk.getInstance().onPayResult(11, msg, payParams);
    }

    protected void payCancel (PayParams payParams){
        BeSdk.getInstance().onPayResult(33, "pay cancel", payParams);
    }

    protected void loginSucc() {
        state = SDKState.StateLogined;
    }

    protected void exitSucc() {
        BeSdk.getInstance().onResult(34, "exit success");
    }
}
