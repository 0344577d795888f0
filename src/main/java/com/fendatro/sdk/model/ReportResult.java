/*
 * Wraps an info object holding one int success field, plus a List<?> whose elements read back as
 * Object.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class ReportResult extends BaseData {

    private ReportResultInfo info;
    private List<?> lists;

    public ReportResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(ReportResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing ReportResult, as in result.new
     * ReportResultInfo(); success reads 0 until it is set.
     */
    public class ReportResultInfo {

        private int success;

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }

    }
}
