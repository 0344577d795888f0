/*
 * Installs itself as the process default uncaught exception handler and writes each crash as one
 * JSON file on external storage. A later report call uploads that file and deletes it once the
 * server answers with success. The handler that was set before creation still runs after the file
 * is written. The oaid from setOaid goes into the saved JSON. report and uncaughtException both
 * take their context from BaseInfo.gContext.
 */
package com.fendatro.sdk.utils.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.CrashMsgBean;
import com.fendatro.sdk.model.CrashReportBean;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.ClassInvokeUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.CrashHandlerInfoUtils;
import com.fendatro.sdk.utils.JsonUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;

/**
 * 崩溃日志：未捕获的异常写到 CrashHandlerInfoUtils 读取的 crash_log.ini，下次初始化时 report() 上报并删除
 */
public class CrashUtil implements Thread.UncaughtExceptionHandler {
    private static CrashUtil instance;
    /**
     * Captured at construction so each crash is passed on after it is saved; it may be null.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Stays empty until setOaid is called, and is written into each saved crash.
     */
    private String oaid = "";

    private CrashUtil() {
        // Read before registering this object, otherwise the chain would point at itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The first call installs the handler, and later calls return the same object.
     */
    public static synchronized CrashUtil getInstance() {
        if (instance == null) {
            instance = new CrashUtil();
        }
        return instance;
    }

    /** 之后写入的崩溃日志带上 oaid */
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void report() {
        final Context context = BaseInfo.gContext;
        // No context or no saved log means there is nothing to send.
        String content = context == null ? null : CrashHandlerInfoUtils.getCrashHandlerInfo(context);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Sends the stored text and the current user name, which is empty when no user is logged
        // in.
        new PostFormBuilder().url(BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/crash")
                .addParams("content", content)
                .addParams("uname", SDK.getInstance().getUser() == null ? "" : SDK.getInstance().getUser().getUsername())
                .build().execute(new Callback<CrashReportBean>(CrashReportBean.class) {
            @Override
            protected void onNext(CrashReportBean data) {
                // The file is removed only on success, so a failed upload is tried again on the
                // next report.
                CrashHandlerInfoUtils.delCrashHandlerInfo(context);
            }

            @Override
            protected void onError(int code, String msg, String phpsessid) {
                Log.e("crash report fail: " + msg);
            }
        });
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Context context = BaseInfo.gContext;
        try {
            CrashMsgBean bean = new CrashMsgBean();
            bean.setExceptionType(e.getClass().getName());
            bean.setExceptioNname(String.valueOf(e.getMessage()));
            bean.setStack(android.util.Log.getStackTraceString(e));
            bean.setThreadName(t.getName());
            // Time is in seconds since the epoch.
            bean.setOccurTime(String.valueOf(System.currentTimeMillis() / 1000));
            bean.setDevice(Build.MANUFACTURER + " " + Build.MODEL);
            // The cpu field holds the first supported ABI, or an empty string when none are
            // listed.
            bean.setCpu(Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
            bean.setRom(Build.DISPLAY);
            bean.setSystemVirson(Build.VERSION.RELEASE);
            bean.setApi(String.valueOf(Build.VERSION.SDK_INT));
            bean.setIsRoot(ClassInvokeUtils.getIsRoot() ? "1" : "0");
            bean.setNetWorkState(CommonUtils.isNetWorkAvailable(context) ? "1" : "0");
            // No separator is added between the package name and CrashHandlerInfoName.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fendatro/"
                    + context.getPackageName() + CrashHandlerInfoUtils.CrashHandlerInfoName);
            file.getParentFile().mkdirs();
            // FileWriter overwrites any previous log, so only the latest crash is kept.
            FileWriter writer = new FileWriter(file);
            // Serializes the bean with Gson, then adds oaid through org.json.
            writer.write(new JSONObject(JsonUtils.toJson(bean)).put("oaid", oaid).toString());
            writer.close();
        } catch (Throwable ex) {
            Log.e("save crash log fail: " + ex);
        }
        if (defaultHandler != null) {
            // Hands the crash on to the handler that was installed before this one.
            defaultHandler.uncaughtException(t, e);
        }
    }
}
