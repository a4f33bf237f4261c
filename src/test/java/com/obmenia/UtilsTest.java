package com.obmenia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obmenia.sdk.model.PayTypeResult;
import com.obmenia.sdk.net.utilss.mapping.DiscoverInfo;
import com.obmenia.sdk.utils.Arrays;
import com.obmenia.sdk.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilsTest extends SdkTestBase {

    /** The same app seen under a package name that is not installed. */
    private Context unknownPackage;

    @Before
    public void init() {
        initSdk();
        unknownPackage = new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "no.such.game";
            }
        };
    }

    private void meta(String key, Object value) {
        android.os.Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        if (value instanceof Boolean) metaData.putBoolean(key, (Boolean) value);
        else metaData.putInt(key, (Integer) value);
    }

    @Test
    public void metaDataReadersAndTheirFallbacks() {
        assertEquals(1001, CommonUtils.getIntFromMateData(activity, "BUER_GAME_ID"));
        assertEquals(0, CommonUtils.getIntFromMateData(activity, "NOT_THERE"));
        assertEquals(1000, CommonUtils.getIntFromMateData(unknownPackage, "BUER_GAME_ID"));
        assertEquals(0L, CommonUtils.getLongFromMateData(activity, "NOT_THERE"));
        assertEquals(1000L, CommonUtils.getLongFromMateData(unknownPackage, "BUER_GAME_ID"));
        assertEquals("1001", CommonUtils.getStringFromMateData(activity, "BUER_GAME_ID"));
        assertEquals("", CommonUtils.getStringFromMateData(unknownPackage, "BUER_APP_KEY"));
        assertFalse(CommonUtils.getBooleanFromMateData(activity, "BUER_SAVE_ACCOUNT"));
        assertFalse(CommonUtils.getBooleanFromMateData(unknownPackage, "BUER_SAVE_ACCOUNT"));
        assertEquals("buer-demo-app-key", CommonUtils.getObjectFromMateData(activity, "BUER_APP_KEY"));
        assertNull(CommonUtils.getObjectFromMateData(unknownPackage, "BUER_APP_KEY"));
    }

    private final Context noAssets = new ContextWrapper(null) {
        @Override
        public AssetManager getAssets() {
            return null;
        }
    };

    @Test
    public void channelIdsComeFromTheAssetsAndAreCached() {
        assertEquals("100001", CommonUtils.getAgentId(activity));
        assertEquals("200001", CommonUtils.getSiteId(activity));
        assertEquals("100001", CommonUtils.getAgentId(noAssets));
    }

    @Test
    public void unreadableChannelIdsFallBackTo100000() {
        assertEquals("100000", CommonUtils.getAgentId(noAssets));
        assertEquals("100000", CommonUtils.getSiteId(noAssets));
        assertEquals("100000", CommonUtils.getAgentId(activity));
    }

    @Test
    public void theChannelReaderTakesTheChannelWrittenIntoTheApk() throws Exception {
        meta("BUER_CHANNEL_READER", true);
        activity.getApplicationInfo().sourceDir = "/no/such.apk";
        assertEquals("100001", CommonUtils.getAgentId(activity));

        File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/buerchannel"));
            zip.write("7,8".getBytes("UTF-8"));
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("8", CommonUtils.getSiteId(activity));
    }

    @Test
    public void appAndDeviceFacts() {
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2-null", CommonUtils.getDeviceParams(null));
        assertEquals("a1b2", CommonUtils.getAndroidId(activity));
        assertEquals("$Revision: df3d962eabe7 $", CommonUtils.getVersion(unknownPackage));
        assertEquals("0", CommonUtils.getVersionInt(unknownPackage));
        assertEquals("106", CommonUtils.getSdkVersionInt());
        assertEquals("Obmenia SDK", CommonUtils.getAppName(activity));
        assertEquals("", CommonUtils.getAppName(unknownPackage));
        assertNull(CommonUtils.getAppIcon(unknownPackage));
        assertEquals(35, CommonUtils.getAPIVersion(activity));
        assertTrue(CommonUtils.isAppInstalled(activity, activity.getPackageName()));
        assertFalse(CommonUtils.isAppInstalled(activity, "no.such.game"));
        assertEquals("login,logout", CommonUtils.getControlType(activity));
        String display = CommonUtils.getPhoneDisplay(activity);
        android.util.DisplayMetrics m = activity.getResources().getDisplayMetrics();
        assertEquals(m.heightPixels + "*" + m.widthPixels, display);
    }

    @Test
    public void networkAndAddresses() throws Exception {
        assertTrue(CommonUtils.isNetWorkAvailable(activity));
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        assertEquals(1001L, CommonUtils.getIPAdress(activity));
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("192.168.1.20", CommonUtils.getStringIPAdress(activity));
        assertEquals(3232235796L, CommonUtils.ip2int("192.168.1.20"));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(CommonUtils.isNetWorkAvailable(activity));
    }

    @Test
    public void simCardCountsOnlyWhenReady() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(CommonUtils.readSIMCard(activity));
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(CommonUtils.readSIMCard(activity));
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
        assertFalse(CommonUtils.readSIMCard(activity));
    }

    @Test
    public void corpsAndCidFilesOnExternalStorage() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        new File(root, "beGameCorps.ini").delete();
        assertEquals("", CommonUtils.getCorpsId(activity));
        Files.write(new File(root, "beGameCorps.ini").toPath(), "3".getBytes("UTF-8"));
        Files.write(new File(root, "beGameCid.ini").toPath(), "4".getBytes("UTF-8"));
        assertEquals("3", CommonUtils.getCorpsId(activity));
        assertEquals("4", CommonUtils.getCid(activity));
    }

    @Test
    public void deletingDirectories() throws Exception {
        File dir = Files.createTempDirectory("game").toFile();
        new File(dir, "a/b").mkdirs();
        new File(dir, "a/b/c.txt").createNewFile();
        new File(dir, "d.txt").createNewFile();
        CommonUtils.deleteSubFile(dir.getPath());
        assertTrue(dir.exists());
        assertEquals(0, dir.list().length);
        new File(dir, "e").mkdirs();
        CommonUtils.deleteDir(dir.getPath());
        assertFalse(dir.exists());
    }

    @Test
    public void requestDataJsonAndClicks() {
        Map<String, String> params = new LinkedHashMap<>();
        assertEquals("", CommonUtils.getRequestData(params, "UTF-8"));
        params.put("a", "1 2");
        params.put("b", "x&y");
        assertEquals("a=1+2&b=x%26y", CommonUtils.getRequestData(params, "UTF-8"));
        PayTypeResult result = (PayTypeResult) CommonUtils.jsonToObject(new DiscoverInfo(PayTypeResult.class),
                "{\"info\":{\"platform\":\"2\"}}");
        assertEquals("2", result.getInfo().getPlatform());
        CommonUtils.isFastDoubleClick(0);
        assertTrue(CommonUtils.isFastDoubleClick(60000));
        assertFalse(CommonUtils.isFastDoubleClick(0));
        assertFalse(Arrays.contain(null, "a"));
        assertFalse(Arrays.contain(new String[0], "a"));
        assertTrue(Arrays.contain(new String[]{"login", "logout"}, "logout"));
        assertFalse(Arrays.contain(new String[]{"login", "logout"}, "pay"));
    }

    @Test
    public void dialogsInstallAndExit() {
        new CommonUtils().netDialog(activity, "网络错误", "请检查网络");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请检查网络", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        CommonUtils.install(new File("/sdcard/game.apk"), activity);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertExits(() -> CommonUtils.exitApp(activity));
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
