/*
 * Holds an info object of 26 values plus an untyped list, and every accessor stores or returns its
 * field unchanged, with no validation, defaults or derived values. All info fields are Strings
 * except now, which is an int, so numbers, times and charset names arrive as text and any
 * conversion is left to the caller. The outer object and its info are separate: a new
 * PayParamsResult has info null until setInfo is called.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class PayParamsResult extends BaseData {

    private PayParamsResultInfo info;
    /**
     * A wildcard list, so reads yield Object; nothing in this file looks inside it.
     */
    private List<?> lists;

    public PayParamsResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(PayParamsResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * Static, so new PayParamsResult.PayParamsResultInfo() works without an outer instance, and
     * the values can be filled in through the setters before the object is attached with setInfo.
     */
    public static class PayParamsResultInfo {

        private String htmStr;
        private String mhtCharset;
        private String mhtCurrencyType;
        /**
         * Kept as a String, so numeric use needs parsing: Long.parseLong("100") gives 100, while
         * null or "1.5" throws NumberFormatException, and BigDecimal keeps any decimals exactly.
         */
        private String mhtOrderAmt;
        private String mhtOrderDetail;
        private String mhtOrderName;
        private String mhtOrderNo;
        /**
         * This field and mhtOrderTimeOut are plain Strings; no format is enforced here, so
         * whatever text was set is returned word for word, null included.
         */
        private String mhtOrderStartTime;
        private String mhtOrderTimeOut;
        private String mhtOrderType;
        private String mhtSubAppId;
        private String appId;
        private String appletId;
        private String appletTokenId;
        private String mhtReserved;
        private String consumerId;
        private String payChannelType;
        private String consumerName;
        private String appletAppId;
        /**
         * Stored as given; no URL parsing or checking happens in this class.
         */
        private String notifyUrl;
        private String oi;
        /**
         * A snake_case name among camelCase fields; its accessors mirror it as getToken_id and
         * setToken_id, so renaming the field alone leaves those names unchanged.
         */
        private String token_id;
        private String ymStr;
        private String sU;
        private String mll;
        /**
         * The only int in this class; it reads 0 when never set, which cannot be told apart from
         * an explicit 0.
         */
        private int now;

        public String getAppId() {
            return appId;
        }

        public String getAppletAppId() {
            return appletAppId;
        }

        public String getAppletId() {
            return appletId;
        }

        public String getAppletTokenId() {
            return appletTokenId;
        }

        public String getConsumerId() {
            return consumerId;
        }

        public String getConsumerName() {
            return consumerName;
        }

        public String getHtmStr() {
            return htmStr;
        }

        public String getMhtCharset() {
            return mhtCharset;
        }

        public String getMhtCurrencyType() {
            return mhtCurrencyType;
        }

        public String getMhtOrderAmt() {
            return mhtOrderAmt;
        }

        public String getMhtOrderDetail() {
            return mhtOrderDetail;
        }

        public String getMhtOrderName() {
            return mhtOrderName;
        }

        public String getMhtOrderNo() {
            return mhtOrderNo;
        }

        public String getMhtOrderStartTime() {
            return mhtOrderStartTime;
        }

        public String getMhtOrderTimeOut() {
            return mhtOrderTimeOut;
        }

        public String getMhtOrderType() {
            return mhtOrderType;
        }

        public String getMhtReserved() {
            return mhtReserved;
        }

        public String getMhtSubAppId() {
            return mhtSubAppId;
        }

        public String getMll() {
            return mll;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public int getNow() {
            return now;
        }

        public String getOi() {
            return oi;
        }

        public String getPayChannelType() {
            return payChannelType;
        }

        public String getToken_id() {
            return token_id;
        }

        public String getYmStr() {
            return ymStr;
        }

        /**
         * Named getsU, keeping the field's lowercase s rather than getSU; renaming either accessor
         * changes the name every caller, and any tool that finds properties through accessor
         * names, has to look up.
         */
        public String getsU() {
            return sU;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppletAppId(String appletAppId) {
            this.appletAppId = appletAppId;
        }

        public void setAppletId(String appletId) {
            this.appletId = appletId;
        }

        public void setAppletTokenId(String appletTokenId) {
            this.appletTokenId = appletTokenId;
        }

        public void setConsumerId(String consumerId) {
            this.consumerId = consumerId;
        }

        public void setConsumerName(String consumerName) {
            this.consumerName = consumerName;
        }

        public void setHtmStr(String htmStr) {
            this.htmStr = htmStr;
        }

        public void setMhtCharset(String mhtCharset) {
            this.mhtCharset = mhtCharset;
        }

        public void setMhtCurrencyType(String mhtCurrencyType) {
            this.mhtCurrencyType = mhtCurrencyType;
        }

        public void setMhtOrderAmt(String mhtOrderAmt) {
            this.mhtOrderAmt = mhtOrderAmt;
        }

        public void setMhtOrderDetail(String mhtOrderDetail) {
            this.mhtOrderDetail = mhtOrderDetail;
        }

        public void setMhtOrderName(String mhtOrderName) {
            this.mhtOrderName = mhtOrderName;
        }

        public void setMhtOrderNo(String mhtOrderNo) {
            this.mhtOrderNo = mhtOrderNo;
        }

        public void setMhtOrderStartTime(String mhtOrderStartTime) {
            this.mhtOrderStartTime = mhtOrderStartTime;
        }

        public void setMhtOrderTimeOut(String mhtOrderTimeOut) {
            this.mhtOrderTimeOut = mhtOrderTimeOut;
        }

        public void setMhtOrderType(String mhtOrderType) {
            this.mhtOrderType = mhtOrderType;
        }

        public void setMhtReserved(String mhtReserved) {
            this.mhtReserved = mhtReserved;
        }

        public void setMhtSubAppId(String mhtSubAppId) {
            this.mhtSubAppId = mhtSubAppId;
        }

        public void setMll(String mll) {
            this.mll = mll;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public void setNow(int now) {
            this.now = now;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }

        public void setPayChannelType(String payChannelType) {
            this.payChannelType = payChannelType;
        }

        public void setToken_id(String token_id) {
            this.token_id = token_id;
        }

        public void setYmStr(String ymStr) {
            this.ymStr = ymStr;
        }

        public void setsU(String sU) {
            this.sU = sU;
        }
    }
}
