/*
 * Wraps a single info object whose fields match PayOrderResult.PayOrderResultInfo. However,
 * InfoBean extends no other class, the outer class has no lists field, and none of these classes
 * declares Serializable. The discount record is nested inside InfoBean itself, and every accessor
 * only stores and returns references.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class PayOrderTest extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Has the same set of fields as PayOrderResult.PayOrderResultInfo, yet the two types are
     * unrelated, so moving data between them means copying each field by hand.
     */
    public static class InfoBean {

        /**
         * The getter hands back the very list that was set, so changes made through its result
         * show up in this object.
         */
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

        /**
         * Static but nested in InfoBean, so its full name is PayOrderTest.InfoBean.DiscountBean.
         * Unlike PayOrderResult.DiscountBean, it does not implement Serializable, and has_discount
         * reads 0 until set.
         */
        public static class DiscountBean {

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
}
