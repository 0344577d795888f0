/*
 * Wraps an info object of four Strings (htmStr, oi, success and ymStr), with no list; the
 * accessors store and return them unchanged.
 */
package com.fendatro.sdk.model;

public class WebPayPayquery extends BaseData {

    private WebPayPayqueryInfo info;

    public WebPayPayqueryInfo getInfo() {
        return info;
    }

    public void setInfo(WebPayPayqueryInfo info) {
        this.info = info;
    }

    public static class WebPayPayqueryInfo {

        private String htmStr;
        private String oi;
        /**
         * A String, unlike the int success in ReportResult, so checks must compare text with
         * equals; putting a literal on the left of equals returns false for null instead of
         * throwing.
         */
        private String success;
        private String ymStr;

        public String getHtmStr() {
            return htmStr;
        }

        public String getOi() {
            return oi;
        }

        public String getSuccess() {
            return success;
        }

        public String getYmStr() {
            return ymStr;
        }

        public void setHtmStr(String htmStr) {
            this.htmStr = htmStr;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public void setYmStr(String ymStr) {
            this.ymStr = ymStr;
        }
    }
}
