/*
 * Wraps an info object holding a single platform string, plus an untyped list whose elements read
 * back as Object. The accessors only store and return references, and info is null until setInfo
 * is called.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class PayTypeResult extends BaseData {

    private PayTypeResultInfo info;
    private List<?> lists;

    public PayTypeResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(PayTypeResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class PayTypeResultInfo {
        private String platform;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

    }
}
