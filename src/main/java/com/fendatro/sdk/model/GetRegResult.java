/*
 * Same shape as the fast-registration holder: BaseData plus an info object with pwd and uname
 * strings and an untyped list, with no logic of its own.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class GetRegResult extends BaseData {
    private GetRegResultInfo info;
    private List<?> lists;

    public GetRegResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(GetRegResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class GetRegResultInfo {
        /**
         * Strings stay null when never set, so callers reading pwd or uname need a null check.
         */
        private String pwd;
        private String uname;

        public String getPwd() {
            return pwd;
        }

        public String getUname() {
            return uname;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}
