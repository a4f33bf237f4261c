/*
 * Checks what BeApi does before and after initialization: calls made too early only show a toast,
 * while initSDK loads the configured modules, reports code 1 and allows logging in from its own
 * callback.
 */
package com.obmenia;

import android.app.Activity;

import com.obmenia.connect.ConnectController;
import com.obmenia.proxy.AnalyticsProxy;
import com.obmenia.proxy.PayProxy;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.dialog.LoginDialog;
import com.obmenia.sdk.model.SDKUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InitTest extends SdkTestBase {

    @Test
    public void callsBeforeInitOnlyAskToWait() {
        // Each of the five calls before init shows a toast and sends no result; only login's toast
        // text is checked.
        BeApi.getInstance().login(activity);
        assertEquals("请等待初始化完成稍后再试", ShadowToast.getTextOfLatestToast());
        BeApi.getInstance().pay(activity, new PayParams());
        BeApi.getInstance().logout(activity);
        BeApi.getInstance().exit(activity);
        BeApi.getInstance().submitExtendData(activity, new UserExtraData());
        assertEquals(5, ShadowToast.shownToastCount());
        assertTrue(results.isEmpty());
        assertFalse(ConnectController.isInitialized);
    }

    @Test
    public void initLoadsTheConfiguredModulesAndTellsTheGame() throws Exception {
        initSdk();
        assertTrue(ConnectController.isInitialized);
        assertEquals("[1 init success]", results.toString());
        // Modules named in the configuration answer isSupported for their methods.
        assertTrue(PayProxy.getInstance().isSupported("pay"));
        assertTrue(AnalyticsProxy.getInstance().isSupported("startLevel"));

        // A game that names no user module is told 1 by init itself, and may log in from there.
        setUpSdk();
        results.clear();
        // UnconfiguredGame returns no assets, so this game supplies no configuration.
        final Activity game = Robolectric.buildActivity(PayTest.UnconfiguredGame.class).setup().get();
        BeApi.getInstance().initSDK(game, null, new SDKCallBack() {
            @Override
            public void onResult(int code, String msg) {
                results.add(code + " " + msg);
                // Calling login inside the init callback shows the login dialog once the looper
                // idles.
                BeApi.getInstance().login(game);
            }

            @Override
            public void onLoginResult(SDKUser user) {
            }

            @Override
            public void onPayResult(int code, String msg, PayParams params) {
            }
        });
        idle();
        assertEquals("[1 init success]", results.toString());
        assertTrue(game.getFragmentManager().findFragmentByTag("logindialog") instanceof LoginDialog);
    }
}
