/*
 * Drives the account-and-password login flow through its dialogs against `server`, then checks
 * what the game, the saved-account store and the floating icon see afterward. Each test starts
 * from `init`, which runs `initSdk`, clears `results` and seeds one verified account. Helpers find
 * dialog fragments by tag and their views by resource id name through `RUtils.addRInfo`.
 * `fragment` idles the main looper first, so fragment transactions posted by the code under test
 * are committed before the lookup.
 */
package com.obmenia;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.ControlCenter;
import com.obmenia.sdk.LoginManager;
import com.obmenia.sdk.dialog.BindingPhoneDialog;
import com.obmenia.sdk.model.ThirdLogin;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.AccountUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountLoginTest extends SdkTestBase {

    @Before
    public void init() throws Exception {
        initSdk();
        results.clear();
        // `player1` both exists and is marked verified;
        // `realNameIsAskedForOnlyWhenTheServerSaysSo` relies on a second account lacking that
        // mark.
        server.accounts.put("player1", "secret1");
        server.verified.add("player1");
        // Turns on the BUER_SAVE_ACCOUNT manifest flag, under which the first test checks that a
        // successful login leaves the account saved.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("BUER_SAVE_ACCOUNT", true);
    }

    private View view(DialogFragment dialog, String id) {
        return dialog.getDialog().findViewById(RUtils.addRInfo(activity, "id", id));
    }

    private DialogFragment fragment(String tag) {
        idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Needs the login dialog to be showing; since `fragment` idles first, a dialog opened just
     * before by startLogin is found.
     */
    private void enter(String account, String password) {
        DialogFragment dialog = fragment("logindialog");
        ((EditText) view(dialog, "buer_et_account")).setText(account);
        ((EditText) view(dialog, "buer_et_password")).setText(password);
        view(dialog, "buer_btn_login").performClick();
    }

    private View floatIcon() {
        return activity.getWindow().getDecorView().findViewWithTag("buer_float");
    }

    @Test
    public void theLoginDialogLogsInSavesTheAccountAndWelcomes() throws Exception {
        LoginManager.getInstance().startLogin(activity, "imei");
        // An empty password is refused at once with a toast, leaving the dialog open for the
        // second attempt.
        enter("player1", "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        enter("player1", "secret1");
        awaitResult("login player1");
        assertNull(fragment("logindialog"));
        // After success the dialog is gone and the account name is kept under the key
        // buer_account.
        assertEquals("player1", RUtils.getStringKeyForValue(activity, "buer_account"));
        assertTrue(AccountUtils.isAccountSaved(activity, "player1"));
        assertEquals(View.VISIBLE, floatIcon().getVisibility());
        // The welcome toast uses a custom view, so its text is read from the buer_tv_loading_text
        // view rather than from the toast text.
        TextView welcome = ShadowToast.getLatestToast().getView()
                .findViewById(RUtils.addRInfo(activity, "id", "buer_tv_loading_text"));
        assertEquals("亲爱的player1,欢迎回来", welcome.getText().toString());
        assertEquals(user.getUserID(), BeApi.getInstance().getUid());
        assertEquals("player1", ControlCenter.getInstance().getAccount(activity));

        // Hiding gives GONE, showing gives VISIBLE, and onPause hides the icon again; a new
        // startLogin removes it from the decor view, so the final lookup returns null.
        BeApi.getInstance().hideFloatView();
        assertEquals(View.GONE, floatIcon().getVisibility());
        BeApi.getInstance().showFloatView();
        assertEquals(View.VISIBLE, floatIcon().getVisibility());
        BeApi.getInstance().onPause(activity);
        assertEquals(View.GONE, floatIcon().getVisibility());
        LoginManager.getInstance().startLogin(activity, "imei");
        assertNull(floatIcon());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndFailsTheLogin() throws Exception {
        LoginManager.getInstance().startLogin(activity, "imei");
        enter("player1", "wrong");
        // A wrong password ends in result code 5 and a common dialog carrying the server's
        // message, and no user reaches the game.
        awaitResult("5 ");
        DialogFragment dialog = fragment("commonDialog");
        assertTrue(((TextView) view(dialog, "buer_tv_content")).getText().toString().contains("密码错误"));
        assertNull(user);
    }

    @Test
    public void aSavedAccountLogsInByItselfUnlessCancelled() throws Exception {
        AccountUtils.saveAccount(activity, "player1", "secret1", true);
        LoginManager.getInstance().startLogin(activity, "imei");
        // With a saved account, startLogin first shows a dialog and logs in by itself once two
        // seconds have passed on the main looper.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitResult("login player1");
        assertNull(fragment("logindialog"));

        LoginManager.getInstance().startLogin(activity, "imei");
        // Pressing buer_btn_auto_switch during that wait stores isautologin as false and falls
        // back to the login dialog.
        ShadowDialog.getLatestDialog().findViewById(RUtils.addRInfo(activity, "id", "buer_btn_auto_switch")).performClick();
        assertFalse((Boolean) SPUtils.get(activity, "isautologin", true));
        assertTrue(fragment("logindialog").isAdded());
    }

    @Test
    public void withoutNetworkTheSavedAccountWaits() {
        AccountUtils.saveAccount(activity, "player1", "secret1", true);
        // With no active network the saved account is not tried: only the network toast appears
        // and no dialog is created.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginManager.getInstance().startLogin(activity, "imei");
        assertEquals("网络异常,请检查连接状态或稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void quickRegisterShowsTheAccountToKeepAndLogsIn() throws Exception {
        // relogin with the flag set to true shows an alert reminding the player to keep the
        // account and password, and its message includes the password.
        ControlCenter.getInstance().relogin(activity, "player1", "secret1", true, "imei", "");
        awaitResult("login player1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请牢记您的账号密码", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("secret1"));
    }

    @Test
    public void thirdPartyLoginGivesTheGameAUser() throws Exception {
        // Third-party login stores a ThirdLogin as the session object and gives the game a user
        // whose id BeApi then reports.
        LoginManager.getInstance().thirdPartyLogin(activity, new ThirdPartyAuth("qq-open-1", 258));
        awaitResult("login ");
        assertTrue(BaseInfo.gSessionObj instanceof ThirdLogin);
        assertEquals(user.getUserID(), BeApi.getInstance().getUid());
    }

    @Test
    public void aPhoneNumberIsBoundForTheLoggedInAccount() throws Exception {
        ControlCenter.getInstance().login(activity, "player1", "secret1", false, "imei", "");
        awaitResult("login player1");
        final List<String> bound = new ArrayList<>();
        ControlCenter.getInstance().showBindingPhoneDialog(activity, new BindingPhoneDialog.BindingPhoneListener() {
            @Override
            public void onBindSuccess(String phone) {
                bound.add(phone);
            }
        });
        DialogFragment dialog = fragment("bindingPhoneDialog");
        // Binding with the phone field still empty is refused with a toast.
        view(dialog, "buer_btn_bind").performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) view(dialog, "buer_et_phone")).setText("13800138000");
        view(dialog, "buer_btn_bind").performClick();
        // Waits until the listener has recorded a phone, then checks the server stored that number
        // for player1.
        await(() -> !bound.isEmpty());
        assertEquals("13800138000", server.phones.get("player1"));
    }

    @Test
    public void realNameIsAskedForOnlyWhenTheServerSaysSo() throws Exception {
        // A one-element array lets the anonymous callback count its calls.
        final int[] asked = {0};
        BeApi.getInstance().authentication(new AuthenticationCallback() {
            @Override
            public void onAuthentication() {
                asked[0]++;
            }
        });
        ControlCenter.getInstance().login(activity, "player1", "secret1", false, "imei", "");
        awaitResult("login player1");
        assertEquals(0, asked[0]);
        // player2 is added without the verified mark, so its login is the one that triggers the
        // real-name callback; verified player1 does not.
        server.accounts.put("player2", "secret2");
        ControlCenter.getInstance().login(activity, "player2", "secret2", false, "imei", "");
        awaitResult("login player2");
        assertEquals(1, asked[0]);
    }
}
