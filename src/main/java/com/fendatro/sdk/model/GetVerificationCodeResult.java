/*
 * Response holder whose info object carries only an int named placeholder, beside an untyped list.
 * Values are stored and returned unchanged.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class GetVerificationCodeResult extends BaseData {
    private GetVerificationCodeResultInfo info;
    private List<?> lists;

    public GetVerificationCodeResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(GetVerificationCodeResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class GetVerificationCodeResultInfo {
        /**
         * It defaults to 0 when never set, and no other field sits in this info object.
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
