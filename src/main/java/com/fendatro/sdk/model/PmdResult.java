/*
 * Wraps an info object carrying one title string, alongside a List<?> whose elements read back as
 * Object. Nothing is validated, and both fields stay null until their setters run.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class PmdResult extends BaseData {

    private PmdResultInfo info;
    private List<?> lists;

    public PmdResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(PmdResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class PmdResultInfo {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
