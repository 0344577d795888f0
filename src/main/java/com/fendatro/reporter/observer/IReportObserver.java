/*
 * Single callback that receives each returned payload wrapped in HeartCallbackWraper.
 */
package com.fendatro.reporter.observer;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;

/**
 * 心跳、客服消息等返回数据的观察者
 */
public interface IReportObserver {
    void onDataArrived(HeartCallbackWraper wraper);
}
