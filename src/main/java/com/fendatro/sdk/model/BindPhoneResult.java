/*
 * Mirrors a phone-binding reply as a BaseData subclass: info wraps one int, placeholder, and lists
 * is untyped. The shape matches AccountUpResult except for the inner info class.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class BindPhoneResult extends BaseData{

    /**
     * info : {"placeholder":0}
     * lists :
     */

    private BindPhoneResultInfo info;
    private List<?> lists;

    public BindPhoneResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(BindPhoneResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * placeholder reads 0 until something sets it, as any int field does.
     */
    public static class BindPhoneResultInfo {
        /**
         * placeholder : 0
         */

        private int placeholder;

        public int getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
        }
    }
}
