/*
 * EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties the field when that icon is tapped. init registers the view as its own focus and text
 * listener. Both paths funnel into setClearIconVisible, which also notifies the optional delete
 * listener each time the icon is hidden. Hiding happens on focus loss and when the text becomes
 * empty, so DelStr fires in both cases, not only after a tap.
 */
package com.fendatro.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fendatro.sdk.utils.RUtils;

@SuppressLint("AppCompatCustomView")
public class CustomEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * 清除图标
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;

    private CustomEditTextDelListener mDelListener;
    private Context context;

    public CustomEditText(Context context) {
        this(context, null);

    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 取右侧的 drawable，没有则使用默认的清除图标
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(RUtils.addRInfo( "drawable", "fendatro_del"));
        }
        // Bounds must be set here because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws with the drawable's existing bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 显示或隐藏清除图标，隐藏时通知删除监听
     */
    private void setClearIconVisible(boolean visible) {
        // This runs even when the icon was already hidden, so the listener fires on every focus
        // loss and on every edit that leaves the field empty.
        if (!visible && mDelListener!=null){
            mDelListener.DelStr();
        }
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            // 触摸点是否在清除图标的水平范围内
            boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) &&
                    (x < (getWidth() - getPaddingRight()));
            Rect rect = mClearDrawable.getBounds();
            int height = rect.height();
            int y = (int) event.getY();
            // 图标垂直居中时的上边距
            int distance = (getHeight() - height) / 2;
            boolean isInnerHeight = (y > distance) && (y < (distance + height));
            // 点中清除图标则清空内容
            if (isInnerHeight && isInnerWidth) {
                this.setText("");
            }
        }
        // The event still reaches super, so cursor placement and focus behave as usual after a
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored so that onTextChanged ignores edits made while the field is unfocused.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setmDelListener(CustomEditTextDelListener delListener) {
        mDelListener = delListener;
    }

    public interface CustomEditTextDelListener {
        void DelStr();
    }
}
