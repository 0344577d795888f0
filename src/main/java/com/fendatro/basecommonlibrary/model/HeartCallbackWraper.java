/*
 * Plain holder for one server reply handed to the bus observer: the raw body, its type and the
 * thread name it was tagged with. ThreadWorker sets all three before delivering it.
 */
package com.fendatro.basecommonlibrary.model;

/**
 * 服务器返回数据的包装: type "fcm" (心跳) / "custom_msg" (客服消息), threadName "main" 表示在主线程处理
 */
public class HeartCallbackWraper {
    private String data;
    private String type;
    private String threadName;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
}
