package com.obmenia;

import com.obmenia.connect.ConnectController;
import com.obmenia.proxy.AnalyticsProxy;
import com.obmenia.proxy.PayProxy;
import com.obmenia.sdk.BeApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InitTest extends SdkTestBase {

    @Test
    public void callsBeforeInitOnlyAskToWait() {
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
    public void initLoadsTheConfiguredModulesAndTellsTheGame() {
        initSdk();
        assertTrue(ConnectController.isInitialized);
        assertEquals("[1 init success]", results.toString());
        assertTrue(PayProxy.getInstance().isSupported("pay"));
        assertTrue(AnalyticsProxy.getInstance().isSupported("startLevel"));
    }
}
