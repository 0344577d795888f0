/*
 * Response bean that adds a list of GiftDatas under data to the common ret, msg and sessionid
 * fields.
 */
package com.fendatro.sdk.model;

import java.util.List;

/**
 * 礼包列表返回
 */
public class GiftFragmentJBean extends BaseData {
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }

    public void setData(List<GiftDatas> data) {
        this.data = data;
    }
}
