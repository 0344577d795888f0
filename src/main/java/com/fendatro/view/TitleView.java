/*
 * Custom title bar that inflates a layout with a centered title and left and right image buttons,
 * then styles them from XML attributes. Layout, view and attribute ids all come from
 * RUtils.addRInfo at runtime, and initData reads a TypedArray built from those attribute ids. The
 * constructor runs initView before initData because initData writes to the views and uses the
 * title's current text size as a default. Click behavior is attached later by the setters, each
 * replacing the previous listener on its button.
 */
package com.fendatro.view;

import android.app.DialogFragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.RUtils;

import java.lang.reflect.Field;

public class TitleView extends RelativeLayout{

    private TextView title_tv;
    private ImageView leftBack_iv;
    private ImageView rightClose_iv;//关闭图标
    private FrameLayout doingLayout;
    private ImageView icon;
    private ImageView start;
    private ImageView tip;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initData(context, attrs);
    }

    /**
     * 在array中找指定值的位置，找不到时返回0
     */
    private static int getIndex(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (value == array[i])
                return i;
        }
        return 0;
    }

    /**
     * 从contenxt中通过className获取在R文件中的fieldName的值
     */
    private static int[] getResourceId(Context context, String fieldName, String className) {
        // Looks for the nested class of the app's R whose simple name equals className and returns
        // its static field fieldName as an int array; returns null when nothing matches or
        // reflection throws.
        String packageName = context.getPackageName();
        String classNameR = packageName + ".R";
        try {
            Class<?> clazz = Class.forName(classNameR);
            Class<?>[] classes = clazz.getClasses();
            for (Class<?> cls : classes) {
                if (cls.getSimpleName().equals(className)) {
                    for (Field field : cls.getFields()) {
                        String name = field.getName();
                        if (name.equals(fieldName)) {
                            System.out.println(name);
                            // field.get(null) reads a static field; a field that is not an int
                            // array fails the cast and lands in the catch.
                            return (int[]) field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    private void initData(Context context, AttributeSet attrs) {
        // The TypedArray below is indexed by position in this array: banner_title 0,
        // banner_testsize 1, banner_isshowleft 2, banner_isshowright 3, banner_textcolor 4.
        int[] custom_attrs = {RUtils.addRInfo(context, "attr", "banner_title"),RUtils.addRInfo(context, "attr", "banner_testsize"),RUtils.addRInfo(context, "attr", "banner_isshowleft"),RUtils.addRInfo(context, "attr", "banner_isshowright"),RUtils.addRInfo(context, "attr", "banner_textcolor")};
        Log.i("custom_attrs"+custom_attrs[0]);
        Log.i("custom_attrs"+custom_attrs[1]);
        Log.i("custom_attrs"+custom_attrs[2]);
        Log.i("custom_attrs"+custom_attrs[3]);
        Log.i("custom_attrs"+custom_attrs[4]);
        TypedArray array = context.obtainStyledAttributes(attrs, custom_attrs);

        Log.i("banner_title indes is "+ getIndex(custom_attrs, RUtils.addRInfo(context, "attr", "banner_title")));
        Log.i("banner_testsize indes is "+ getIndex(custom_attrs, RUtils.addRInfo(context, "attr", "banner_testsize")));
        Log.i("banner_textcolor indes is "+ getIndex(custom_attrs, RUtils.addRInfo(context, "attr", "banner_textcolor")));
        Log.i("banner_isshowleft indes is "+ getIndex(custom_attrs, RUtils.addRInfo(context, "attr", "banner_isshowleft")));
        Log.i("banner_isshowright indes is "+ getIndex(custom_attrs, RUtils.addRInfo(context, "attr", "banner_isshowright")));
        // Each getIndex call maps an attribute id back to its position, for example
        // banner_textcolor to 4.
        String title = array.getString(getIndex(custom_attrs, RUtils.addRInfo(context, "attr", "banner_title")));
        // Defaults to the inflated TextView's current size, so an unset attribute keeps it;
        // getDimension yields pixels, hence COMPLEX_UNIT_PX below.
        float textSize = array.getDimension(getIndex(custom_attrs, RUtils.addRInfo(context, "attr", "banner_testsize")), title_tv.getTextSize());
        int color = array.getColor(getIndex(custom_attrs, RUtils.addRInfo(context, "attr", "banner_textcolor")), Color.BLACK);
        boolean isShowLeft = array.getBoolean(getIndex(custom_attrs, RUtils.addRInfo(context, "attr", "banner_isshowleft")), false);
        boolean isShowRight = array.getBoolean(getIndex(custom_attrs, RUtils.addRInfo(context, "attr", "banner_isshowright")), false);


        // A missing or empty title keeps the text from the layout.
        if(title != null && !title.isEmpty()){
            title_tv.setText(title);
        }
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        title_tv.setTextColor(color);

        // Each button is hidden unless its attribute is true; INVISIBLE keeps its space in the
        // layout, unlike GONE.
        if(isShowLeft == false){
            leftBack_iv.setVisibility(INVISIBLE);
        }
        if(isShowRight == false){
            rightClose_iv.setVisibility(INVISIBLE);
        }
        // Recycled only after every read, since the TypedArray must not be used once recycled.
        array.recycle();

    }

    /**
     * 初始化ui
     *
     * @param context
     */
    private void initView(Context context) {

        // Inflating with this view as root attaches the layout's children directly to the title
        // bar.
        View view = LayoutInflater.from(context).inflate(RUtils.addRInfo(context, "layout", "fendatro_banner_top_custom"),this);
        title_tv = view.findViewById(RUtils.addRInfo(context, "id", "fendatro_banner_title_center_tv"));
        leftBack_iv = view.findViewById(RUtils.addRInfo(context, "id", "fendatro_banner_title_left_iv"));
        rightClose_iv = view.findViewById(RUtils.addRInfo(context, "id", "fendatro_banner_title_right_iv"));

    }

    /**
     * 点击返回图标时关闭对话框
     */
    public void setDimsiss(final DialogFragment df){
        // Shares the left button's single listener with setLeftBackCallback; whichever is called
        // last takes effect.
        leftBack_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                df.dismiss();
            }
        });
    }

    public interface LeftBackCallback {

        void onBack();

    }


    /**
     * 设置返回操作
     *
     * @param leftBackCallback
     */
    public void setLeftBackCallback(final LeftBackCallback leftBackCallback) {
        leftBack_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leftBackCallback.onBack();
            }
        });
    }

    public interface RightCloseCallback {

        void onClose();

    }

    /**
     * 设置关闭操作
     *
     * @param rightCloseCallback
     */
    public void setRightCloseCallback(final RightCloseCallback rightCloseCallback) {
        // The close button holds one listener, so calling this again replaces the previous
        // callback.
        rightClose_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rightCloseCallback.onClose();
            }
        });
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setText(String text) {
        // Empty text is ignored so the current title stays.
        if(!text.isEmpty()){
            title_tv.setText(text);
        }
    }

}
