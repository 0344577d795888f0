/*
 * Mirrors a login reply as a BaseData subclass, holding the user in info as an SDKUser alongside
 * an untyped lists value.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class ExtLoginResult extends BaseData{

    private SDKUser info;
    private List<?> lists;

    public SDKUser getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(SDKUser info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }
}
