/*
 * Receives each wrapped server reply that the reporting layer hands back.
 */
package com.fendatro.logreport;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;

/**
 * 上报SDK数据回调
 */
public interface IReportObserver {
    void onDataBack(HeartCallbackWraper wraper);
}
