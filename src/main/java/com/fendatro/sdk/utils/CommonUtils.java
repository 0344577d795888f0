/*
 * Static helpers that read channel and configuration values, query package, device and network
 * state, delete files, show or close dialogs, and build request strings. The agent and site
 * readers prefer a copy of their .ini file on external storage and otherwise seed that copy from
 * the bundled asset. The Cid and Corps readers do the reverse: they prefer a non-empty asset value
 * that differs from a fixed literal and mirror it to external storage. The manifest meta-data
 * readers each return their own default when the lookup fails or the key is absent. The only
 * mutable shared state is the last-click timestamp used by isFastDoubleClick.
 */
package com.fendatro.sdk.utils;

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
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fendatro.SDK;
import com.fendatro.sdk.BuildConfig;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.json.JsonSerializer;
import com.fendatro.sdk.net.utilss.reflection.ReflectionUtils;
import com.fendatro.sdk.net.utilss.reflection.TypeDiscoverInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonUtils {
    private static final String TAG = "CommonFunctionUtils";
    /**
     * Shared by every caller of isFastDoubleClick and updated only when a click is accepted; it
     * starts at 0, so the first call is accepted for any ordinary interval.
     */
    private static long mLastClickTime;
    
	/**
	 * The Activity argument is never used; the result comes straight from SDK_INT.
	 */
	public static int getAPIVersion(Activity ac){
		return android.os.Build.VERSION.SDK_INT;
	}
	
	/** 
     * 获得渠道号
     * @param context
     * @return
     */
    public static String getAgentId(Context context) {
        String defAgentid = "100000";    // 默认渠道号
        String appAgentid = "";    // assets 里的配置
        String filePagentid = "";  // 本地文件里的配置
        // 从assets中的wanziGameConfig.ini文件读取渠道号
        AssetManager assetManager = context.getAssets();
	     // The asset value is read first because it is both a fallback and the content used to
	     // seed the external copy. If the asset cannot be opened, "100000" takes its place.
	     try {
	       InputStream ins = assetManager.open("fendatroGameConfig.ini");
	       byte[] buffer = new byte[ins.available()];
	       ins.read(buffer);
	       ins.close();
	       // 获得渠道号文件
	       appAgentid = new String(buffer, "UTF-8");
	     } catch (IOException ioe) {
	       Log.i(ioe.getMessage());
	       appAgentid = defAgentid;
	     }	  
        // 从SD卡上的wanziGameConfig.ini文件中读取渠道号
        File dir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/fendatro/"+context.getPackageName());
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/fendatro/" + context.getPackageName()+"/fendatroGameConfig.ini");
        // There are three outcomes. If the directory and file both exist, the file's content wins.
        // If the directory exists without the file, the asset value is written to a new file. If
        // the directory is missing, it is created and seeded the same way. If reading the existing
        // file throws, control falls through to the asset value at the end.
        if (dir.exists()) {// 目录存在
          if (file.exists()) {  // 文件存在
              try {
                InputStream ins = new FileInputStream(file);
                byte[] buffer = new byte[ins.available()];
                ins.read(buffer);
                ins.close();
                filePagentid = new String(buffer, "UTF-8");
                // Trimming drops surrounding whitespace and line breaks, and the regex drops inner
                // spaces, so " 12 34\n" becomes "1234".
                return filePagentid.trim().replaceAll(" +","");  // 以SD卡上的渠道配置为准
              } catch (IOException ioe) {
                  // 读取失败时使用assets中的配置
              }
          } else {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(appAgentid.getBytes());
                fos.flush();
                fos.close();
              } catch (Exception igm) {
                 // 写入失败时忽略
              }
          }
        } else { // 目录不存在，创建目录；将assets中的配置写入wanziGameConfig.ini文件中
          try {
              dir.mkdirs();
              file.createNewFile();
              Log.i("目录不存在，创建目录 : " + file);
              FileOutputStream fos = new FileOutputStream(file);
              fos.write(appAgentid.getBytes());
              fos.flush();
              fos.close();
            } catch (Exception igm) {
               Log.i("创建目录异常 : " + file);
            }
        }

        Log.i("agent : " + appAgentid);
        // Reached whenever the external file was not read successfully; the asset value (or
        // default) gets the same cleanup as the external value.
        return appAgentid.trim().replaceAll(" +","");  // 以配置文件为准
    }
	
	/** 
     * 获得本应用的图标
     * @param context
     * @return
     */
	public static Drawable getAppIcon(Context context){
		// Returns null if the package lookup fails.
		PackageManager manager = context.getPackageManager();
		Drawable icon = null;
		try{
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);  
	        icon = info.applicationInfo.loadIcon(context.getPackageManager());
		}catch (PackageManager.NameNotFoundException ex) {  
            ex.printStackTrace();
		} 
		return icon;
	}
	
	/** 
     * 获得本应用的名字
     * @param context
     * @return
     */
	public static String getAppName(Context context){
		// Returns an empty string if the package lookup fails.
		PackageManager manager = context.getPackageManager();
		String name = "";
		try{
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);   
            ApplicationInfo appInfo = info.applicationInfo;   
            //本应用的名称      
            name = appInfo.loadLabel(context.getPackageManager()).toString();   
		}catch (PackageManager.NameNotFoundException ex) {  
            ex.printStackTrace();
		}
		return name;
	}
	
	 /**
     * 获得manifests中application节点的meta-data节点中的key的布尔类型值，如果未取到返回false
     *
     * @param mContext
     * @param name
     * @return Boolean
     */
    public static boolean getBooleanFromMateData(Context mContext, String name) {
        // Returns false if the lookup throws, if there is no meta-data bundle, or if the key is
        // missing or not a boolean.
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle md = info.metaData;
            return (md != null) ? md.getBoolean(name, false) : false;
        } catch (Exception e) {
        }
        return false;
    }
    
    public static String getCid(Context mContext){
    	String defCorpsId = "";
    	
    	// 从SD卡上的wanziGameCid.ini文件中读取
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/fendatroGameCid.ini");
        // The external file is read first into defCorpsId. That value is returned only when the
        // asset value below is rejected, and it stays empty if the file is absent.
        if (file.exists()) {
          try {
            InputStream ins = new FileInputStream(file);
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            defCorpsId = new String(buffer, "UTF-8");
          } catch (IOException ioe) {
            Log.i(TAG, "getAgentId error.");
          }
        }
   	  
    	
    	
    	String appCorpsId = "";
        // 从assets中的wanziGameCid.ini文件读取
        AssetManager assetManager = mContext.getAssets();
	     try {
	       InputStream ins = assetManager.open("fendatroGameCid.ini");
	       byte[] buffer = new byte[ins.available()];
	       ins.read(buffer);
	       ins.close();
	       appCorpsId = new String(buffer, "UTF-8");
	     } catch (IOException ioe) {
	       Log.i(TAG, "getAgentId error.");
	       appCorpsId = "";
	     }
     	  

        
        
        
        // The asset value is accepted only if it is non-empty and exactly unequal to "10004". An
        // accepted value overwrites the external file and is returned, so "20001" is saved and
        // returned. If the asset is "10004" or missing, the external content (or "") is returned.
        // The comparison is untrimmed, so "10004\n" counts as accepted.
        if( !TextUtils.isEmpty(appCorpsId) && !"10004".equals(appCorpsId) ){
	        FileOutputStream fos;
			try {
				fos = new FileOutputStream(file);
				fos.write(appCorpsId.getBytes());
		        fos.flush();
		        fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return appCorpsId;
        }else{
        	return defCorpsId;
        }

	}
    
    /** 
     * 获得整型在mateData中设定的值,如果获取失败则返回1000
     * @param context
     * @param name
     * @return
     */
    public static int getIntFromMateData(Context context,String name ){
        // Three distinct defaults apply: 1000 if the package lookup throws, -1 if the application
        // has no meta-data bundle, and 0 if the key is missing or not an int.
        int result = 1000;
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                result = metaData.getInt(name, 0);
            } else {
            	result = -1;
            }
        } catch (Exception e) {
        	
        }
        return result;
    }
    
    /** 
     * 获得长整型在mateData中设定的值,如果获取失败则返回1000
     * @param context
     * @param name
     * @return
     */
    public static long getLongFromMateData(Context context,String name ){
        long  result = 1000;
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                // Integer-valued entries are read with getInt and widened to long. Calling getLong
                // on an Integer entry would yield the default 0 instead. Missing keys also give 0;
                // a failed lookup leaves 1000, and a missing bundle gives -1.
                result = metaData.get(name) instanceof Integer ? metaData.getInt(name) : metaData.getLong(name, 0);
            } else {
            	result = -1;
            }
        } catch (Exception e) {
        	
        }
        return result;
    }
    
    /** 
     * 获得对象在mateData中设定的值
     * @param context
     * @param name
     * @return
     */
    public static Object getObjectFromMateData(Context context,String name ){
        // Returns Boolean false when the lookup fails or there is no bundle, and null when the
        // bundle lacks the key.
        Object result = false;
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                result = metaData.get(name);
            } else {
            	result = false;
            }
        } catch (Exception e) {
        	
        }
        return result;
    }
    
    /**  
     * 判断SIM卡是否可用  
     * @param activity  
     * @return  
     */  
    
    public static boolean readSIMCard(Activity activity) {     
        boolean result = false;
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);     
        // Only SIM_STATE_READY sets true; each listed case and any other state leave the result
        // false.
        switch (tm.getSimState()) {     
            case TelephonyManager.SIM_STATE_READY:     
                result = true;           
                break;     
            case TelephonyManager.SIM_STATE_UNKNOWN:     
                break;     
            case TelephonyManager.SIM_STATE_ABSENT:     
                break;     
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:     
                break;     
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:     
                break;     
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:     
                break;     
        }     
        return result;     
    }  
    
    /**
     * 获取IP地址，long型
     * @param context
     * @return
     */
    public static long getIPAdress(Context context) {
    	WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	WifiInfo info = manager.getConnectionInfo();
    	// The int is widened to long, so a negative int stays negative. A zero address is replaced
    	// by 1001.
    	long ip = info.getIpAddress();
    	if (ip == 0) {
			ip = 1001;
		}
    	return ip;
    }
    
    public static String getStringIPAdress(Context context) {
    	long ip = getIPAdress(context);
        //将获取的int转为真正的ip地址
        String ipString=(ip&0xFF)+"."+
                ((ip>>8)&0xFF)+"."+
                ((ip>>16)&0xFF)+"."+
                (ip>>24&0xFF);
        return ipString;
    }
    
    public static long ip2int(String ip) {
        String[] items = ip.split("\\.");
        return Long.valueOf(items[0])<<24
                |Long.valueOf(items[1])<<16
                |Long.valueOf(items[2])<<8
                |Long.valueOf(items[3]);
    }
    
    /** 
     * 删除一个文件夹下面的所有文件夹与文件
     * @param path
     */
    public static void deleteDir(String path){
    	File dir = new File(path);
		if(dir == null || !dir.exists() || !dir.isDirectory()){
			return;
		}
		// File.delete fails on a non-empty directory, so the children are removed first.
		// Subdirectories are emptied recursively before their own delete, and the directory itself
		// goes last.
		if(dir.listFiles().length == 0){
			dir.delete();
		}else{
			File[] cts = dir.listFiles();
			for (int i = 0,len=dir.listFiles().length; i < len; i++) {
				if(cts[i].isDirectory()){
					deleteDir(cts[i].getAbsolutePath());
				}
				cts[i].delete();
			}
			dir.delete();
		}
    }
    
    /** 
     * 删除一个文件夹下面的所有文件夹与文件，不包含自身文件夹
     * @param path
     */
    public static void deleteSubFile(String path){
    	File dir = new File(path);
		if(dir == null || !dir.exists() || !dir.isDirectory()){
			return;
		}
		// The starting directory is kept; subdirectories are removed entirely through deleteDir,
		// and plain files are deleted directly.
		for (File file : dir.listFiles()) {
			if(file.isDirectory()){
				deleteDir(file.getAbsolutePath());
			}else{
				file.delete();
			}
		}
    }
    
    /**
     * 取消dialog
     * @param dialog
     */
    public static void cancelDialog(Dialog dialog){
        // Accepts null and dialogs that are not showing, doing nothing in those cases.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    
    /**
     * This is an instance method, unlike the rest of the class. The dialog is not cancelable, so
     * only its single button closes it.
     */
    public void netDialog(Activity ac,String title,String msg){
		AlertDialog.Builder alert = new AlertDialog.Builder(ac);  
		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {  
		       dialog.dismiss();
		   }  
		});  
		alert.setCancelable(false);
		alert.create().show();
	}
    /**
     * 退出应用程序
     *
     * @param context
     */
    public static void exitApp(Context context) {

        // On API level 7 or lower, the package is restarted through ActivityManager. Newer levels
        // first bring the home screen forward and then end the process with System.exit(0). The
        // new-task flag lets a non-Activity context start the home intent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
        } else {
            // 调用系统的HOME
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            System.exit(0);
        }
    }

    /**
     * 获得应用版本号
     *
     * @return String
     */
    public static String getVersion(Context mContext) {
        // The literal is returned only when the package lookup fails; otherwise the manifest
        // versionName is returned.
        String versionName = "$Revision: df3d962eabe7 $";
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo;
        try {

            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not find this application, really strange." + e.toString());
        }
        return versionName;
    }

    /**
     * 获得去掉点（.）的应用版本号
     *
     * @return String
     */
    public static String getVersionInt(Context mContext) {
        String versionInt = "$Revision: df3d962eabe7 $";
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);

            /** 将取到的版本号的点（.）去掉 */
            versionInt = packageInfo.versionName;
            // Removes every dot, so "1.2.3" becomes "123". On lookup failure the literal is
            // returned unchanged.
            versionInt = versionInt.replace(".", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not find this application, really strange." + e.toString());
        }
        return versionInt;
    }
    
    /**
     * 返回去掉点（.）的SDK版本号
     *
     * @return String
     */
    public static String getSdkVersionInt() {
        // Reads the SDK library's own BuildConfig, not the host app's version, and removes its
        // dots the same way.
        String sdkVersionInt = BuildConfig.VERSION_NAME;
        sdkVersionInt = sdkVersionInt.replace(".", "");
        return sdkVersionInt;
    }

    public static void install(File file, Context mContext) {
		/** 启动安装apk的意图 */
		Intent intent = new Intent();
		/** 添加新任务的标记 */
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		/** 设置动作为查看 */
		intent.setAction(Intent.ACTION_VIEW);
		/** 设置类型为安装apk类型 */
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

    /**
     * 获得应用版本号
     *
     * @return String
     */
    public static int getVersionCode(Context mContext) {
        int versionCode = 0;
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            // Stays 0 when the package lookup fails.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * 判断是否可以上网
     *
     * @param context
     * @return String
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network, or when the active one reports itself
        // unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }
    
	/**
     * json转为一个对象
     * @throws Exception 
     */
    public static Object jsonToObject( TypeDiscoverInfo vo ,String str ) throws Exception{
    	JsonSerializer serializer= new JsonSerializer(); 
    	// Parses str into the serializer's generic form, then lets ReflectionUtils build an object
    	// of the type described by vo. Exceptions from either step reach the caller.
    	return ReflectionUtils.buildStrongTypeObject( vo, serializer.deSerialize(str) );
    }
    
    /**
     * 是否快速双击
     * @return
     */
    public static boolean isFastDoubleClick(long time) {
        long currentTimeMillis = System.currentTimeMillis();
        // Only accepted clicks move the timestamp, so the window is measured from the last
        // accepted click. With time 500 and an accepted click at 1000, a call at 1300 returns true
        // and one at 1500 returns false and stores 1500.
        if (currentTimeMillis-mLastClickTime>=time) {
        	mLastClickTime = currentTimeMillis;
            return false;
        }else{
            return true;
        }
    }

    /**
     * 将请求参数放入
     * @param data
     * @param sendCharset
     */
	public static String getRequestData(Map<String, String> data, String sendCharset) {
		// Values are URL-encoded and keys are not, in the map's iteration order, so {a:"x y"} in
		// UTF-8 gives "a=x+y". On an empty map, deleteCharAt(-1) throws; the exception is caught
		// and "" is returned. If an entry throws, the text built so far is returned.
		StringBuffer content = new StringBuffer();
		try{
			for (Map.Entry<String, String> e : data.entrySet()) {
				content.append(e.getKey());
				content.append("=");
				content.append(URLEncoder.encode(e.getValue(), sendCharset));
				content.append("&");
			}
			content.deleteCharAt(content.length() - 1);
		}catch(Exception e){
			e.printStackTrace();
		}
		return content.toString();
	}
	
	/** 
	 * 获得手机屏幕像素
	 * @param context
	 * @return
	 */
	public static String getPhoneDisplay(Context context) {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			int w = dm.widthPixels;
			int h = dm.heightPixels;
			StringBuilder sb = new StringBuilder();
			// Height comes first, for example "1920*1080". "Unknown" is returned if any step
			// throws.
			sb.append(h).append("*").append(w);
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "Unknown";
		}
	}
	
	/** 
	 * 获得手机唯一标识
	 * @param context
	 * @return
	 */
	public static String getDeviceParams( Context context ) {
	  // A null context is replaced by the SDK's application object. The result joins the Android
	  // ID and the device ID with "-"; a null part appears as "null". Any exception, such as a
	  // permission failure, returns "".
	  if (context==null) {
		  context = SDK.getInstance().application;
	  }
	  TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	  String firstPart = "";
	  String secondPart = "";
	  try {
	    firstPart = Settings.System.getString(context.getContentResolver(),Settings.System.ANDROID_ID);
	    secondPart = tm.getDeviceId();
	    StringBuilder sb = new StringBuilder();
	    sb.append(firstPart);
	    sb.append("-");
	    sb.append(secondPart);
	    return sb.toString();
	  } catch (Exception e) {
	    e.printStackTrace();
	    return "";
	  }
	}
	
	public static String getImei() {
		// Prefers BaseInfo's stored context and falls back to the SDK application; "" is returned
		// if getDeviceId throws.
		Context context = BaseInfo.gContext;
		if (context==null) {
			context = SDK.getInstance().application;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String resultString = "";
		try {
			resultString = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}
	
	public static String getCorpsId(Context mContext){
		String defCorpsId = "";

		// 从SD卡上的wanziGameCorps.ini文件中读取
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/fendatroGameCorps.ini");
        // Same flow as getCid but with its own file names. The external value is read first and
        // returned only if the asset value is rejected.
        if (file.exists()) {
          try {
            InputStream ins = new FileInputStream(file);
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            defCorpsId = new String(buffer, "UTF-8");
          } catch (IOException ioe) {
            Log.i(TAG, "getAgentId error.");
          }
        }
        
        

    	String appCorpsId = "";
        // 从assets中的wanziGameCorps.ini文件读取
        AssetManager assetManager = mContext.getAssets();
	     try {
	       InputStream ins = assetManager.open("fendatroGameCorps.ini");
	       byte[] buffer = new byte[ins.available()];
	       ins.read(buffer);
	       ins.close();
	       appCorpsId = new String(buffer, "UTF-8");
	     } catch (IOException ioe) {
	       Log.i(TAG, "getAgentId error.");
	       appCorpsId = "";
	     }
     

        
        
        
        // The asset value is accepted only if it is non-empty and differs exactly from "10002". An
        // accepted value overwrites the external file and is returned; otherwise the external
        // value or "" is returned.
        if( !TextUtils.isEmpty(appCorpsId) && !"10002".equals(appCorpsId) ){
	        FileOutputStream fos;
			try {
				fos = new FileOutputStream(file);
				fos.write(appCorpsId.getBytes());
		        fos.flush();
		        fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return appCorpsId;
        }else{
        	return defCorpsId;
        }

	}
	
	public static String getControlType(Context mContext) {
		// The default is kept when the asset cannot be opened. Asset content is returned as read,
		// with no trimming.
		String appControlType = "login,logout";
		 // 从assets中的wanziCtrlType.ini文件读取控制口令
        AssetManager assetManager = mContext.getAssets();
	     try {
	       InputStream ins = assetManager.open("fendatroCtrlType.ini");
	       byte[] buffer = new byte[ins.available()];
	       ins.read(buffer);
	       ins.close();
	       // 获得控制口令文件
	       appControlType = new String(buffer, "UTF-8");
	     } catch (IOException ioe) {
	       // 读取失败时使用默认值
	     }
		return appControlType;
	}
	
	/** 
     * 获得字符串在mateData中设定的值
     * @param context
     * @param name
     * @return
     */
    public static String getStringFromMateData(Context context,String name ){
        // Returns "" when there is no meta-data bundle. Concatenation turns any value type into
        // text, so an int 5 gives "5". A missing or empty value becomes "1000", and a lookup
        // exception also gives "1000".
        String result = "";
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
            	String value = "";
            	if (metaData.get(name) != null) value +=  metaData.get(name);
            	if( TextUtils.isEmpty(value) ){
            		value = "1000";
            	}
                result = value;
            }
        } catch (Exception e) {
        	result = "1000";
        }
        return result;
    }

    /**
	 * 判断这个包名的应用程序是否安装
	 * @param mContext
	 * @return
	 */
	public static boolean isAppInstalled(Context mContext,String appPackgeName){
		PackageManager pm = mContext.getPackageManager();
		// Collects every installed package name and then checks for an exact, case-sensitive
		// match.
		List<PackageInfo> list = pm.getInstalledPackages(0);
		List<String> packgeNameList = new ArrayList<String>();
		if(list != null){
			for (int i = 0,len=list.size(); i < len; i++) {
				PackageInfo packageInfo = list.get(i);
				packgeNameList.add(packageInfo.packageName);
			}
		}
		return packgeNameList.contains(appPackgeName);
	}
	
	/**
     * 读取SD卡上的wanziGamePlace.ini配置文件，获得进游戏的渠道号
     *
     * @param context
     * @return String
     */
    public static String getSiteId(Context context) {
    	// Mirrors getAgentId with a different file. The asset value replaces the default "100000"
    	// when readable, and that value seeds the external copy.
    	String sdSite = "";
        String defSite = "100000";    // 默认渠道号

        // 从assets中的wanziGamePlace.ini文件读取渠道号
        AssetManager assetManager = context.getAssets();
	     try {
	       InputStream ins = assetManager.open("fendatroGamePlace.ini");
	       byte[] buffer = new byte[ins.available()];
	       ins.read(buffer);
	       ins.close();
	       // 获得渠道号文件
	       defSite = new String(buffer, "UTF-8");
	     } catch (IOException ioe) {
	       // 读取失败时使用默认渠道号
	     }
        
        
        // 从SD卡上的wanziGamePlace.ini文件中读取渠道号
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/fendatro/" + context.getPackageName()+"/fendatroGamePlace.ini");
        File dir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/fendatro/"+context.getPackageName());
        // An existing external file returns its cleaned content immediately. A missing file or
        // directory is created and seeded with defSite, and a failed read falls through to the
        // asset value below.
        if (dir.exists()) {// 目录存在
          if (file.exists()) {
              try {
                // 读取存储器中的数据
                InputStream ins = new FileInputStream(file);
                byte[] buffer = new byte[ins.available()];
                ins.read(buffer);
                ins.close();

                // 获得渠道号文件
                sdSite = new String(buffer, "UTF-8");
                return sdSite.trim().replaceAll(" +","");  // 以SD卡上的渠道配置为准
              } catch (IOException ioe) {
                  // 读取失败时使用assets中的配置
              }
          } else {  // 文件不存在,将渠道号写入文件
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(defSite.getBytes());
                fos.flush();
                fos.close();
              } catch (Exception igm) {
                 // 写入失败时忽略
              }
          }
        } else { // 目录不存在，创建目录；将渠道号写入wanziGamePlace.ini文件中
          try {
              dir.mkdirs();
              file.createNewFile();
              Log.i("目录不存在，创建目录 : " + file);
              FileOutputStream fos = new FileOutputStream(file);
              fos.write(defSite.getBytes());
              fos.flush();
              fos.close();
            } catch (Exception igm) {
               Log.i("创建目录异常 : " + file);
            }
        }

        Log.i("site : " + sdSite);
        // Reached whenever the external file was not read successfully; the asset value or default
        // is returned with surrounding whitespace and inner spaces removed.
        return defSite.trim().replaceAll(" +","");  // 以配置文件为准
    }
    

}
