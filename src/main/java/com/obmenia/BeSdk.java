/*
 * Holds the SDK's shared state: the application, the game's SDKCallBack, lazily read channel
 * parameters, the logged-in user and optional listeners. Channel login data goes to the server
 * through onLoginResult. A reply either becomes the current user via loginResult or a code 5
 * through onResult. Each result method checks for a registered callback before calling the game,
 * so results before init are only logged.
 */
package com.obmenia;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obmenia.sdk.dialog.CommonDialog;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.ExtLoginResult;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.model.SDKUser;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;

import java.io.InputStream;
import java.util.Properties;

/** 平台层：保存应用、渠道参数和登录用户，把各种结果交给游戏的 SDKCallBack */
public class BeSdk {

    /**
     * Created lazily on the first getInstance call.
     */
    private static BeSdk instance;
    private Application application;
    private SDKCallBack callBack;
    private SDKParams params;
    private SDKUser user;
    private onThirdSDKAuthResultListener authResultListener;
    private ActivityCallbackAdapter activityCallback;
    /**
     * Bound to the main looper, so runOnMainThread always runs its work on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface onThirdSDKAuthResultListener {
        void onAuthResult(boolean isSuc, int retFrom, String msg, ExtLoginResult result);
    }

    public static BeSdk getInstance() {
        if (instance == null) {
            instance = new BeSdk();
        }
        return instance;
    }

    /**
     * Must run before getSDKParams, which opens assets through the stored application.
     */
    public void init(Activity activity, SDKCallBack callBack) {
        this.application = activity.getApplication();
        this.callBack = callBack;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Reads the assets file once and caches the result. If the file is missing, the error is
     * logged and an empty SDKParams is still cached, so it is not retried. Its getters then return
     * null, false or 0.
     */
    public SDKParams getSDKParams() {
        if (params == null) {
            Properties p = new Properties();
            try (InputStream in = application.getAssets().open("buerSdkParams.ini")) {
                p.load(in);
            } catch (Exception e) {
                Log.e("no sdk params: " + e.getMessage());
            }
            params = new SDKParams(p);
        }
        return params;
    }

    public SDKUser getUser() {
        return user;
    }

    public void setOnAuthResultListener(onThirdSDKAuthResultListener listener) {
        this.authResultListener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public ActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    /**
     * Always posts to the queue. The runnable runs later even when the caller is already on the
     * main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** 登录成功：保存用户并通知游戏 */
    public void loginResult(LoginReturn lr) {
        // Replaces any earlier user with one built from the reply's uid and uname.
        user = new SDKUser(lr.getInfo().getUid(), lr.getInfo().getUname());
        if (callBack != null) {
            callBack.onLoginResult(user);
        }
    }

    /** 渠道登录：把渠道的登录数据交给 SDK 服务器校验 */
    public void onLoginResult(Activity activity, String loginJson, boolean showProgress) {
        // Sends the channel's login JSON as the data parameter of an ext_login request.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("ext_login")
                .addParams("data", loginJson)
                .isShowprogressDia(activity, showProgress, "登录中")
                .build()
                .execute(new CallBackAdapter<ExtLoginResult>(ExtLoginResult.class) {
                    @Override
                    protected void onNext(ExtLoginResult result) {
                        // The listener is told first, then the session is stored, and only then is
                        // the game called. So the game's onLoginResult already sees the new
                        // session in BaseInfo.
                        if (authResultListener != null) {
                            authResultListener.onAuthResult(true, SUCCESS, "login success", result);
                        }
                        BaseInfo.gSessionObj = result;
                        loginResult(result);
                    }

                    @Override
                    public void onErrorData(int code, String msg, String requestId, String errorCodeMsg) {
                        if (authResultListener != null) {
                            authResultListener.onAuthResult(false, code, msg, null);
                        }
                        // Code 5 is login failed. Server errors reach both the listener and the
                        // game, but transport errors below reach only the game.
                        onResult(5, msg);
                    }

                    @Override
                    protected void onError(int code, String msg, String requestId) {
                        onResult(5, msg);
                    }
                });
    }

    /**
     * Logs the result and passes only code and msg on to onResult.
     */
    public void onAuthResult(int code, String msg, SDKUser user, boolean fromSdk) {
        Log.i("auth result " + code + ": " + msg);
        onResult(code, msg);
    }

    public void onResult(int code, String msg) {
        Log.i("result " + code + ": " + msg);
        if (callBack != null) {
            callBack.onResult(code, msg);
        }
    }

    public void onPayResult(int code, String msg, PayParams params) {
        Log.i("pay result " + code + ": " + msg);
        if (callBack != null) {
            callBack.onPayResult(code, msg, params);
        }
    }

    /**
     * Shows a fresh CommonDialog whose content is the message followed by the code. For example,
     * msg "超时" with code 3 shows "超时 (3)". Both buttons just dismiss it.
     */
    public static void showCommonDialog(Activity activity, int code, String msg) {
        final CommonDialog dialog = CommonDialog.getInstance();
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.setTitle("温馨提示")
                .setContent(msg + " (" + code + ")")
                .setDiaCancelable(true)
                .setLiftClickListener(dismiss)
                .setRightClickListener(dismiss)
                .show(activity.getFragmentManager(), "commonDialog");
    }
}
