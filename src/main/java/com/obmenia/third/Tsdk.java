/*
 * Bridges the BeSdk platform layer to YSDKApi for login, payment, logout, exit and role reporting
 * through one lazily created instance. getParams and init must run first: init forwards activity
 * events, registers the YSDKCallback listeners, and installs an auth listener that moves state to
 * logged in. login either reuses a stored login record through checkIsAutoLogin and handleLoginRet
 * or shows ChooseLoginTypeDialog, whose choice ends in login(int). A usable record goes through
 * letUserLogin, which packs the credentials into JSON for BeSdk.onLoginResult. pay stores the
 * order, rebuilds the credentials into a YsdkPayBean and starts a balance query, and payByYsdk,
 * payByBalance and payCallback finish the payment using that shared bean and payData.
 */
package com.obmenia.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.obmenia.ActivityCallbackAdapter;
import com.obmenia.BeSdk;
import com.obmenia.PayParams;
import com.obmenia.SDKParams;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.ExtLoginResult;
import com.obmenia.sdk.utils.CommonUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

public class Tsdk extends SDKAdapter {
    /**
     * Built by initPay and reused by payByYsdk and payByBalance, so those two need pay to have run
     * at least once.
     */
    private YsdkPayBean ysdkPayBean;
    /**
     * Created on the first getInstance call, with no locking.
     */
    private static Tsdk mInstance;
    /**
     * Last login record, set by letUserLogin or setUserLoginRet. initPay and logout refill it in
     * place through getLoginRecord, so it must be non-null before either reaches that call.
     */
    private UserLoginRet mRet;
    /**
     * Created once by startLoginChooseActivity and reused on later calls.
     */
    ChooseLoginTypeDialog loginDialog;
    /**
     * Built on the first exit call; later calls show it again from the same builder.
     */
    private AlertDialog.Builder mExitDialog;
    /**
     * Keeps its last value, so a record that is not platform 2 sends whatever an earlier platform
     * 2 login stored, or the empty start value.
     */
    private String refreshToken = "";
    public static final int LOGIN_TYPE_QQ = 1;
    public static final int LOGIN_TYPE_WX = 2;
    /**
     * These credentials are overwritten by both letUserLogin and initPay, so they always reflect
     * whichever of the two ran last.
     */
    private String pf;
    private String pfKey;
    private String accessToken;
    private String openId;
    private String openKey;
    private String payToken;
    public static final int REQ_TYPE_QUERY = 1;
    public static final int REQ_TYPE_CHARGE = 2;
    /**
     * Order currently being paid; payCallback and initPay both read it.
     */
    private PayParams payData;
    private Boolean fixedPay;
    private String coinIconName;
    private int ratio;
    private String payUrl;
    private String queryUrl;
    /**
     * When true, the pay zone is the order's server id; otherwise it is the fixed "1".
     */
    private boolean multiServers;

    private String zoneID;
    //用于标识是否启动新的activity
    private boolean isNeedNewIntent = true;

    public boolean isNeedNewIntent() {
        return isNeedNewIntent;
    }

    public void setNeedNewIntent(boolean needNewIntent) {
        this.isNeedNewIntent = needNewIntent;
    }

    private Tsdk() {
    }

    /**
     * Lazily creates the single instance that UserAdapter and YSDKApiManager also reach through
     * this method.
     */
    public static Tsdk getInstance() {
        if (null == mInstance) {
            mInstance = new Tsdk();
        }
        return mInstance;
    }

    @Override
    public void getParams(SDKParams params) {
        Log.i("s get params");
        fixedPay = params.getBoolean("WG_FIXEDPAY");
        coinIconName = params.getString("WG_COIN_ICON_NAME");
        // A null or empty configured icon name falls back to "coin_icon".
        coinIconName = TextUtils.isEmpty(coinIconName)?"coin_icon":coinIconName;
        multiServers = params.getBoolean("WG_MULTI_SERVERS");
        // The query and callback endpoints are fixed here rather than taken from params.
        queryUrl = "https://pay.example/api/ysdk/query.php";
        payUrl = "https://pay.example/api/ysdk/callback.php";
        ratio = params.getInt("WG_RATIO");

        Log.i("fixedPay : " + fixedPay);
        Log.i("coinIconName : " + coinIconName);
        Log.i("multiServers : " + multiServers);
        Log.i("ratio : " + ratio);
    }

    @Override
    public void init() {
        super.init();

        // Activity results are passed to YSDKApi so its login screens can deliver their results,
        // and destroying the activity ends anti-addiction timing.
        BeSdk.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onDestroy(Activity act) {
                Log.i("ysdk onDestroy");
                YSDKApi.setAntiAddictGameEnd();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.i("YSDKApi.onActivityResult>>" + requestCode + resultCode);
                YSDKApi.onActivityResult(requestCode, resultCode, data);
            }
        });

        // 1. 设置SDK拉起登录界面的activity类名
        YSDKApi.setMainActivity(activity.getClass().getName());

        // 2. 初始化ysdk
        YSDKApi.init();

        // 3. 初始化ysdk系列全局回调监听器
        YSDKCallback callback = new YSDKCallback(activity);

        // 4. 设置回调监听器
        // 4.1 用户数据监听器
        YSDKApi.setUserListener(callback);
        // 4.2 Bugly 异常捕获所需跨进程回调监听
        YSDKApi.setBuglyListener(callback);
        // 4.3 设置防沉迷监听器，登录游戏前设置才有效
        YSDKApi.setAntiAddictListener(callback);
        // 4.4 设置快速注册推荐登录注册窗防误关闭监听器
        YSDKApi.setAntiRegisterWindowCloseListener(callback);


        // A failed auth, or retFrom 401, 100000 or 100002, logs out and leaves state unchanged. A
        // successful one marks the user logged in and starts anti-addiction timing.
        BeSdk.getInstance().setOnAuthResultListener(new BeSdk.onThirdSDKAuthResultListener() {
            @Override
            public void onAuthResult(boolean isSuc, int retFrom, String msg, ExtLoginResult result) {

                // 鉴权失败时登出
                if (!isSuc || retFrom == 401 || retFrom == 100000 || retFrom == 100002) {
                    YSDKApi.logout();
                    return;
                }
                state = BaseTUserPay.SDKState.StateLogined;

                Log.e("ysdk 开始时长统计");
                YSDKApi.setAntiAddictGameStart();

            }

        });

        // State becomes inited only after every listener is registered, and then BeSdk is told
        // with result 1.
        state = BaseTUserPay.SDKState.StateInited;

        Log.i("init success");

        BeSdk.getInstance().onResult(1, "init success");
    }

    @Override
    public void login() {
        super.login();
        Log.i("s login sdk");
        // State is set to StateLogin before the auto-login check, so it stays there until the auth
        // listener moves it on.
        state = BaseTUserPay.SDKState.StateLogin;

        // With no cached record, the stored YSDK record is checked. If it is not usable, the login
        // type chooser is shown instead.
        if (!checkIsAutoLogin(mRet)) {
            Log.i("!checkIsAutoLogin");
            startLoginChooseActivity();
        }
    }


    /**
     * Reads the recorded platform first. If it already matches the requested type nothing happens,
     * if it is None YSDK login is launched for that platform, and any other platform reports
     * result 5 asking the user to tap again. Type values other than the two constants do nothing.
     */
    public void login(int type) {

        ePlatform platform = getPlatform();
        Log.i("loginType : " + "1:QQ，2:wx" + " ： " + type);
        Log.i("platform :  " + platform);
        switch (type) {
            case LOGIN_TYPE_QQ:
                if (platform == ePlatform.QQ) {

                } else if (platform == ePlatform.None) {
                    Log.i("user qq");
                    YSDKApi.login(ePlatform.QQ);
                    Log.i("user qq 2");
                } else {
                    BeSdk.getInstance().onResult(5, "请重新点击QQ登录");
                }
                break;
            case LOGIN_TYPE_WX:
                if (platform == ePlatform.WX) {

                } else if (platform == ePlatform.None) {
                    Log.i("user wx");
                    YSDKApi.login(ePlatform.WX);
                } else {
                    BeSdk.getInstance().onResult(5, "请重新点击微信登录");
                }
                break;
        }
    }

    /**
     * 检测上次登录态
     *
     * @param ret
     * @return 是否自动登录
     */
    private boolean checkIsAutoLogin(UserLoginRet ret) {

        // Fills a fresh record from YSDK's stored login rather than mRet, and that fresh record is
        // not saved back into mRet here.
        if (ret == null) {
            ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
        }
        Log.e("checkIsAutoLogin , ret is " + ret.toString());
        return handleLoginRet(ret);
    }

    public void setUserLoginRet(UserLoginRet ret) {
        this.mRet = ret;
    }

    /**
     * 执行登录态处理
     *
     * @param ret
     * @return 是否已自动登录
     */
    private boolean handleLoginRet(UserLoginRet ret) {
        Log.i("auto ret.flag : " + ret.flag);
        // Flag 0 or 3103 counts as a usable login and goes straight to letUserLogin. Any other
        // flag logs out and returns false so login() shows the chooser.
        switch (ret.flag) {
            case 0:
            case 3103:
                Log.i("auto : " + ret.flag);
                letUserLogin(ret);
                return true;
            default:
                // 其他返回码需要走游戏自身的登录流程
                Log.i("auto : " + ret.flag);
                YSDKApi.logout();
                return false;
        }
    }

    public void letUserLogin(UserLoginRet ret) {

        mRet = ret;
        Log.d("letUserLogin flag: " + ret.flag);
        Log.d("platform: " + ret.platform);

        openId = ret.open_id;
        Log.i("openId : " + openId);
        int requesttype = -1;
        // Platform 1 sends requesttype 1 with the pay token as openKey, and platform 2 sends
        // requesttype 2 with the access token and refresh token. Any other platform sends -1. No
        // login carries over an openKey or refreshToken from an earlier one.
        openKey = null;
        refreshToken = "";
        if (ret.platform == 1) {
            requesttype = 1;
            openKey = ret.getPayToken();
        } else if (ret.platform == 2) {
            requesttype = 2;
            openKey = ret.getAccessToken();
            refreshToken = ret.getRefreshToken();
        }

        pf = ret.pf;
        Log.i("pf : " + pf);
        pfKey = ret.pf_key;
        Log.i("pfKey received : " + !TextUtils.isEmpty(pfKey));
        payToken = ret.getPayToken();

        accessToken = ret.getAccessToken();
        // agent and site ids come from CommonUtils for the application, and pf and pfKey are read
        // from the fields set just above, so those must be assigned first.
        String result = encodeLoginResult(requesttype, ret.open_id, refreshToken,
                CommonUtils.getAgentId(BeSdk.getInstance().getApplication()),
                CommonUtils.getSiteId(BeSdk.getInstance().getApplication()),
                openKey,
                accessToken,
                payToken
        );

        Log.i("now to gettoken");

        // The JSON string, not the record, is what BeSdk receives.
        BeSdk.getInstance().onLoginResult(activity, result, true);
    }

    /**
     * Any exception while filling the object is printed and the partly filled object is still
     * returned. A null value leaves its key out, because JSONObject.put with null removes the key.
     */
    private String encodeLoginResult(int accountType, String uin,
                                     String refreshToken, String agentID, String siteID, String openKey, String accessToken, String paytoken) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("accountType", accountType);
            jo.put("openid", uin);
            jo.put("openkey", openKey);
            jo.put("pf", pf);
            jo.put("pfkey", pfKey);
            jo.put("refreshToken", refreshToken);
            jo.put("paytoken", paytoken);
            jo.put("uuid", CommonUtils.getDeviceParams(BeSdk.getInstance().getApplication()));
            jo.put("agent_id", agentID);
            jo.put("site_id", siteID);
            jo.put("accesstoken", accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }


    @Override
    public void pay(PayParams data) {
        super.pay(data);
        // Stored before initPay because initPay reads the server id and attaches the order from
        // this field.
        payData = data;
        initPay();

    }

    /**
     * Only retcode 10 reports success; every other code reports failure with msg. Both report
     * against the order from the last pay call.
     */
    public void payCallback(int retcode, String msg) {
        if (retcode == 10) {
            paySucc(payData);
        } else {
            payFail(msg,payData);
        }
    }

    @Override
    public void logout() {
        super.logout();

        Log.i("s logout sdk");

        // Calling this before login finishes returns without logging out of YSDK and without
        // result 8.
        if (!isLogined()) {
            Log.i("s logout sdk , but  hasn't logined ,just inited ,  so return");
            return;
        }

        YSDKApi.logout();

        // Refreshes mRet after logout, so the next login checks this record rather than fetching a
        // new one.
        YSDKApi.getLoginRecord(mRet);
        state = BaseTUserPay.SDKState.StateInited;
        BeSdk.getInstance().onResult(8, "logout success");
    }

    @Override
    public void exit() {
        super.exit();

        Log.i("exit sdk");

        // Each call builds and shows a new dialog from the saved builder.
        if (null != mExitDialog) {
            mExitDialog.show();
            return;
        }

        mExitDialog = new AlertDialog.Builder(activity).setTitle("系统提示")
                .setMessage("确认退出？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming reports 34, finishes the activity and ends the
                                // process. The negative button only closes the dialog.
                                BeSdk.getInstance().onResult(34, "exit success");
                                activity.finish();
                                System.exit(0);
                            }

                        })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        mExitDialog.show();
    }

    /**
     * Reads the stored record on every call. Only flag 0 yields a platform, so a 3103 record
     * accepted by handleLoginRet gives None here.
     */
    public static ePlatform getPlatform() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if (ret.flag == 0) {
            return ePlatform.getEnum(ret.platform);
        }

        return ePlatform.None;
    }

    public void startLoginChooseActivity() {
        String dialogFragmentTag = "logindialog";
        FragmentManager fm = activity.getFragmentManager();
        if (loginDialog == null) {
            loginDialog = new ChooseLoginTypeDialog();
        }

        FragmentTransaction fTransaction = fm.beginTransaction();
        // Adds the dialog only when it is not added, visible or being removed and has no tag.
        // commitAllowingStateLoss lets the add commit even after the activity state has been
        // saved.
        if (!loginDialog.isAdded() && !loginDialog.isVisible()
                && !loginDialog.isRemoving() // Dialog被关闭了但是没有被FragmentManager remove，导致再次add时会markRemoved，导致dialog没有触发onDismiss，没有执行dismiss()
                && loginDialog.getTag() == null) {
            // 避免 java.lang.IllegalStateException: Fragment already added
            fTransaction.add(loginDialog, dialogFragmentTag).commitAllowingStateLoss();

        } else {
            Log.i("ChooseLoginTypeDialog is showing!");
        }
    }

    private void initPay() {
        // Needs mRet non-null; the call refills it with the current stored login before the
        // credentials are read.
        YSDKApi.getLoginRecord(mRet);
        openId = mRet.open_id;
        if (mRet.platform == 1) {
            openKey = mRet.getPayToken();
        } else if (mRet.platform == 2) {
            openKey = mRet.getAccessToken();
            refreshToken = mRet.getRefreshToken();
        }

        // pf and pfKey come from YSDKApi here, while login takes them from the record.
        pf = YSDKApi.getPf();
        pfKey = YSDKApi.getPfKey();
        payToken = mRet.getPayToken();
        accessToken = mRet.getAccessToken();

        ysdkPayBean = new YsdkPayBean();
        ysdkPayBean.setAccesstoken(accessToken);
        ysdkPayBean.setPaytoken(payToken);
        ysdkPayBean.setPf(pf);
        ysdkPayBean.setPfkey(pfKey);
        ysdkPayBean.setOpenID(openId);
        ysdkPayBean.setOpenKey(openKey);
        ysdkPayBean.setRatio(ratio);
        // Account type is "1" for a WX record and "0" for anything else, including None.
        ysdkPayBean.setAccountType(getPlatform() == ePlatform.WX ? "1" : "0");
        ysdkPayBean.setZoneid(multiServers ? payData.getServerId() : "1");

        //请求支付服务器地址
        ysdkPayBean.setQueryUrl(queryUrl);
        //  支付回调
        ysdkPayBean.setPayUrl(payUrl);
        ysdkPayBean.setFixedPay(fixedPay);
        ysdkPayBean.setCoinIconName(coinIconName);
        ysdkPayBean.setPayParams(payData);

        Log.e("YsdkPayBean" + ysdkPayBean.toString());


        // 启动查询余额操作
        QueryTask task = new QueryTask();

        // Only the balance query starts here. payByYsdk and payByBalance later reuse the same
        // bean.
        task.queryBalance(activity, ysdkPayBean);


    }

    /**
     * leftMoney is passed through to PayTask together with the bean from the last initPay.
     */
    public void payByYsdk(int leftMoney) {
        PayTask task = new PayTask();
        task.pay(activity, ysdkPayBean, leftMoney);
    }

    public void payByBalance() {
        PayTask task = new PayTask();
        task.sendPayResult(activity, ysdkPayBean);
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        // Only data types 2, 3 and 4 are reported. A role level that Long.parseLong cannot read
        // throws, the exception is logged, and nothing is reported.
        switch (extraData.getDataType()) {
            case 2:
            case 3:
            case 4:
                try {
                    YSDKApi.reportGameRoleInfo(extraData.getServerID(),
                            extraData.getServerName(), extraData.getRoleID(), extraData.getRoleName(),
                            extraData.getRoleCreateTime(), Long.parseLong(extraData.getRoleLevel()),
                            System.currentTimeMillis() / 1000, null);


                    Log.i("submitExtraData success:" + extraData.getDataType());
                } catch (Exception e) {
                    Log.e(e.getMessage());
                }
                break;
            default:
                break;
        }
    }


}
