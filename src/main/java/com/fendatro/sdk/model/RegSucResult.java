/*
 * Wraps an info object holding a user name and a user id, both Strings, alongside an untyped list;
 * the accessors only store and return values.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class RegSucResult extends BaseData {

    private FastRegResultInfo info;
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

    /**
     * Named FastRegResultInfo although the outer class is RegSucResult, so callers refer to it as
     * RegSucResult.FastRegResultInfo.
     */
    public static class FastRegResultInfo {

        private String uname;
        private String uid;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}
