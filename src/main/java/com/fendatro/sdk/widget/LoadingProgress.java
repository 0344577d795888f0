/*
 * Draws a horizontal progress bar as a reached segment, an unreached grey segment and a two-circle
 * thumb at the boundary. Colours and paints are fixed at construction, with the reached and
 * inner-thumb colour taken from a named color resource. Each onDraw recomputes the rectangles from
 * the current size, padding, progress and max, so the setters only store values and invalidate.
 * The three setters keep max above 0 and progress within 0..max.
 */
package com.fendatro.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fendatro.sdk.utils.RUtils;

public class LoadingProgress extends View {
    private int mMaxProgress = 100;
    private int mCurrentProgress = 0;

    private Paint mInnerThumbPaint;
    private Paint mOutsideThumbPaint;
    private Paint mReachedBarPaint;
    private Paint mUnreachedBarPaint;

    private final int mInnerThumbColor;
    private final int mOutsideThumbColor = Color.rgb(255, 255, 255);
    private final int mReachedBarColor;
    private final int mUnreachedBarColor = Color.rgb(238, 236, 231);

    private float mBarHeight;
    private float mThumbWidth;

    private float mThumbX;
    private float mThumbY;

    private RectF mUnreachedRectF = new RectF(0, 0, 0, 0);
    private RectF mReachedRectF = new RectF(0, 0, 0, 0);

    /**
     * Field initialisers run right after super returns, when getResources is already available, so
     * dp2px works here.
     */
    private final float default_bar_height = dp2px(4);

    public LoadingProgress(Context context) {
        this(context, null);
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int mainButtonColor = context.getResources().getColor(RUtils.addRInfo(context, "color", "fendatro_main_button_color"));

        // A resolved color of 0, which is fully transparent, falls back to a fixed RGB color.
        mReachedBarColor = mainButtonColor == 0 ? Color.rgb(255, 203, 26) : mainButtonColor;
        mInnerThumbColor = mReachedBarColor;

        // The thumb radius is the bar height scaled by 1.618, and the inner circle is 0.718 of
        // that, which leaves a white ring. For example, a 10px bar gives an outer radius of 16.18
        // and an inner radius of about 11.62.
        mThumbWidth = default_bar_height * 1.618f;
        mBarHeight = default_bar_height;
        // For example, at density 2, dp2px(4) is 8.5, so the padding is (int) 10.5 = 10 px on each
        // side.
        int defaultPadding = (int) (dp2px(4) + 2);
        setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);

        // Going through the setter makes the initial state pass the same range check as later
        // updates.
        setProgressAndroidMax(0, mMaxProgress);

        initializePainters();
    }

    private void calculateDrawArea() {

        mReachedRectF.left = getPaddingLeft();
        mReachedRectF.top = (getHeight() / 2.0f) - (mBarHeight / 2.0f);
        // The reached width is the content width scaled by progress/max. For example, with width
        // 220, padding 10 on each side, max 100 and progress 25: right = 200 / 100 * 25 + 10 = 60.
        mReachedRectF.right = (((getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress()) + getPaddingLeft());
        mReachedRectF.bottom = (getHeight() / 2.0f) + (mBarHeight / 2.0f);

        // The unreached segment starts where the reached one ends, so the two always meet without
        // a gap or overlap.
        mUnreachedRectF.left = mReachedRectF.right;
        mUnreachedRectF.right = getWidth() - getPaddingRight();
        mUnreachedRectF.top = getHeight() / 2.0f + -mBarHeight / 2.0f;
        mUnreachedRectF.bottom = getHeight() / 2.0f + (mBarHeight / 2.0f);

        mThumbX = mReachedRectF.right;
        // This is the midpoint of the bar's top and bottom, which is the vertical centre of the
        // view.
        mThumbY = ((mReachedRectF.top - mReachedRectF.bottom) / 2.0f) + mReachedRectF.bottom;

    }

    private void initializePainters() {
        mInnerThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerThumbPaint.setColor(mInnerThumbColor);

        mOutsideThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutsideThumbPaint.setColor(mOutsideThumbColor);

        mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedBarPaint.setColor(mReachedBarColor);

        mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedBarPaint.setColor(mUnreachedBarColor);

    }

    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // For AT_MOST and UNSPECIFIED, the desired size is the padding plus the suggested
            // minimum, which for height is the bar height. Under AT_MOST, height is capped at the
            // limit, while width takes the larger of the two, so a wrap_content bar fills the
            // available width.
            result = padding;
            result += isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    public float dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // The 0.5 is added for rounding when a caller casts the result to int, though the float
        // itself is returned.
        return dp * scale + 0.5f;
    }

    public int getMax() {
        return mMaxProgress;
    }

    public int getProgress() {
        return mCurrentProgress;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // This covers the bar height only; the thumb circles are larger than the bar and extend
        // into the padding around it.
        return (int) mBarHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        calculateDrawArea();


        // Draw reached bar
        canvas.drawRect(mReachedRectF, mReachedBarPaint);

        // draw unreached bar
        canvas.drawRect(mUnreachedRectF, mUnreachedBarPaint);

        //draw outside thumb
        canvas.drawCircle(mThumbX, mThumbY, mThumbWidth, mOutsideThumbPaint);

        //draw inner thumb
        canvas.drawCircle(mThumbX, mThumbY, mThumbWidth * 0.718f, mInnerThumbPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec, true), measure(heightMeasureSpec, false));
    }

    public void setMax(int maxProgress) {
        // Values of 0 or below are ignored entirely, with no redraw.
        if (maxProgress > 0) {
            this.mMaxProgress = maxProgress;
            // Progress stays within 0..max, as setProgress keeps it.
            if (mCurrentProgress > maxProgress) this.mCurrentProgress = maxProgress;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Out-of-range values are dropped silently rather than clamped.
        if (progress <= getMax() && progress >= 0) {
            this.mCurrentProgress = progress;
            invalidate();
        }
    }

    /**
     * Sets the current progress to the specified value.
     *
     * @param progress the new progress, between 0 and getMax().
     * @param max      the new max value. Must be greater than 0.
     */
    public void setProgressAndroidMax(int progress, int max) {

        // Progress is checked against the new max when that is valid, else the current one. With
        // max 100, calling (150, 200) sets 150 and max 200.
        if (progress <= (max > 0 ? max : getMax()) && progress >= 0) {
            this.mCurrentProgress = progress;
        }

        // A non-positive max keeps the old max, and the invalidate below runs even if neither
        // value was accepted.
        if (max > 0) {
            this.mMaxProgress = max;
        }

        invalidate();
    }

}
