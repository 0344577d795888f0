/*
 * Base class for the SDK's dialog fragments. A subclass names its layout and binds its views in
 * initView. This class inflates that layout by resource name, makes the window transparent,
 * untitled and centered, and sizes it against the screen in onStart. mContext is set in onAttach
 * and is used for the layout lookup, which the fragment lifecycle runs before onCreateView.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fendatro.sdk.utils.RUtils;

/**
 * 基类弹窗
 */

public abstract class BaseCustomDialogFragment extends DialogFragment{
    /**
     * The attached Activity; subclasses use it for toasts and resource lookups.
     */
    public Activity mContext;
    protected static final float ALPHA=1.0f;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * 获取布局id
     */
    public abstract String getLayoutId();

    /**
     * 初始化控件
     */
    public abstract void initView(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window dialogWindow=getDialog().getWindow();
        View view = inflater.inflate(RUtils.addRInfo(mContext,"layout", getLayoutId()), container);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Removes the title bar so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        lp.gravity=Gravity.CENTER;
        lp.width = lp.height;
        dialogWindow.setAttributes(lp);
        // Subclass binding runs last, after the window is configured, and receives the inflated
        // view.
        initView(view);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;// 屏幕宽
        int height = dm.heightPixels;// 屏幕高
        // 横屏适配
        if (width > height) {
            width = (int) (0.4 * width);
            height = (int) (0.4 * height);
            getDialog().getWindow().setLayout(width, height);
        } else {
            width = (int) (0.7 * width);
            height = (int) (0.225 * height);
            getDialog().getWindow().setLayout(width, height);
        }
    }
}
