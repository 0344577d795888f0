/*
 * Subclasses call these after inflating a layout to send an interval report by id, with or without
 * extra JSON fields, through LogReportUtils.
 */
package com.fendatro.sdk.dialog;

import android.view.View;

import com.fendatro.logreport.LogReportUtils;

import org.json.JSONObject;

/**
 * 弹窗基类：BaseCustomDialogFragment 加上布局完成后的事件上报
 */
public abstract class BaseDialogFragment extends BaseCustomDialogFragment {

    public void onInflateFinishReport(View view, String id) {
        LogReportUtils.getDefault().onReportInterval(id);
    }

    public void onInflateFinishReport(View view, JSONObject json, String id) {
        LogReportUtils.getDefault().onReportInterval(id, json);
    }
}
