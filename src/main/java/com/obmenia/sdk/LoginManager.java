/*
 * Runs the account login flows and the work that follows a successful login. startLogin either
 * logs in with credentials saved on the device, after confirmation in an AutoLoginDialog, or opens
 * the login dialog fragment tagged "logindialog". login and thirdPartyLogin post credentials to
 * the server directly. A successful password login stores the response in BaseInfo.gSessionObj and
 * calls onLoginSuccess. onLoginSuccess tells BeSdk, closes the loading and login dialogs, may save
 * the account, attaches the float view, shows a welcome toast and may fire the authentication
 * callback. Server errors are shown in a common dialog and reported to BeSdk as a failed auth.
 */
package com.obmenia.sdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obmenia.BeSdk;
import com.obmenia.ThirdPartyAuth;
import com.obmenia.connect.ConnectController;
import com.obmenia.sdk.dialog.BaseDialogFragment;
import com.obmenia.sdk.dialog.RegisterQuickDialog;
import com.obmenia.sdk.dialog.listener.AutoLoginListener;
import com.obmenia.sdk.floatView.FloatViewManager;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.model.SDKUser;
import com.obmenia.sdk.model.ThirdLogin;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.net.utilss.MD5;
import com.obmenia.sdk.popup.AutoLoginDialog;
import com.obmenia.sdk.utils.AccountUtils;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;
import com.obmenia.sdk.utils.ToastUtils;
import com.obmenia.sdk.widget.LoadingDialog;

public class LoginManager {

    private static LoginManager instance = null;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private LoginManager() {
    }

    /**
     * These three are filled from the Activity on each onLoginSuccess and are null before the
     * first one.
     */
    private String agentId;
    private String siteId;
    private String deviceParams;

    /**
     * BeSdk receives the result before any UI work, so the game has already been told of the login
     * even if a later step throws.
     */
    public void onLoginSuccess(final Activity activity, LoginReturn lr, String psd, boolean isSave, String pid, boolean isAutoBind) {
        BeSdk.getInstance().loginResult(lr);
        agentId = CommonUtils.getAgentId(activity);
        siteId = CommonUtils.getSiteId(activity);
        deviceParams = CommonUtils.getDeviceParams(activity);
        LoadingDialog.cancelDialogForLoading();
        FragmentManager fm = activity.getFragmentManager();
        BaseDialogFragment fragment = (BaseDialogFragment) fm
                .findFragmentByTag("logindialog");
        // Dismissing with state loss allowed does not throw even if the Activity has already saved
        // its state.
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
        // The account is saved only when all three hold: the response has a user name, a password
        // was given, and account saving is enabled. isSave is passed through unchanged; it holds
        // the savepsd preference for manual login and true for auto-login.
        if (!TextUtils.isEmpty(lr.getInfo().getUname())
                && !TextUtils.isEmpty(psd)) {
            Log.e("no write ac");
            if (ConnectController.isSaveAccount())
                AccountUtils.saveAccount(activity,
                        lr.getInfo().getUname(), psd, isSave);
        }

        FloatViewManager.getInstance().attach(activity);//显示浮标
        //显示toast
        View toastView = LayoutInflater.from(activity).inflate(RUtils.addRInfo("layout", "buer_dialog_swiaccountloading"), null);
        TextView tvName = toastView.findViewById(RUtils.addRInfo("id","buer_tv_loading_text"));
        tvName.setText("亲爱的"+lr.getInfo().getUname()+",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(toastView);
        toast.show();
        Log.e("results.getYs_wz_0001().getLogin() : "+(lr.getInfo().getYs_wz_0001() != null ? lr.getInfo().getYs_wz_0001().getLogin() : null));
        // The callback fires only when the login info has a Ys_wz_0001 block whose login value is
        // 1 and a callback was registered through BeApi.authentication.
        if (lr.getInfo().getYs_wz_0001()!= null && lr.getInfo().getYs_wz_0001().getLogin() == 1){
            if (ControlCenter.getInstance().getAuthenticationCallback() != null)
                ControlCenter.getInstance().getAuthenticationCallback().onAuthentication();
        }

    }


    public void login(final Context context, final String username, final String pwd, final boolean isAutoBind, final String imeil, final String pid) {
        // The pwd.length() call and the cast of context to Activity run inside this try. A null
        // pwd or a non-Activity context is therefore printed and no request is sent, while the
        // casts inside the callbacks run outside it.
        try {
            int type = 1;
            // A 32-character pwd is sent with type 2 and any other length with type 1, so an
            // 8-character password goes as type 1.
            if (pwd.length() == 32) {
                type = 2;
            }
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("uname", username)
                    .addParams("pwd", pwd)
                    .addParams("phpsessid", pid)
                    .addParams("type", type + "")
                    .isShowprogressDia((Activity) context, true, "登录中")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onErrorJavaBean(LoginReturn loginApi) {

                        }

                        @Override
                        protected void onNext(LoginReturn results) {
                            if (results.getInfo() != null) {
                                BaseInfo.gSessionObj = results;
                                // With isAutoBind set, the quick-register step runs with the
                                // returned user name and the given pwd before the normal success
                                // handling.
                                if (isAutoBind) {
                                    RegisterQuickDialog.handleQuickRegister((Activity) context, results.getInfo().getUname(), pwd);
                                }
                                // imeil is passed in the pid position and false as isAutoBind. The
                                // save flag comes from the savepsd preference and is true when
                                // unset.
                                onLoginSuccess((Activity) context, results, pwd,
                                        (Boolean) SPUtils.get(context, "savepsd", true), imeil, false);
                            } else {
                                ToastUtils.toastShow(context, "登录失败,请稍后再试");
                            }
                        }

                        @Override
                        protected void onError(int code, String errorMsg, String requestId) {
                            // The base handling runs first, then the error is shown to the user,
                            // and BeSdk receives a failed auth carrying an empty SDKUser.
                            super.onError(code, errorMsg, requestId);

                            BeSdk.showCommonDialog((Activity) context, code, errorMsg);
                            // 5: auth failed
                            BeSdk.getInstance().onAuthResult(5, "UserInfo is Empty caused by " + errorMsg, new SDKUser(), true);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLogin(final Activity activity, final String imeil) {

        // The float view is removed before the Activity check, so it is gone even when the call
        // returns early.
        FloatViewManager.getInstance().remove();

        if (activity == null || activity.isFinishing()) {
            Log.i("activity is null or isFinishing");
            return;
        }

        boolean isAutoLogin = (boolean) SPUtils.get(activity, "isautologin", false);
        String account = RUtils.getStringKeyForValue(activity, "buer_account");
        String password = RUtils.getStringKeyForValue(activity, "buer_password");
        // Auto-login needs all four conditions: the isautologin preference is on (it is off when
        // unset), the stored account is non-empty, the stored password is non-empty, and
        // AccountUtils knows the account. If any one fails, the login dialog opens instead.
        if (isAutoLogin &&
                !TextUtils.isEmpty(account) &&
                !TextUtils.isEmpty(password) &&
                AccountUtils.isAccountSaved(activity, account)
        ) {
            //自动登录
            loginWithSavedAccount(activity, imeil);
        } else {
            FragmentManager fm = activity.getFragmentManager();
            BaseDialogFragment fragment = (BaseDialogFragment) fm.findFragmentByTag("logindialog");
            // A dialog is created only when none is attached under the tag, so repeated calls do
            // not stack dialogs. The class is loaded by name, and any failure to load or
            // instantiate it is swallowed, leaving no dialog shown.
            if (fragment == null) {
                try {
                    Class clz = Class.forName("com.obmenia.sdk.dialog.LoginDialog");
                    BaseDialogFragment dialog = (BaseDialogFragment) clz.newInstance();
                    showLoginDialog(fm, dialog);
                } catch (Exception e) {
                }
            }

        }


    }

    private void loginWithSavedAccount(final Activity activity, final String imeil) {

        if (!CommonUtils.isNetWorkAvailable(activity)) {
            ToastUtils.toastShow(activity, "网络异常,请检查连接状态或稍后再试");
            return;
        }
        AutoLoginDialog autoLoginDialog = new AutoLoginDialog(activity);
        autoLoginDialog.setAutoLoginListener(new AutoLoginListener() {
            @Override
            public void onLogin() {
                // Credentials are read again when the user confirms, not when the dialog was
                // built. Unlike login, no phpsessid is sent.
                String account = RUtils.getStringKeyForValue(activity, "buer_account");
                final String psd = RUtils.getStringKeyForValue(activity, "buer_password");
                int type = 1;
                if (psd.length() == 32) {
                    type = 2;
                }
                HttpUtils.getInstance().postBASE_URL()
                        .addDo("login")
                        .addParams("uname", account)
                        .addParams("pwd", psd)
                        .addParams("type", type + "")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onErrorJavaBean(LoginReturn loginApi) {

                            }

                            @Override
                            protected void onNext(LoginReturn results) {
                                if (results.getInfo() != null) {
                                    BaseInfo.gSessionObj = results;
                                    // This path always passes isSave true and isAutoBind true to
                                    // onLoginSuccess.
                                    onLoginSuccess(activity, results, psd,
                                            true, imeil, true);
                                } else {
                                    ToastUtils.toastShow(activity, "登录失败,请稍后再试");
                                }
                            }

                            @Override
                            protected void onError(int code, String errorMsg, String requestId) {
                                super.onError(code, errorMsg, requestId);
                                BeSdk.showCommonDialog(activity, code, errorMsg);
                                // 5: auth failed
                                BeSdk.getInstance().onAuthResult(5, "UserInfo is Empty caused by " + errorMsg, new SDKUser(), true);

                            }
                        });
            }

            @Override
            public void onCancel() {
                FloatViewManager.getInstance().remove(); //隐藏浮标
                // The preference is turned off before startLogin runs again, so that call skips
                // auto-login and opens the login dialog, and cancelling cannot loop back into this
                // dialog. The restart itself is skipped when the buer_ISTENCENT metadata flag is
                // true.
                SPUtils.put(activity, "isautologin", false);
                if (!CommonUtils.getBooleanFromMateData(activity, "buer_ISTENCENT"))
                    startLogin(activity, imeil);
            }
        });
        autoLoginDialog.setOutsideTouchable(false);
        autoLoginDialog.show();


    }


    private void showLoginDialog(FragmentManager manager, BaseDialogFragment fragment) {
        if (fragment == null ||
                fragment.isAdded() ||
                fragment.isVisible() ||
                fragment.isRemoving())
            return;

        // Both branches add the dialog synchronously with state loss allowed: commitNow from
        // Android 7.0, and commit followed by executePendingTransactions before it. A later
        // findFragmentByTag("logindialog") therefore finds the dialog at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.beginTransaction().add(fragment, "logindialog").commitNowAllowingStateLoss();
        } else {
            manager.beginTransaction().add(fragment, "logindialog").commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }

    /**
     * 第三方登录
     *
     * @param context *
     * @param auth    *
     */
    public void thirdPartyLogin(final Context context, ThirdPartyAuth auth) {
        final String openId = auth.getOpenId();
        // 258: QQ login
        final String loginType = auth.getLoginType() == 258 ? "qq" : "wechat";
        // MD5 is applied twice. It is first applied to openId joined with loginType, so "abc" and
        // "qq" give "abcqq", and then to that digest joined with a fixed suffix.
        final String loginSign = MD5.getMD5String(MD5.getMD5String(openId + loginType) + "<LOGIN_SIGN_SALT>");
        HttpUtils
                .getInstance()
                .postTHIRD_LOGIN_URL()
                .addParams("openId", openId)
                .addParams("loginType", loginType)
                .addParams("loginSign", loginSign)

                .build().execute(new CallBackAdapter<ThirdLogin>(ThirdLogin.class) {
            // Only success is handled here. The ThirdLogin response becomes the session and goes
            // to BeSdk, but onLoginSuccess is not run, so no toast, float view or account saving
            // follows.
            @Override
            protected void onNext(ThirdLogin thirdLogin) {
                BaseInfo.gSessionObj = thirdLogin;
                BeSdk.getInstance().loginResult(thirdLogin);
            }
        });
    }

}
