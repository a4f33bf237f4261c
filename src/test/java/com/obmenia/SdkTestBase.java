package com.obmenia;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;

import com.obmenia.sdk.model.SDKUser;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.stubs.SdkServer;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A game activity, the SDK's singletons reset, and the stand-in server reached through buer.server. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static SdkServer server;
    protected Activity activity;
    protected final List<String> results = new ArrayList<>();
    protected SDKUser user;

    protected final SDKCallBack callBack = new SDKCallBack() {
        @Override
        public void onResult(int code, String msg) {
            results.add(code + " " + msg);
        }

        @Override
        public void onLoginResult(SDKUser u) {
            user = u;
            results.add("login " + u.getUsername());
        }

        @Override
        public void onPayResult(int code, String msg, PayParams params) {
            results.add("pay " + code + " " + msg);
        }
    };

    @Before
    public void setUpSdk() throws Exception {
        if (server == null) {
            server = new SdkServer(0, "buer-demo-app-key");
            server.start();
            System.setProperty("buer.server", "http://127.0.0.1:" + server.getPort());
        }
        String[][] statics = {
                {"com.obmenia.BeSdk", "instance"}, {"com.obmenia.connect.ConnectController", "instance"},
                {"com.obmenia.sdk.ControlCenter", "instance"}, {"com.obmenia.sdk.LoginManager", "instance"},
                {"com.obmenia.third.Tsdk", "mInstance"}, {"com.obmenia.proxy.UserProxy", "instance"},
                {"com.obmenia.proxy.PayProxy", "instance"}, {"com.obmenia.proxy.AnalyticsProxy", "instance"},
                {"com.obmenia.sdk.floatView.FloatViewManager", "instance"}, {"com.obmenia.sdk.utils.CommonUtils", "agentId"},
                {"com.obmenia.sdk.utils.CommonUtils", "siteId"}, {"com.obmenia.sdk.utils.CommonUtils", "androidId"},
                {"com.obmenia.sdk.net.status.BaseInfo", "gAppId"}, {"com.obmenia.sdk.net.status.BaseInfo", "gAppKey"},
                {"com.obmenia.sdk.net.status.BaseInfo", "gChannelId"}, {"com.obmenia.sdk.net.status.BaseInfo", "gSessionObj"}};
        for (String[] s : statics) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        com.obmenia.connect.ConnectController.isInitialized = false;
        com.obmenia.connect.ConnectController.isPaying = false;
        Field state = com.obmenia.third.BaseTUserPay.class.getField("state");
        state.set(null, state.getType().getEnumConstants()[0]);
        com.obmenia.third.YSDKApiManager.mAntiAddictExecuteState = false;
        com.obmenia.sdk.net.status.BaseInfo.isShowFloatView = true;
        com.obmenia.sdk.net.status.BaseInfo.screenOrientation = 4;
        YSDKApi.logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected void initSdk() {
        BeApi.getInstance().initSDK(activity, null, callBack);
        idle();
    }

    protected void pick(String button) {
        idle();
        DialogFragment picker = (DialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        picker.getDialog().findViewById(RUtils.addRInfo(activity, "id", button)).performClick();
    }

    protected void loginWithQq() throws Exception {
        BeApi.getInstance().login(activity);
        pick("xx_imgbtn_qq");
        awaitResult("login ");
    }

    /** Runs the action, which must end the process with System.exit(0); the exit is stopped. */
    protected void assertExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            idle();
            fail("System.exit expected");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (a background HTTP answer is posted to it). */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    protected void awaitResult(String prefix) throws Exception {
        await(() -> results.stream().anyMatch(r -> r.startsWith(prefix)));
    }
}
