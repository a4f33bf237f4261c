/*
 * Collects static Android helpers for an SDK: reading manifest meta-data, identifying the device,
 * app and network, resolving channel ids from assets, external storage or a channel reader,
 * deleting directories and building query strings. Identifier lookups share static caches
 * (agentId, siteId, androidId) that, once non-empty, are returned for the rest of the process
 * without being read again. getStringIPAdress builds on getIPAdress, getDeviceParams fills
 * androidId through getAndroidId, and getAgentId and getSiteId pick their source through
 * ConnectController.isChannelReaderEnabled. Most methods catch exceptions and fall back to a
 * default value instead of throwing.
 */
package com.obmenia.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obmenia.BeSdk;
import com.obmenia.connect.ConnectController;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.utilss.mapping.DiscoverInfo;
import com.obmenia.sdk.net.utilss.mapping.DiscoverJsonMapper;
import com.obmenia.sdk.net.utilss.json.JsonParser;
import com.u2020.sdk.mc.Channel;
import com.u2020.sdk.mc.MCReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;

public class CommonUtils {
    /**
     * Log tag passed to Log.e and Log.i by getVersion, getCorpsId and getCid.
     */
    private static final String TAG = "CommonFunctionUtils";
    /**
     * Cached result of getAgentId; any non-empty value, including the fallback stored after a
     * failure, short-circuits later calls.
     */
    private static String agentId;
    /**
     * Cached result of getSiteId, filled and reused the same way as agentId.
     */
    private static String siteId;
    /**
     * Cached Android ID, written by getAndroidId and also assigned inside getDeviceParams.
     */
    private static String androidId;
    /**
 	 * 获取int类型meta的值
 	 * @param ctx Context
 	 * @param matedata name
 	 * @return matedata的值，未获取到时为－1；
 	 */
 	public static int getIntFromMateData(Context ctx, String matedata)
 	{
 		// Has three distinct non-metadata outcomes: a missing key yields 0 from Bundle.getInt, a
 		// manifest without any meta-data bundle yields -1, and any exception (for example an
 		// unknown package) yields 1000.
 		PackageManager pm = ctx.getPackageManager();
 		try {
 			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
 			if (null != appInfo.metaData) {
 				return appInfo.metaData.getInt(matedata, 0);
 			}
 		} catch (Exception e) {
 			return 1000;
 		}

 		return -1;
 	}

 	/**
 	 * 获取Long类型meta的值
 	 * @param ctx Context
 	 * @param matedata name
 	 * @return matedata的值，未获取到时为－1；
 	 */
 	public static long getLongFromMateData(Context ctx, String matedata)
 	{
 		// Mirrors getIntFromMateData with longs: 0L for a missing key, -1L when there is no
 		// meta-data bundle, and 1000L on exception.
 		PackageManager pm = ctx.getPackageManager();
 		try {
 			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
 			if (null != appInfo.metaData) {
 				return appInfo.metaData.getLong(matedata, 0L);
 			}
 		} catch (Exception e) {
 			return 1000L;
 		}

 		return -1L;
 	}

 	/**
 	 * 获取String类型meta的值
 	 * @param ctx Context
 	 * @param mateData name
 	 * @return matedata对应的String值
 	 */
 	public static String getStringFromMateData(Context ctx, String mateData)
 	{
 		// Starts as the empty string, so a missing key, a missing bundle or an exception all
 		// return "" rather than null.
 		String mateString = "";

 		PackageManager pm = ctx.getPackageManager();
 		try {
 			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
 			if (appInfo.metaData != null) {
 				// Reading the value as Object and converting it with String.valueOf lets numeric
 				// or boolean meta-data come back as text, e.g. an integer 5 becomes "5".
 				Object returnValue = appInfo.metaData.get(mateData);
 				if (returnValue != null) {
 					mateString = String.valueOf(returnValue);
 				}
 			}
 		} catch (Exception e1) {
 		}

 		return mateString;
 	}

 	/**
 	 * 获取boolean类型meta的值
 	 * @param ctx Context
 	 * @param mateData name
 	 * @return matedata的boolean值，未找到时为false
 	 */
 	public static boolean getBooleanFromMateData(Context ctx, String mateData)
 	{
 		// Returns false for a missing key, a missing bundle and any exception alike, so a caller
 		// cannot tell these apart from an explicit false.
 		PackageManager pm = ctx.getPackageManager();
 		try {
 			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
 			if (null != appInfo.metaData) {
 				return appInfo.metaData.getBoolean(mateData,  false);
 			}
 		} catch (Exception e) {
 			return false;
 		}
 		return false;
 	}

 	/**
 	 * 获取Object类型meta的值
 	 * @param ctx Context
 	 * @param mateData name
 	 * @return matedata的值，未找到时为null
 	 */
 	public static Object getObjectFromMateData(Context ctx, String mateData)
 	{
 		PackageManager pm = ctx.getPackageManager();
 		try {
 			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
 			// When metaData is null this dereference throws, and the catch turns that into null,
 			// the same result as a missing key.
 			return appInfo.metaData.get(mateData);
 		} catch (Exception e) {
 			return null;
 		}
 	}

	private static long lastClickTime; // 上次点击的时间

	/**
	 * 防止被被点击<br>
	 * 
	 * @param MIN_CLICK_DELAY_TIME 相隔时间
	 */
    public static boolean isFastDoubleClick(long MIN_CLICK_DELAY_TIME) {
        // Only a call outside the window updates lastClickTime, so the window is measured from the
        // last accepted click: with a 500 ms window and calls at 1000, 1300 and 1600 ms, the
        // second returns true and the third returns false; the timestamp is static and shared by
        // every caller.
        long time = System.currentTimeMillis();
        
        if (time - lastClickTime >= MIN_CLICK_DELAY_TIME) {
        	lastClickTime = time;
        	return false;
        }
        return true;
    }
    
    public static String getAgentId(Context context){
    	// The cached id is reused without re-reading the asset or the channel.
    	if (!TextUtils.isEmpty(agentId)) {
			return agentId;
		}
		try {
			// With the channel reader disabled, the whole beGameConfig.ini asset is read as UTF-8
			// text; otherwise the channel's agent id is used, and the asset is the fallback only
			// when MCReader returns no channel.
			if( !ConnectController.isChannelReaderEnabled()) {
		        AssetManager assetManager = context.getAssets();
			    InputStream inputStream = assetManager.open("beGameConfig.ini");
			    // The buffer is sized from available() and filled by a single read, and the text
			    // is stored without trimming.
			    int size = inputStream.available();
			    byte[] buffer = new byte[size];
			    inputStream.read(buffer);
			    inputStream.close();
			    agentId = new String(buffer, "UTF-8");
			}else{
				Channel channel = MCReader.getChannel(context);
				if(channel != null){
					agentId = String.valueOf(channel.getAgentID());	
				} else{
					AssetManager assetManager = context.getAssets();
				    InputStream inputStream = assetManager.open("beGameConfig.ini");
				    int size = inputStream.available();
				    byte[] buffer = new byte[size];
				    inputStream.read(buffer);
				    inputStream.close();
				    agentId = new String(buffer, "UTF-8");
				}
        	}
	    }
	    catch (Exception e) {
	    	// Any failure, such as a missing asset, stores the literal "100000"; it is non-empty
	    	// and therefore cached for later calls.
	    	agentId = "100000";
	    }
		Log.i("agent : " + agentId);
		return agentId;
    }
 
    /**
     * Follows the same flow as getAgentId, but reads beGamePlace.ini and the channel's site id and
     * caches into siteId.
     */
    public static String getSiteId(Context context){
    	if (!TextUtils.isEmpty(siteId)) {
			return siteId;
		}
		try {
			if( !ConnectController.isChannelReaderEnabled()) {
		        AssetManager assetManager = context.getAssets();
			    InputStream inputStream = assetManager.open("beGamePlace.ini");
			    int size = inputStream.available();
			    byte[] buffer = new byte[size];
			    inputStream.read(buffer);
			    inputStream.close();
			    siteId = new String(buffer, "UTF-8");
			}else{
				Channel channel = MCReader.getChannel(context);
				if(channel != null){
					siteId = String.valueOf(channel.getSiteID());	
				} else{
					AssetManager assetManager = context.getAssets();
				    InputStream inputStream = assetManager.open("beGamePlace.ini");
				    int size = inputStream.available();
				    byte[] buffer = new byte[size];
				    inputStream.read(buffer);
				    inputStream.close();
				    siteId = new String(buffer, "UTF-8");
				}
        	}
	    }
	    catch (Exception e) {
	    	// On any failure the same literal as getAgentId is stored and cached.
	    	siteId = "100000";
	    }
		Log.i("site : " + siteId);
		return siteId;
    }
    
    public static Object jsonToObject(DiscoverInfo info, String sJSON) {

        // Parses the JSON text with JsonParser and passes the parsed result, together with info,
        // to DiscoverJsonMapper.map, returning whatever the mapper builds.
        return (DiscoverJsonMapper.map(info, (new JsonParser()).parse(sJSON)));
        
    }
    
    // 获取操作系统的API版本号
  	public static int getAPIVersion(Activity activity) {
  		// The activity argument is not used; the value is the running platform's SDK_INT.
  		return android.os.Build.VERSION.SDK_INT;
  	} 
  	
	/**
	 * 获取设备信息<br>
	 */
	public static String getDeviceParams(Context context) {
		if (context == null) {
			// A null context is replaced with the SDK application from BeSdk, so callers may pass
			// null.
			context = BeSdk.getInstance().getApplication();
		}

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		androidId = getAndroidId(context);

		// The default result is the Android ID followed by "-null"; the IMEI replaces the second
		// part only in the branches below.
		String deviceId = androidId + "-" + "null";
		try {
			// The IMEI is read only when both the app's target SDK and the running platform are
			// below Android 10 (Q). On Android 6.0 to 9 it also needs READ_PHONE_STATE already
			// granted, checked against this process's pid and uid. For example, target 28 on
			// Android 9 with the permission granted gives "<androidId>-<imei>".
			if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q
					&& Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
					// 6.0以上的版本获取imei要动态申请权限
					if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
						deviceId = androidId + "-" + tm.getDeviceId();
					}
				}else {
					deviceId = androidId + "-" + tm.getDeviceId();// 获取IMEI
				}
			}

		} catch (Exception e) {
			// Exceptions from the telephony call are printed, and the default value ending in
			// "-null" is returned.
			e.printStackTrace();
		}

		return deviceId;
	}

	/**
	 * 获取AndroidId<br>
	 */
	public static String getAndroidId(Context context) {
		// The lookup runs once and is then cached; a null or empty result is looked up again on
		// the next call. The Secure.ANDROID_ID key name is passed to Settings.System.getString.
		if (TextUtils.isEmpty(androidId)) {
			androidId = Settings.System.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}

		return androidId;
	}

    /**
	 * 获取当前应用的版本(如:1.0.1)<br>
	 */
	public static String getVersion(Context context) {
		// This placeholder is returned when the package lookup fails; otherwise versionName
		// replaces it.
		String verName = "$Revision: df3d962eabe7 $";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			verName = pi.versionName;
		} catch (NameNotFoundException e) {
			Log.e(TAG, "Can not find this application, really strange."
					+ e.toString());
		}
		return verName;
	}
	
	/**
	 * 获取application版本<br>
	 */
	public static String getVersionInt(Context context) {
	    // Concatenating with an empty string turns the int version code into text, e.g. 12 becomes
	    // "12".
	    return ""+getAppVersionCode(context);
	}
	
    /**
     * 返回应用程序版本标识
     */
	public static int getAppVersionCode(Context context) {
	    PackageManager pkm = context.getPackageManager();

	    // Stays 0 when the package lookup throws.
	    int version = 0; 
	    try {

	        PackageInfo packageInfo = pkm.getPackageInfo(context.getPackageName(), 0);

	        version = packageInfo.versionCode;
	    } catch (NameNotFoundException e) {
	        // we should not go there
	        e.printStackTrace();
	    }

	    return version;
	}
	
	/** 
	 * 获取sdk 版本号<br>
	 * 
	 */
	public static String getSdkVersionInt() {
        // Drops the dots from the version literal, so "1.0.6" becomes "106".
        return "1.0.6".replace(".", "");
    }
	
	/**
	 * 获取应用程序名称
	 */
	public static String getAppName(Context context) {
	    PackageManager pkm = context.getPackageManager();

	    // An empty string is returned if the package lookup fails.
	    String name = ""; 
	    try {

	        PackageInfo packageInfo = pkm.getPackageInfo(context.getPackageName(), 0);
	        name = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
	    } catch (NameNotFoundException e) {
	        e.printStackTrace();
	    }

	    return name;
	}

    /**
     * 获取应用程序图标
     */
	public static Drawable getAppIcon(Context context) {
	    PackageManager pkm = context.getPackageManager();

	    // Null is returned if the package lookup fails.
	    Drawable drawable = null; 
	    try {

	        PackageInfo packageInfo = pkm.getPackageInfo(context.getPackageName(), 0);
	        drawable = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
	    } catch (NameNotFoundException e) {
	        e.printStackTrace();
	    }

	    return drawable;
	}
	
	

	/* 检测网络是否连接 */
	@Deprecated
	public static boolean isNetWorkAvailable(Context context) {
		// Returns true only when an active network exists and reports isAvailable; a missing
		// ConnectivityManager also gives false.
		boolean result = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = null;
		if (manager != null) {
			networkinfo = manager.getActiveNetworkInfo();
		}
		if (networkinfo == null || !(networkinfo.isAvailable())) {
			result = false;
		} else {
			result = true;
		}

		return result;
	}

	/** 获取当前wifi的ip地址 */
	public static long getIPAdress(Context context) {
		WifiManager wifi_service = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifi_service.getConnectionInfo();
		// getIpAddress returns the address packed into an int with the first octet in the low
		// byte; a zero result, as when Wi-Fi has no address, is replaced with 1001.
		long ip = wifiinfo.getIpAddress();
		if (ip == 0) {
			ip = 1001L;
		}
		
		return ip;
	}
	
	/** 获取Control Type */
    public static String getControlType(Context context) {
    	// This default is returned unchanged when the buerCtrlType.ini asset cannot be opened or
    	// read; otherwise the asset's whole text replaces it.
    	String key = "login,logout";
        try {  

            AssetManager assetManager = context.getAssets();  
            InputStream inputStream = assetManager.open("buerCtrlType.ini");
            
            int size = inputStream.available();  
            byte[] buffer = new byte[size];  
            inputStream.read(buffer);  
            inputStream.close();  
            key = new String(buffer, "UTF-8");  
        }  
        catch (IOException e) {  
            return key;  
        }  
		return key;
    }
    
	/** 获取当前ip */
	public static String getStringIPAdress(Context context) {
		long ip = getIPAdress(context);
		StringBuilder sb = new StringBuilder();
		sb.append(ip & 0xff);
		sb.append('.');
		sb.append((ip >> 8) & 0xff);
		sb.append('.');
		sb.append((ip >> 16) & 0xff);
		sb.append('.');
		sb.append((ip >> 24) & 0xff);

		return sb.toString();
	}

    public static long ip2int(String ip) 
    { 
         String[] items = ip.split("\\."); 
         return Long.valueOf(items[0])<<24 | 
         Long.valueOf(items[1])<<16 | 
         Long.valueOf(items[2])<<8 | 
         Long.valueOf(items[3]); 
    } 

	// 安装程序
	public static void install(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * read beGameCorps.ini from the sd card and from the assets;
	 * a valid value from the assets is written to the sd card and returned, otherwise the sd card value is returned.
	 * @param context
	 * @return Corps id
	 */
	public static String getCorpsId(Context context) {
		// corpsId holds the external-storage copy; it becomes the result only when the asset value
		// is empty or equals the literal "10002".
		String corpsId = "";
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/beGameCorps.ini";
			File file = new File(filePath);
			if (file.exists()) {
				try {
					InputStream fileInputStream = new FileInputStream(file);
					int size = fileInputStream.available();
					byte[] buffer = new byte[size];
					fileInputStream.read(buffer);
					fileInputStream.close();
					corpsId = new String(buffer, "UTF-8");
				} catch (IOException e) {
					Log.i(TAG, "getAgentId error.");
				}
			}

			// When the asset holds any other value, that value overwrites the external file and is
			// returned even if the write fails: asset "7" and file "3" give "7", and the file then
			// holds "7".
			String fromAssetsAgent = "";
			AssetManager assetManager = context.getAssets();
			try {
				InputStream inputStream = assetManager
						.open("beGameCorps.ini");
				int size = inputStream.available();
				byte[] buffer = new byte[size];
				inputStream.read(buffer);
				inputStream.close();
				fromAssetsAgent = new String(buffer, "UTF-8");
			} catch (IOException e) {
				Log.i(TAG, "getAgentId error.");
			}
			if (TextUtils.isEmpty(fromAssetsAgent)
					|| "10002".equals(fromAssetsAgent)) {
				return corpsId;
			} else {
				try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
					fileOutputStream.write(fromAssetsAgent.getBytes());
					fileOutputStream.flush();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}

		return fromAssetsAgent;
	}
	
	/**
	 * read beGameCid.ini from the sd card and from the assets;
	 * a valid value from the assets is written to the sd card and returned, otherwise the sd card value is returned.
	 * @param context
	 * @return cid
	 */
	public static String getCid(Context context) {
		// Follows the same flow as getCorpsId, but uses beGameCid.ini and the literal "10004" as
		// the value that defers to the external file.
		String cid = "";
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/beGameCid.ini";
			File file = new File(filePath);
			if (file.exists()) {
				try {
					InputStream fileInputStream = new FileInputStream(file);
					int size = fileInputStream.available();
					byte[] buffer = new byte[size];
					fileInputStream.read(buffer);
					fileInputStream.close();
					cid = new String(buffer, "UTF-8");
				} catch (IOException e) {
					Log.i(TAG, "getAgentId error.");
				}
			}

			String fromAssetsAgent = "";
			AssetManager assetManager = context.getAssets();
			try {
				InputStream inputStream = assetManager
						.open("beGameCid.ini");
				int size = inputStream.available();
				byte[] buffer = new byte[size];
				inputStream.read(buffer);
				inputStream.close();
				fromAssetsAgent = new String(buffer, "UTF-8");
			} catch (IOException e) {
				Log.i(TAG, "getAgentId error.");
			}
			if (TextUtils.isEmpty(fromAssetsAgent)
					|| "10004".equals(fromAssetsAgent)) {
				return cid;
			} else {
				try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
					fileOutputStream.write(fromAssetsAgent.getBytes());
					fileOutputStream.flush();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}

		return fromAssetsAgent;
	}
    
    /**
	 * 获取手机分辨率<br>
	 */
	public static String getPhoneDisplay(Context context) {
		try {

			DisplayMetrics metric = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metric);
			int screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
			int screenHeight = metric.heightPixels;  // 屏幕高度（像素）
			// Height comes first, e.g. "1920*1080" on a portrait 1080x1920 screen; any failure
			// yields "Unknown".
			return String.valueOf(screenHeight) + '*' + String.valueOf(screenWidth);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "Unknown";
	}
	
	/**
	 * 取消对话框显示<br>
	 * @param progressDialog 进度条
	 */
	public static void cancelDialog(Dialog progressDialog) {
		// Null dialogs and dialogs that are not showing are ignored.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 删除目录（文件夹）以及目录下的文件<br>
	 * @param sPath 被删除目录的文件路径
	 */
	public static void deleteDir(String sPath) {
		 File dir = new File(sPath);
		 //如果dir对应的文件不存在，或者不是一个目录，则退出
		if (dir.exists()&&dir.isDirectory()) {
				File[] files = null;
				// An empty directory is deleted directly; otherwise each child directory is
				// emptied recursively, each child is deleted, and finally the directory itself.
				if(dir!=null && dir.listFiles().length==0){//目录下没有文件或者目录
					dir.delete();
				}else{
				    files = dir.listFiles();//获取目录下的所有文件
					String[] filePath = new String[dir.listFiles().length];
					for (int i = 0; i < filePath.length; i++) {
						if (files[i].isDirectory()) {
							deleteDir(files[i].getAbsolutePath());
						}
						files[i].delete();
					}
					dir.delete();//删除目录
		    }
		}
	}

	public static void deleteSubFile(String sPath) {
		 File dir = new File(sPath);
		 // Removes everything inside the directory but keeps the directory itself; subdirectories
		 // are removed whole through deleteDir.
		 if (dir.exists()&&dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (File file : files) {
					if (file.isDirectory()) {
						deleteDir(file.getAbsolutePath());
					} else {
						file.delete();
					}
				}
		}
	}
	
	/**
	 * 退出应用<br>
	 */
	public static void exitApp(Context context) {
		// On API levels above 7 the home screen is brought forward and the process then ends with
		// System.exit(0); older levels use ActivityManager.restartPackage instead.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			System.exit(0);
		} else {
		    ActivityManager activityManger = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		    activityManger.restartPackage(context.getPackageName());
		}
	}
	
	/**
	 * 判断应用是否已安装<br>
	 * @param context 上下文
	 * @param packagename 应用程序包名
	 * @return 已安装返回true,否则返回false
	 */
	public static boolean isAppInstalled(Context context,String packagename) {
		boolean bIsInstalled;
		try {
			// Any exception from getPackageInfo, including NameNotFoundException for an absent
			// package, counts as not installed.
			bIsInstalled =context.getPackageManager().getPackageInfo(packagename, 0) != null;
		} catch (Exception e) {
			// not installed 没有安装
			bIsInstalled = false;
		}

		return bIsInstalled;
	}
    
	/**
	 * 将map中的键值对以get请求的格式凭借
	 * @return String
	 */
	public static String getRequestData(Map<String, String> params, String encode) {
		// For example, {a="1 2", b="x"} with UTF-8 gives "a=1+2&b=x", in the map's iteration
		// order; only values are URL-encoded, and keys are appended raw. An empty map makes
		// deleteCharAt(-1) throw, which is caught, so the result is "".
		StringBuffer stringBuffer = new StringBuffer();        //定义一个字符串用来存储网络请求信息
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				stringBuffer.append(entry.getKey())
				.append("=")
				.append(URLEncoder.encode(entry.getValue(), encode))
				.append("&");
			}
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);   //删除最后的一个"&"
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuffer.toString();    //返回拼接后的字符串
	}
	
	/**
	 * 判断手机SIM卡是否存在<br/>
	 * 
	 * @param activity 上下文
	 * @return boolean
	 */
	public static boolean readSIMCard(Activity activity) {
		boolean simState;
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts as present; absent, unknown, locked and every other state
		// give false.
		switch (telephony.getSimState()) {
		case TelephonyManager.SIM_STATE_ABSENT:
			simState = false;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			simState = false;
			break;
		case TelephonyManager.SIM_STATE_READY:
			simState = true;
			break;
		default:
			simState = false;
			break;
		}
		return simState;
	}
	
	/**
	 * 弹出提示网络框
	 * @param context
	 * @param msg 标题
	 * @param content 弹出的提示内容
	 */
	public void netDialog(Activity context,String msg,String content) {
		// Unlike the rest of the class this is an instance method, so it needs a CommonUtils
		// object. The dialog cannot be cancelled with back or an outside touch, so its single
		// button, which dismisses it, is the only way to close it.
		AlertDialog.Builder bui = new AlertDialog.Builder(context);
		bui.setTitle(msg);
		bui.setMessage(content);
		bui.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
			}
		});		
		bui.setCancelable(false);
		bui.create().show();
	}
}
