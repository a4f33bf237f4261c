/*
 * Covers payment after a QQ login: the player's YSDK balance on `server` decides whether the game
 * asks to use the balance, goes to recharge, or shows a cashier dialog. Each test logs in, clears
 * `results` and fills the same 6-yuan order for product gem60. Dialog titles are awaited by
 * polling, and `click` idles the looper so work posted by a button runs before the assertions. The
 * game receives results as "pay <code> <message>", with 10 for success, 11 for failure and 33 for
 * cancel.
 */
package com.obmenia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.AssetManager;

import com.obmenia.connect.ConnectController;
import com.obmenia.proxy.PayProxy;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.stubs.SdkServer;
import com.obmenia.third.Tsdk;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTestBase {

    private final PayParams order = new PayParams();

    @Before
    public void login() throws Exception {
        initSdk();
        loginWithQq();
        results.clear();
        order.setProductId("gem60");
        order.setProductName("60钻石");
        order.setPrice(6);
        order.setServerId("s1");
        order.setRoleId("r1");
    }

    /**
     * Reads the open id from the current YSDK login record; the server keeps the player's balance
     * under that key.
     */
    private String openId() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret.open_id;
    }

    /**
     * Polls until the newest alert dialog carries the wanted title; String.valueOf keeps a missing
     * title from failing the comparison.
     */
    private AlertDialog awaitDialog(String title) throws Exception {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void anEmptyYsdkBalanceGoesToRechargeWhichAnswersUnpaid() throws Exception {
        // Paying twice in a row still creates one order for this user; with no balance, recharge
        // ends in 11 未支付, the order stays in state 0 and isPaying is cleared.
        BeApi.getInstance().pay(activity, order);
        BeApi.getInstance().pay(activity, order);
        awaitResult("pay ");
        assertEquals("[pay 11 未支付]", results.toString());
        assertFalse(ConnectController.isPaying);
        SdkServer.Order created = server.orders.get(order.getOrderID());
        assertEquals(0, created.state);
        assertEquals(1, server.orders.values().stream().filter(o -> o.uname.equals(user.getUsername())).count());
    }

    @Test
    public void aBalanceThatCoversTheOrderPaysFromItAfterConfirmation() throws Exception {
        // Balances are kept in tenths of a yuan: 100 is shown as 10 yuan, the 6-yuan order costs
        // 60, and 100 - 60 leaves 40, with the order marked state 1.
        server.balances.put(openId(), 100);
        BeApi.getInstance().pay(activity, order);
        AlertDialog dialog = awaitDialog("购买确认");
        assertEquals("您当前拥有10元余额，是否使用余额支付？", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        awaitResult("pay ");
        assertEquals("[pay 10 pay success]", results.toString());
        assertEquals(1, server.orders.get(order.getOrderID()).state);
        assertEquals(40, (int) server.balances.get(openId()));
    }

    @Test
    public void aPayResultThatCannotBeSentFailsThePayment() throws Exception {
        server.balances.put(openId(), 100);
        BeApi.getInstance().pay(activity, order);
        AlertDialog dialog = awaitDialog("购买确认");
        // Points the server property at an unreachable local port only after the dialog is up, so
        // only sending the result fails; the finally block restores it for later tests.
        String serverUrl = System.getProperty("buer.server");
        System.setProperty("buer.server", "http://127.0.0.1:1");
        try {
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            awaitResult("pay ");
        } finally {
            System.setProperty("buer.server", serverUrl);
        }
        assertEquals("[pay 11 网络异常,请检查连接状态或稍后再试]", results.toString());
    }

    @Test
    public void cancellingTheBalanceRechargesTheFullPrice() throws Exception {
        server.balances.put(openId(), 100);
        BeApi.getInstance().pay(activity, order);
        // The neutral button declines the balance, so the full price goes to recharge and the
        // balance stays 100.
        click(awaitDialog("购买确认"), DialogInterface.BUTTON_NEUTRAL);
        awaitResult("pay ");
        assertEquals("[pay 11 未支付]", results.toString());
        assertEquals(100, (int) server.balances.get(openId()));
    }

    @Test
    public void aSmallerBalanceIsOfferedAsPartOfThePrice() throws Exception {
        // 30 tenths is 3 yuan, less than the 6-yuan price, so only part of the balance is offered;
        // the rest still goes to recharge, which answers unpaid.
        server.balances.put(openId(), 30);
        BeApi.getInstance().pay(activity, order);
        AlertDialog dialog = awaitDialog("购买确认");
        assertEquals("您当前拥有3元余额，是否使用这部分余额？", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        awaitResult("pay ");
        assertEquals("[pay 11 未支付]", results.toString());
    }

    @Test
    public void aRejectedQueryOffersToLogOut() throws Exception {
        // A different app key makes the server reject the query, which shows showVerifyDialog; its
        // right button logs out with result 8.
        BaseInfo.gAppKey = "another-key";
        BeApi.getInstance().pay(activity, order);
        await(() -> activity.getFragmentManager().findFragmentByTag("showVerifyDialog") != null);
        idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("showVerifyDialog");
        dialog.getDialog().findViewById(RUtils.addRInfo(activity, "id", "buer_btn_right")).performClick();
        assertEquals("[8 logout success]", results.toString());
    }

    @Test
    public void aFailedQueryOnlySaysSo() throws Exception {
        String serverUrl = System.getProperty("buer.server");
        System.setProperty("buer.server", "http://127.0.0.1:1");
        try {
            // Calls Tsdk.paySDK directly while the server is unreachable: the query failure is
            // only shown as a toast, with no result and no alert dialog.
            order.setOrderID("unsent");
            Tsdk.getInstance().paySDK(order);
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("查询失败"));
        } finally {
            System.setProperty("buer.server", serverUrl);
        }
        idle();
        assertTrue(results.isEmpty());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theSdkCashierPaysThroughTheServerOrCancels() throws Exception {
        // Channel id 1 selects the SDK cashier with a discount of 1.0; confirming ends as
        // unfinished with 11, while the negative button of a second cashier cancels with 33.
        BaseInfo.gChannelId = "1";
        BeApi.getInstance().pay(activity, order);
        AlertDialog dialog = awaitDialog("收银台");
        assertTrue(shadowOf(dialog).getMessage().toString().contains("折扣：1.0"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        awaitResult("pay ");
        assertEquals("[pay 11 支付未完成]", results.toString());

        results.clear();
        BeApi.getInstance().pay(activity, order);
        // Waits for a cashier dialog other than the first before pressing its button.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[pay 33 pay cancel]", results.toString());
    }

    @Test
    public void aPayTypeErrorFailsThePaymentAndIsReported() throws Exception {
        // Channel 9 has no payment enabled: the game gets 11 and the server receives a report with
        // the same message prefixed "pay: "; the report count is taken first so the new report's
        // index is known.
        BaseInfo.gChannelId = "9";
        int reports = server.reports.size();
        BeApi.getInstance().pay(activity, order);
        awaitResult("pay ");
        assertEquals("[pay 11 该渠道未开通支付]", results.toString());
        await(() -> server.reports.size() > reports);
        assertEquals("pay: 该渠道未开通支付", server.reports.get(reports).get("msg"));
    }

    /**
     * Returns no assets, so the SDK finds no configuration for this activity.
     */
    public static class UnconfiguredGame extends Activity {
        @Override
        public AssetManager getAssets() {
            return null;
        }
    }

    @Test
    public void withoutAPayModuleTheDefaultRefuses() {
        assertTrue(PayProxy.getInstance().isSupported("pay"));
        // Initializing PayProxy with that activity leaves it with no pay module, and the default
        // refuses with 11 不支持支付.
        PayProxy.getInstance().init(Robolectric.buildActivity(UnconfiguredGame.class).get());
        assertFalse(PayProxy.getInstance().isSupported("pay"));
        PayProxy.getInstance().pay(order);
        assertEquals("[pay 11 不支持支付]", results.toString());
    }
}
