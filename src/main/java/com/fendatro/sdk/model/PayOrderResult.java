/*
 * Pairs an info object with an untyped list. The info object holds a list of option strings,
 * several string values and a discount record, and it inherits whatever AuthenMsg declares. The
 * outer class and DiscountBean declare Serializable, but PayOrderResultInfo does not declare it
 * itself, so whether an info object serializes depends on AuthenMsg.
 */
package com.fendatro.sdk.model;

import java.io.Serializable;
import java.util.List;

public class PayOrderResult extends BaseData implements Serializable {

    private PayOrderResultInfo info;
    /**
     * Because of the wildcard, elements are read as Object; nothing in this class fills or
     * inspects the list.
     */
    private List<?> lists;

    public PayOrderResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(PayOrderResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * Extends AuthenMsg, so a value of this type can be passed wherever an AuthenMsg is expected,
     * carrying the fields below on top of the inherited ones.
     */
    public static class PayOrderResultInfo extends AuthenMsg {

        private List<String> data_options;
        private String htmStr;
        private String ntfUrl;
        private String oi;
        private String ymStr;
        private DiscountBean discount;

        public List<String> getData_options() {
            return data_options;
        }

        public DiscountBean getDiscount() {
            return discount;
        }

        public String getHtmStr() {
            return htmStr;
        }

        public String getNtfUrl() {
            return ntfUrl;
        }

        public String getOi() {
            return oi;
        }

        public String getYmStr() {
            return ymStr;
        }

        public void setData_options(List<String> data_options) {
            this.data_options = data_options;
        }

        public void setDiscount(DiscountBean discount) {
            this.discount = discount;
        }

        public void setHtmStr(String htmStr) {
            this.htmStr = htmStr;
        }

        public void setNtfUrl(String ntfUrl) {
            this.ntfUrl = ntfUrl;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }

        public void setYmStr(String ymStr) {
            this.ymStr = ymStr;
        }

    }

    /**
     * Nested directly under PayOrderResult, this is a different type from
     * PayOrderTest.InfoBean.DiscountBean even though the fields match, so values cannot be
     * assigned from one to the other. Each of its fields is a String or an int, all of which
     * serialize.
     */
    public static class DiscountBean implements Serializable {

        /**
         * An int that reads 0 when never set; the label and after_discount_money stay Strings, so
         * any arithmetic on the money needs parsing by the caller.
         */
        private int has_discount;
        private String discount_label;
        private String username;
        private String after_discount_money;

        public String getAfter_discount_money() {
            return after_discount_money;
        }

        public String getDiscount_label() {
            return discount_label;
        }

        public int getHas_discount() {
            return has_discount;
        }

        public String getUsername() {
            return username;
        }

        public void setAfter_discount_money(String after_discount_money) {
            this.after_discount_money = after_discount_money;
        }

        public void setDiscount_label(String discount_label) {
            this.discount_label = discount_label;
        }

        public void setHas_discount(int has_discount) {
            this.has_discount = has_discount;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
