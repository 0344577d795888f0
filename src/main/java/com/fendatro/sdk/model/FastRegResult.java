/*
 * Response holder that adds to whatever BaseData holds: a nested info object carrying pwd and
 * uname, and an untyped list. It only stores values and runs no logic.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class FastRegResult extends BaseData {
    private FastRegResultInfo info;
    /**
     * The wildcard type lets any list be set, but its elements read back only as Object.
     */
    private List<?> lists;

    public FastRegResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(FastRegResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class FastRegResultInfo {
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
