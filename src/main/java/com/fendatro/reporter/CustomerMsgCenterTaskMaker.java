/*
 * Holds one lazily created instance with an initialization flag, an Application, a ReportAssemble
 * and a ThreadWorker, each exposed through a getter; only the flag also has a setter.
 */
package com.fendatro.reporter;

import android.app.Application;

import com.fendatro.reporter.async.ThreadWorker;

/**
 * 初始化配置
 */
public class CustomerMsgCenterTaskMaker {
    private static CustomerMsgCenterTaskMaker instance;
    boolean isInitEd;
    Application application;
    private ReportAssemble reportAssemble;
    private ThreadWorker mWork;

    /**
     * Synchronized so that concurrent first calls create and share a single instance.
     */
    public static synchronized CustomerMsgCenterTaskMaker getInstance() {
        if (instance == null) {
            instance = new CustomerMsgCenterTaskMaker();
        }
        return instance;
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
        isInitEd = initEd;
    }
}
