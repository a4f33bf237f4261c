/*
 * Checks the thin layers that pass game calls on: AnalyticsProxy and UserProxy to the configured
 * modules, BeApi lifecycle calls to the activity callback, OAID delivery, app id and channel
 * lookup, screen orientation mapping, and the accessibility compat wrapper. Each test starts from
 * an initialized SDK with `results` cleared. Most checks compare a recorded list of calls with the
 * order in which the test made them.
 */
package com.obmenia;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.obmenia.proxy.AnalyticsProxy;
import com.obmenia.proxy.UserProxy;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.ControlCenter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.widget.support.accessibility.AccessibilityNodeInfoCompat;
import com.obmenia.sdk.widget.support.accessibility.AccessibilityNodeProviderCompat;
import com.obmenia.stubs.AnalyticsRecorder;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProxiesTest extends SdkTestBase {

    @Before
    public void init() {
        initSdk();
        results.clear();
    }

    @Test
    public void analyticsEventsReachTheConfiguredModule() {
        // AnalyticsRecorder keeps events in a static list, so it is cleared before the comparison.
        AnalyticsRecorder.EVENTS.clear();
        AnalyticsProxy a = AnalyticsProxy.getInstance();
        a.startLevel("1");
        a.failLevel("2");
        a.finishLevel("3");
        a.startTask("t1", "主线");
        a.failTask("t2");
        a.finishTask("t3");
        // Numeric amounts are recorded as doubles: pay(6, 1) becomes pay:6.0,1 and buy's price 60
        // becomes 60.0.
        a.pay(6, 1);
        a.buy("剑", 1, 60);
        a.use("药水", 2, 5);
        a.bonus("金币", 3, 1, 2);
        a.login("u1");
        a.logout();
        // levelUp is recorded as levelup, the same name isSupported answers true for; share is not
        // among the supported names.
        a.levelUp(9);
        assertEquals("[startLevel:1, failLevel:2, finishLevel:3, startTask:t1,主线, failTask:t2, finishTask:t3, pay:6.0,1, "
                + "buy:剑,1,60.0, use:药水,2,5.0, bonus:金币,3,1.0,2, login:u1, logout, levelup:9]", AnalyticsRecorder.EVENTS.toString());
        assertTrue(a.isSupported("levelup"));
        assertFalse(a.isSupported("share"));
    }

    @Test
    public void userProxyFollowsTheControlTypesAndReachesTheUserModule() {
        UserProxy u = UserProxy.getInstance();
        // Support follows whole method names: login and logout are supported, the prefix log is
        // not.
        assertTrue(u.isSupported("login"));
        assertTrue(u.isSupported("logout"));
        assertFalse(u.isSupported("log"));
        // These calls reach the user module but give the game no result.
        u.loginCustom("{}");
        u.switchLogin();
        u.showAccountCenter();
        u.postGiftCode("{}");
        BeApi.getInstance().startGameCenter();
        assertTrue(results.isEmpty());
    }

    @Test
    public void lifecycleCallsReachTheActivityCallback() {
        final List<String> calls = new ArrayList<>();
        // Each override appends a fixed name, plus the request code or focus flag where there is
        // one, so the list shows each passed-on call once and in call order.
        BeSdk.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override public void onStart(android.app.Activity a) { calls.add("start"); }
            @Override public void onPause(android.app.Activity a) { calls.add("pause"); }
            @Override public void onResume(android.app.Activity a) { calls.add("resume"); }
            @Override public void onNewIntent(Intent i) { calls.add("newIntent"); }
            @Override public void onStop(android.app.Activity a) { calls.add("stop"); }
            @Override public void onDestroy(android.app.Activity a) { calls.add("destroy"); }
            @Override public void onRestart(android.app.Activity a) { calls.add("restart"); }
            @Override public void onConfigurationChanged(Configuration c) { calls.add("configuration"); }
            @Override public void onSaveInstanceState(Bundle b) { calls.add("save"); }
            @Override public void onActivityResult(int r, int c, Intent d) { calls.add("result " + r); }
            @Override public void onRequestPermissionsResult(int r, String[] p, int[] g) { calls.add("permissions " + r); }
            @Override public void onWindowFocusChanged(boolean f) { calls.add("focus " + f); }
        });
        BeApi api = BeApi.getInstance();
        api.onStart(activity);
        api.onPause(activity);
        api.onResume(activity);
        api.onNewIntent(new Intent());
        api.onStop(activity);
        api.onDestroy(activity);
        api.onRestart(activity);
        api.onConfigurationChanged(new Configuration());
        api.onSaveInstanceState(new Bundle());
        // The distinct request codes 3 and 4 show that each code is passed through unchanged.
        api.onActivityResult(3, 0, null);
        api.onRequestPermissionsResult(4, new String[0], new int[0]);
        api.onWindowFocusChanged(true);
        assertEquals("[start, pause, resume, newIntent, stop, destroy, restart, configuration, save, result 3, "
                + "permissions 4, focus true]", calls.toString());
    }

    @Test
    public void theOaidObserverReceivesTheSameIdEachTime() {
        final List<String> ids = new ArrayList<>();
        OAIDObserver observer = new OAIDObserver() {
            @Override
            public void onOAID(String oaid) {
                ids.add(oaid);
            }
        };
        // Registering the same observer twice calls it twice, each time with the same non-empty
        // id.
        BeApi.registerOAIDObserver(activity, observer);
        BeApi.registerOAIDObserver(activity, observer);
        assertEquals(2, ids.size());
        assertFalse(ids.get(0).isEmpty());
        assertEquals(ids.get(0), ids.get(1));
    }

    @Test
    public void appIdChannelAndConfig() {
        // App id, channel and app key come from the test configuration.
        assertEquals("1001", BeApi.getAppId());
        assertEquals("2", BeApi.getChannel());
        assertEquals("buer-demo-app-key", BaseInfo.gAppKey);
        // Sets BUER_CHANNELID to 0 and clears the cached gChannelId so getChannel reads it again;
        // with 0 it answers "1".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("BUER_CHANNELID", 0);
        BaseInfo.gChannelId = null;
        assertEquals("1", BeApi.getChannel());
    }

    @Test
    public void screenOrientationMapping() {
        BeApi api = BeApi.getInstance();
        // Portrait and landscape map to the sensor variants, and auto, set through ControlCenter,
        // maps to plain sensor, each stored in BaseInfo.screenOrientation.
        api.setScreenOrientation(BeApi.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, BaseInfo.screenOrientation);
        api.setScreenOrientation(BeApi.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, BaseInfo.screenOrientation);
        ControlCenter.getInstance().setScreenOrientation(BeApi.SCREEN_ORIENTATION_AUTO);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, BaseInfo.screenOrientation);
    }

    @Test
    public void accessibilityProviderAnswersThroughTheCompatMethods() {
        final AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        // Answers only id 1 and the text 剑 and returns null otherwise, so both matching and
        // missing lookups can be checked through the framework provider.
        AccessibilityNodeProviderCompat compat = new AccessibilityNodeProviderCompat() {
            @Override
            public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int id) {
                return id == 1 ? new AccessibilityNodeInfoCompat(node) : null;
            }

            @Override
            public boolean performAction(int id, int action, Bundle arguments) {
                return id == 1 && action == AccessibilityNodeInfo.ACTION_CLICK;
            }

            @Override
            public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(String text, int id) {
                return "剑".equals(text) ? Collections.singletonList(new AccessibilityNodeInfoCompat(node)) : null;
            }

            @Override
            public AccessibilityNodeInfoCompat findFocus(int focus) {
                return new AccessibilityNodeInfoCompat(node);
            }
        };
        // getProvider gives a framework AccessibilityNodeProvider whose calls reach these compat
        // methods and unwrap each compat node back to the same framework node.
        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) compat.getProvider();
        assertSame(node, provider.createAccessibilityNodeInfo(1));
        assertNull(provider.createAccessibilityNodeInfo(2));
        assertTrue(provider.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertFalse(provider.performAction(2, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertEquals(Collections.singletonList(node), provider.findAccessibilityNodeInfosByText("剑", 1));
        assertNull(provider.findAccessibilityNodeInfosByText("盾", 1));
        assertSame(node, provider.findFocus(AccessibilityNodeInfo.FOCUS_INPUT));
        // A compat provider with no overrides answers null.
        AccessibilityNodeProvider plain = (AccessibilityNodeProvider) new AccessibilityNodeProviderCompat().getProvider();
        assertNull(plain.createAccessibilityNodeInfo(1));
    }
}
