/*
 * Lets the user pick a year and month for the pay record; submit posts the pair as an
 * EventDoubleInt and closes, while the close icon only closes.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.fendatro.demo.eventbus.EventDoubleInt;
import com.fendatro.sdk.utils.RUtils;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

/**
 * 选择充值记录的年月，确定后发EventDoubleInt
 */
public class SelectPayRecordDialog extends BaseDialogFragment implements View.OnClickListener {

    private NumberPicker fendatro_np_year, fendatro_np_month;
    private View fendatro_btn_submit;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_select_pay_record";
    }

    @Override
    public void initView(View view) {
        Calendar now = Calendar.getInstance();
        fendatro_np_year = view.findViewById(RUtils.addRInfo("id", "fendatro_np_year"));
        fendatro_np_month = view.findViewById(RUtils.addRInfo("id", "fendatro_np_month"));
        // The range is set before the value because NumberPicker clamps values to its range; if
        // the current year is Y, the picker offers Y-5 through Y, six years.
        fendatro_np_year.setMinValue(now.get(Calendar.YEAR) - 5);
        fendatro_np_year.setMaxValue(now.get(Calendar.YEAR));
        fendatro_np_year.setValue(now.get(Calendar.YEAR));
        fendatro_np_month.setMinValue(1);
        fendatro_np_month.setMaxValue(12);
        // Calendar months count from 0, so January is 0 here and is shown as 1, which matches the
        // 1-12 picker.
        fendatro_np_month.setValue(now.get(Calendar.MONTH) + 1);
        fendatro_btn_submit = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_submit"));
        fendatro_btn_submit.setOnClickListener(this);
        view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_btn_submit) {
            // The event carries the picked year first, then the month in the range 1-12.
            EventBus.getDefault().post(new EventDoubleInt(fendatro_np_year.getValue(), fendatro_np_month.getValue()));
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 按内容高度显示
        getDialog().getWindow().setLayout(RUtils.dip2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
