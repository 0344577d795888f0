/*
 * Singleton that initializes the SDK once. check validates its inputs, stores the settings and the
 * Application, then starts the ThreadWorker that other classes reach through getThreadWork.
 */
package com.fendatro.reporter;

import android.app.Application;
import android.content.Context;

import com.fendatro.reporter.async.ThreadWorker;
import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.ReportUtil;

/**
 * 初始化配置
 */
public class TaskMaker {
    static TaskMaker instance;
    boolean isInitEd;
    Application application;
    private ReportAssemble reportAssemble;
    private ThreadWorker mWork;

    public static TaskMaker getInstance() {
        if (instance == null) {
            instance = new TaskMaker();
        }
        return instance;
    }

    public void check(Context context, ReportAssemble assemble, InitCallback callback) {
        // A repeat call only logs; the callback is not invoked and the first settings stay in
        // place.
        if (isInitEd) {
            Logger.e("init twice!");
            return;
        }
        if (context == null || assemble == null) {
            Logger.e(new RuntimeException("Params are null!"));
            return;
        }
        // Missing permissions are only logged; initialization still proceeds.
        if (!ReportUtil.isPermissionGroupRequested(context, ReportUtil.INTERNET)) {
            Logger.e("internet permission group is required!");
        } else if (!ReportUtil.isPermissionGroupRequested(context)) {
            Logger.e("PermissionGroup is required!");
        }

        reportAssemble = assemble;
        isInitEd = true;
        // Stores the application context, not the Context passed in.
        application = (Application) context.getApplicationContext();

        mWork = new ThreadWorker(assemble);
        // The worker is started before onSuccess, so the callback can already deliver messages.
        mWork.start();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public Application getApplication() {
        return application;
    }

    public ReportAssemble getReportAssemble() {
        return reportAssemble;
    }

    public ThreadWorker getThreadWork() {
        return mWork;
    }

    public boolean isInitEd() {
        return isInitEd;
    }

    public void setInitEd(boolean initEd) {
        // Setting this to false lets check run again, which creates and starts a new ThreadWorker.
        isInitEd = initEd;
    }

    public interface InitCallback {
        void onSuccess();
    }
}
