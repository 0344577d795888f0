package com.fendatro.sdk.model;

import java.util.List;

/**
 * Response holder for a code: the nested InfoBean keeps one code string, and the outer class adds
 * an untyped list to what BaseData holds.
 */
public class GiftCodeJBean extends BaseData {


    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * info stays null until setInfo runs, so getInfo().getCode() needs a null check on info first.
     */
    private InfoBean info;
    private List<?> lists;

    /**
     * 返回code
     */
    public static class InfoBean {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
