/*
 * Reads and deletes a crash log stored under a per-package directory on external storage; both
 * methods do nothing useful when storage is not mounted. Reading returns null when the directory
 * had to be created, the file is absent, or reading throws. Otherwise it returns the file's lines
 * joined without separators.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.os.Environment;

import com.fendatro.sdk.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CrashHandlerInfoUtils {
    
    /**
     * Appended directly to the directory path, so it must keep its leading slash.
     */
    public static final String CrashHandlerInfoName = "/crash_log.ini";
    
    public static String getCrashHandlerInfo(Context context){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断SD卡是否已挂载
            // 文件夹路径
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fendatro/"+context.getPackageName();
            File pathFile = new File(path); 
            // 日志文件
            File logFile = new File(path + CrashHandlerInfoName);
            // A newly created directory cannot hold the log yet, so this branch ends at the final
            // null return.
            if( !pathFile.exists() ){
                pathFile.mkdirs();
            }else if( logFile == null || !logFile.exists() ){
                return null;
            }else{
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(logFile));  
                    StringBuffer sb = new StringBuffer();
                    String tempString = "";
                    // readLine strips line terminators, so a file holding "a\nb" yields "ab".
                    while((tempString = br.readLine()) != null){
                        sb.append(tempString);
                    }
                    String result = sb.toString();
                    br.close();
                    return result;
                } catch (Exception e) {
                    Log.e(String.valueOf(e.getMessage()));
                    Log.e("crash_log.ini is exception");
                } finally {
                    try { if (br != null) br.close(); } catch (Exception e) { }
                }
            }
        }
        return null;
    }
    
    public static void delCrashHandlerInfo(Context context){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断SD卡是否已挂载
            // 文件夹路径
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fendatro/"+context.getPackageName();
            File pathFile = new File(path); 
            // 日志文件
            File logFile = new File(path + CrashHandlerInfoName);
            // Returns early if the directory is missing; a missing log file is also left alone.
            if( !pathFile.exists() ){
                return;
            }
            if( logFile != null && logFile.exists() ){
                logFile.delete();
            }
        }
    }
}
