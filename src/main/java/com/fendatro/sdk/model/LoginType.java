package com.fendatro.sdk.model;

import java.util.List;

/**
 * Holds the login-type response: BaseData plus an InfoBean with a platform string and a log flag,
 * and an untyped list.
 */
public class LoginType extends BaseData {

    private InfoBean info;
    private List<?> lists;

    public InfoBean getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class InfoBean {
        /**
         * Null until set; nothing here checks its content.
         */
        private String platform;// 登录渠道标识
        /**
         * When unset, log is 0, which is neither −1 nor 1, so it matches neither listed choice.
         */
        private int log;// 是否调用渠道SDK登录 -1:不调用，1:调用

        public int getLog() {
            return log;
        }

        public String getPlatform() {
            return platform;
        }

        public void setLog(int log) {
            this.log = log;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }
}
