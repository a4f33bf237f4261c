/*
 * Exercises the channel login path in which the SDK hands work to YSDKApi through Tsdk: the login
 * picker, stored login records, rejection, logout, exit, role reporting, anti-addiction notices
 * and forwarding of activity events. Each test initializes the SDK and clears `results` plus the
 * role and anti-addiction lists that YSDKApi records, so counts never include another test's
 * calls. `loginWithQq` and `pick` bring a test to a logged-in state. Many checks read Tsdk's
 * static platform and login flags, which persist across calls within a test.
 */
package com.obmenia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.ControlCenter;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.third.BaseTUserPay;
import com.obmenia.third.ChooseLoginTypeActivity;
import com.obmenia.third.Tsdk;
import com.obmenia.third.YSDKApiManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelLoginTest extends SdkTestBase {

    @Before
    public void init() {
        initSdk();
        results.clear();
        YSDKApi.reportedRoles.clear();
        YSDKApi.reportedAntiAddicts.clear();
    }

    @Test
    public void firstLoginShowsThePickerAndQqLoginReachesTheGame() throws Exception {
        // QQ login yields a username prefixed qq_, makes Tsdk report the QQ platform and starts
        // anti-addiction timing in YSDKApi.
        loginWithQq();
        assertTrue(user.getUsername().startsWith("qq_"));
        assertEquals(user.getUserID(), BeApi.getInstance().getUid());
        assertEquals(user.getUsername(), ControlCenter.getInstance().getAccount(activity));
        assertTrue(Tsdk.getInstance().isLogined());
        assertEquals(ePlatform.QQ, Tsdk.getPlatform());
        assertTrue(YSDKApi.antiAddictTiming);
        idle();
        // The channel flow leaves no account login dialog behind.
        assertNull(activity.getFragmentManager().findFragmentByTag("logindialog"));
    }

    @Test
    public void wechatLogin() throws Exception {
        BeApi.getInstance().login(activity);
        // Picking the xx_imgbtn_wx button takes the WeChat route, giving a wx_ username and the WX
        // platform.
        pick("xx_imgbtn_wx");
        awaitResult("login ");
        assertTrue(user.getUsername().startsWith("wx_"));
        assertEquals(ePlatform.WX, Tsdk.getPlatform());
    }

    /**
     * Builds a login record whose open id comes from the platform, so platform 1 gives open-1.
     */
    private UserLoginRet record(int flag, int platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.platform = platform;
        ret.open_id = "open-" + platform;
        ret.pay_token = "pay-token";
        ret.access_token = "access-token";
        return ret;
    }

    @Test
    public void aStoredRecordLogsInAtOnce() throws Exception {
        // When Tsdk already holds a record with flag 3103 and platform 1, login skips the picker
        // and goes straight to the game.
        Tsdk.getInstance().setUserLoginRet(record(3103, 1));
        BeApi.getInstance().login(activity);
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("logindialog"));
        awaitResult("login ");
        assertTrue(Tsdk.getInstance().isLogined());
    }

    @Test
    public void aRejectedLoginLogsOutOfYsdkAndGivesNoUser() throws Exception {
        // Logging into QQ first sets up a YSDK session that the rejection below must undo.
        YSDKApi.setUserListener(null);
        YSDKApi.login(ePlatform.QQ);
        // A record with flag 0 and platform 3 fails the login check: the game gets result 5 with
        // the server's message, Tsdk holds no login and the platform returns to None.
        Tsdk.getInstance().setUserLoginRet(record(0, 3));
        BeApi.getInstance().login(activity);
        awaitResult("5 ");
        assertEquals("[5 登录校验失败]", results.toString());
        assertNull(BeSdk.getInstance().getUser());
        assertFalse(Tsdk.getInstance().isLogined());
        assertEquals(ePlatform.None, Tsdk.getPlatform());

        // The private authResultListener is read by reflection to feed a failed auth result in
        // directly; the state must again end logged out with platform None.
        java.lang.reflect.Field listener = BeSdk.class.getDeclaredField("authResultListener");
        listener.setAccessible(true);
        YSDKApi.login(ePlatform.QQ);
        ((BeSdk.onThirdSDKAuthResultListener) listener.get(BeSdk.getInstance())).onAuthResult(false, 402, "账号异常", null);
        assertFalse(Tsdk.getInstance().isLogined());
        assertEquals(ePlatform.None, Tsdk.getPlatform());
    }

    @Test
    public void logoutOnlyAfterLogin() throws Exception {
        // Logout before any login reports nothing; after login it reports 8 and resets both the
        // platform and the login flag.
        BeApi.getInstance().logout(activity);
        assertTrue(results.isEmpty());
        loginWithQq();
        BeApi.getInstance().logout(activity);
        assertEquals("8 logout success", results.get(results.size() - 1));
        assertEquals(ePlatform.None, Tsdk.getPlatform());
        assertFalse(Tsdk.getInstance().isLogined());
    }

    @Test
    public void exitAsksFirstThenReports34AndEndsTheProcess() {
        // Exit first asks for confirmation; the negative button only closes the dialog and reports
        // nothing.
        BeApi.getInstance().exit(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
        assertEquals("确认退出？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(results.isEmpty());

        BeApi.getInstance().exit(activity);
        // The positive button reports 34, finishes the activity and ends the process, which
        // assertExits catches.
        assertExits(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("[34 exit success]", results.toString());
        assertTrue(activity.isFinishing());
    }

    /**
     * Fixes every role field except type and level, so the expected array of reported values can
     * be written out in full.
     */
    private UserExtraData role(int type, String level) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setServerID("s1");
        data.setServerName("一服");
        data.setRoleID("r1");
        data.setRoleName("勇者");
        data.setRoleCreateTime(1700000000L);
        data.setRoleLevel(level);
        return data;
    }

    @Test
    public void roleDataOfTypes2To4ReachesYsdk() {
        // Types 1 to 5 get levels 10 to 50; only types 2, 3 and 4 reach YSDKApi, giving three
        // entries with levels 20, 30 and 40.
        for (int type = 1; type <= 5; type++) {
            BeApi.getInstance().submitExtendData(activity, role(type, "" + (type * 10)));
        }
        // A type-3 record whose level is not a number is not reported, which keeps the count at 3.
        BeApi.getInstance().submitExtendData(activity, role(3, "十"));
        assertEquals(3, YSDKApi.reportedRoles.size());
        assertEquals("[s1, 一服, r1, 勇者, 1700000000, 20]", java.util.Arrays.toString(YSDKApi.reportedRoles.get(0)));
        // The level is passed on as a long, so the third entry holds 40L at index 5.
        assertEquals(40L, YSDKApi.reportedRoles.get(2)[5]);
    }

    /**
     * Builds an anti-addiction notice in which only type and modal vary; the texts and url stay
     * fixed.
     */
    private AntiAddictRet notice(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏提示";
        ret.content = "您今日游戏时间已到";
        ret.url = "https://example.invalid/notice";
        return ret;
    }

    @Test
    public void antiAddictionDialogIsShownOnceAndItsModalButtonLogsOut() throws Exception {
        loginWithQq();
        // Type 1 with modal 1 shows an alert with the notice content; a type-2 notice sent while
        // it is showing is not reported again, so one report remains.
        YSDKApi.sendAntiAddictNotice(notice(1, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您今日游戏时间已到", shadowOf(dialog).getMessage().toString());
        YSDKApi.sendAntiAddictNotice(notice(2, 0));
        assertEquals(1, YSDKApi.reportedAntiAddicts.size());
        // The modal button logs out with result 8 and clears mAntiAddictExecuteState.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(YSDKApiManager.mAntiAddictExecuteState);
        assertEquals("8 logout success", results.get(results.size() - 1));
    }

    @Test
    public void antiAddictionWebNoticeShowsThePopup() throws Exception {
        loginWithQq();
        results.clear();
        // Type 3 shows a popup window instead of a dialog, attached to the activity's decor window
        // token.
        YSDKApi.sendAntiAddictNotice(notice(3, 0));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(activity.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).token);
        assertEquals(1, YSDKApi.reportedAntiAddicts.size());
        View close = popup.getContentView().findViewById(RUtils.addRInfo(activity, "id", "xx_pop_window_close"));
        // Closing the popup clears mAntiAddictExecuteState without logging out, so no result is
        // reported.
        close.performClick();
        assertFalse(popup.isShowing());
        assertFalse(YSDKApiManager.mAntiAddictExecuteState);
        assertTrue(results.isEmpty());
    }

    @Test
    public void standalonePickerTakesTheGamesOrientationAndLogsIn() throws Exception {
        // The landscape setting given to BeApi is applied to the standalone
        // ChooseLoginTypeActivity as sensor landscape.
        BeApi.getInstance().setScreenOrientation(BeApi.SCREEN_ORIENTATION_LANDSCAPE);
        Activity picker = Robolectric.buildActivity(ChooseLoginTypeActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, picker.getRequestedOrientation());
        // Picking WeChat there finishes the picker and logs in with a wx_ user.
        picker.findViewById(RUtils.addRInfo(picker, "id", "xx_imgbtn_wx")).performClick();
        assertTrue(picker.isFinishing());
        awaitResult("login wx_");
    }

    @Test
    public void activityResultAndDestroyReachYsdk() throws Exception {
        loginWithQq();
        // onActivityResult reaches YSDKApi with its request code, and onDestroy stops
        // anti-addiction timing.
        BeApi.getInstance().onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(7, YSDKApi.lastActivityRequestCode);
        BeApi.getInstance().onDestroy(activity);
        assertFalse(YSDKApi.antiAddictTiming);
    }

    @Test
    public void loginBeforeInitIsKeptUntilTheNextInit() throws Exception {
        // Sets the static state of BaseTUserPay to its first enum constant by reflection; in that
        // state loginSDK does not log in at once.
        java.lang.reflect.Field state = com.obmenia.third.BaseTUserPay.class.getField("state");
        state.set(null, state.getType().getEnumConstants()[0]);
        Tsdk.getInstance().loginSDK();
        // The login request is not flagged before init but is flagged once initSDK runs; the QQ
        // pick then completes it and clears the flag.
        assertFalse(Tsdk.getInstance().isInvokeLogin());
        Tsdk.getInstance().initSDK(activity, BeSdk.getInstance().getSDKParams());
        assertTrue(Tsdk.getInstance().isInvokeLogin());
        pick("xx_imgbtn_qq");
        awaitResult("login qq_");
        assertTrue(Tsdk.getInstance().isLogined());
        assertFalse(Tsdk.getInstance().isInvokeLogin());
    }

    @Test
    public void aLoginAskedForDuringAnUnfinishedInitRunsWhenTheInitSucceeds() throws Exception {
        // A minimal BaseTUserPay whose login only counts calls and whose finishInit calls
        // initSucc.
        class Channel extends BaseTUserPay {
            int logins;
            protected void init() {}
            protected void login() { logins++; }
            protected void getParams(SDKParams p) {}
            protected void pay(PayParams params) {}
            protected void submitExtraData(UserExtraData userData) {}
            protected void logout() {}
            protected void exit() {}
            void finishInit() { initSucc(); }
        }
        java.lang.reflect.Field state = BaseTUserPay.class.getField("state");
        state.set(null, state.getType().getEnumConstants()[0]);
        Channel channel = new Channel();
        // In the first state loginSDK does not call login; initSucc then runs it exactly once.
        channel.loginSDK();
        assertEquals(0, channel.logins);
        channel.finishInit();
        assertEquals(1, channel.logins);
    }
}
