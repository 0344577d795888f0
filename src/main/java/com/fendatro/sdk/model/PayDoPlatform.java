/*
 * Carries an info object with two strings, pay_do and pay_do_code, plus an untyped list; every
 * accessor just stores or returns the reference it is given.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class PayDoPlatform extends BaseData {
    private PayDoPlatformInfo info;
    /**
     * Declared List<?>, so elements come back as Object and callers must cast them; setLists
     * accepts a list of any element type.
     */
    private List<?> lists;

    public PayDoPlatformInfo getInfo() {
        return this.info;
    }

    public List<?> getLists() {
        return this.lists;
    }

    public void setInfo(PayDoPlatformInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class PayDoPlatformInfo {
        private String pay_do;
        private String pay_do_code;

        public String getPay_do() {
            return this.pay_do;
        }

        public String getPay_do_code() {
            return this.pay_do_code;
        }

        public void setPay_do(String pay_do) {
            this.pay_do = pay_do;
        }

        public void setPay_do_code(String pay_do_code) {
            this.pay_do_code = pay_do_code;
        }
    }
}
