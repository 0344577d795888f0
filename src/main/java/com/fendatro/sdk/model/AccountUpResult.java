/*
 * Mirrors a server reply as a BaseData subclass: info holds two int flags, is_bind_phone and
 * state, and lists is an untyped list. The field names match the sample keys below, so a mapper
 * that matches names can fill them.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class AccountUpResult extends BaseData{
    /**
     * info : {"is_bind_phone":0,"state":0}
     * lists :
     */

    private AccountUpResultInfo info;
    /**
     * The element type is a wildcard, so items can only be read as Object, and nothing but null
     * can be added through this reference.
     */
    private List<?> lists;

    public AccountUpResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(AccountUpResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class AccountUpResultInfo {
        /**
         * is_bind_phone : 0
         * state : 0
         */

        private int is_bind_phone;
        private int state;

        public int getIs_bind_phone() {
            return is_bind_phone;
        }

        public int getState() {
            return state;
        }

        public void setIs_bind_phone(int is_bind_phone) {
            this.is_bind_phone = is_bind_phone;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
