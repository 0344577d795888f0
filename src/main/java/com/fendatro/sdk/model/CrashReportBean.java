/*
 * Mirrors a crash-report reply: an int code, an empty data object and the time as a String, as in
 * the sample below.
 */
package com.fendatro.sdk.model;

public class CrashReportBean extends BaseData{

    /**
     * code : 1
     * data : {}
     * time : 1513236512
     */

    private int code;
    private DataBean data;
    private String time;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Declares no fields, so nothing inside data can be read back from it.
     */
    public static class DataBean {
    }
}
