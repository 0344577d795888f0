/*
 * Mutable holder for one report with typed fields, a numeric id and a long click time, unlike the
 * all-string Report that the database layer fills. isRightNow starts false when the no-argument
 * constructor is used, and each setter simply replaces one field.
 */
package com.fendatro.reporter.model;

/**
 * 实体类
 */

public class ReportBean {

    private int id;
    private String userId;
    private String clickId;
    private long clickTime;
    private boolean isRightNow = false;
    private String additionalParameters;

    /**
     * Note the argument order: additionalParameters comes before isRightNow, unlike the field
     * order, so positional calls must follow this signature.
     */
    public ReportBean(int id, String userId, String clickId, long clickTime, String additionalParameters, boolean isRightNow) {
        this.id = id;
        this.userId = userId;
        this.clickId = clickId;
        this.clickTime = clickTime;
        this.additionalParameters = additionalParameters;
        this.isRightNow = isRightNow;
    }

    public ReportBean() {
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public String getClickId() {
        return clickId;
    }

    public long getClickTime() {
        return clickTime;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRightNow() {
        return isRightNow;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRightNow(boolean rightNow) {
        isRightNow = rightNow;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
