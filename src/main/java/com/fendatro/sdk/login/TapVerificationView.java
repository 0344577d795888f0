/*
 * Custom view for a tap-in-order check. setVerifyText places each character at a random spot, each
 * finger-up records a tap, and once there are as many taps as characters the order is scored and
 * sent to the OnVerifyListener. Positions are stored as fractions of width and height, so onDraw
 * and onTouchEvent both turn them into pixels from the current size. Tap state is cleared on every
 * reshuffle and after each scoring.
 */
package com.fendatro.sdk.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fendatro.sdk.verify.OnVerifyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 点选文字验证：文字画在随机位置，按顺序点中全部文字才算通过
 */
public class TapVerificationView extends View {
    private static final int[] COLORS = {Color.rgb(220, 60, 60), Color.rgb(40, 120, 220), Color.rgb(30, 150, 80), Color.rgb(160, 70, 200)};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private String mVerifyText = "";
    /** 每个字的中心，占宽高的比例 */
    private float[][] mPos = new float[0][];
    /** 已点的位置 {x, y, 点中的字序号或 -1} */
    private final List<float[]> mTaps = new ArrayList<>();
    private OnVerifyListener mListener;

    public TapVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setVerifyText(String verifyText) {
        mVerifyText = verifyText;
        reDrew();
    }

    public void setVerifyListener(OnVerifyListener listener) {
        mListener = listener;
    }

    /** 重新随机摆放文字并清空已点的位置 */
    public void reDrew() {
        int n = mVerifyText.length();
        List<Integer> columns = new ArrayList<>();
        for (int i = 0; i < n; i++) columns.add(i);
        Collections.shuffle(columns, mRandom);
        mPos = new float[n][];
        for (int i = 0; i < n; i++) {
            // Each character gets its own shuffled column of width 1/n and sits in the middle half
            // of that column and of the height; for n = 4 and column 2, x falls between 2.25/4 =
            // 0.5625 and 2.75/4 = 0.6875.
            mPos[i] = new float[]{(columns.get(i) + 0.25f + 0.5f * mRandom.nextFloat()) / n, 0.25f + 0.5f * mRandom.nextFloat()};
        }
        mTaps.clear();
        invalidate();
    }

    private float charSize() {
        // Text size is the smaller of 30% of the height and 40% of the width shared among the
        // characters; a 400x200 view with 4 characters gives min(60, 40) = 40 px. The max with 1
        // avoids dividing by zero when there is no text.
        return Math.min(getHeight() * 0.3f, getWidth() * 0.4f / Math.max(1, mPos.length));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(238, 242, 248));
        float size = charSize();
        mPaint.setTextSize(size);
        for (int i = 0; i < mPos.length; i++) {
            mPaint.setColor(COLORS[i % COLORS.length]);
            // Adding size/3 to the baseline moves the glyph down so it sits near its stored centre
            // point.
            canvas.drawText(String.valueOf(mVerifyText.charAt(i)), mPos[i][0] * getWidth(), mPos[i][1] * getHeight() + size / 3, mPaint);
        }
        mPaint.setTextSize(size / 2);
        for (int i = 0; i < mTaps.size(); i++) {
            mPaint.setColor(Color.rgb(63, 140, 255));
            // Each tap is marked with a circle and its order number, counting from 1.
            canvas.drawCircle(mTaps.get(i)[0], mTaps.get(i)[1], size / 3, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), mTaps.get(i)[0], mTaps.get(i)[1] + size / 6, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger-up events count as taps; returning true for the other events still consumes
        // the gesture, so ACTION_UP arrives.
        if (event.getAction() != MotionEvent.ACTION_UP || mPos.length == 0) {
            return true;
        }
        // The hit box reaches 0.6 of the text size each way from a centre, so 40 px text gives a
        // 48 px square.
        float size = charSize() * 0.6f;
        int hit = -1;
        for (int i = 0; i < mPos.length; i++) {
            if (Math.abs(event.getX() - mPos[i][0] * getWidth()) < size && Math.abs(event.getY() - mPos[i][1] * getHeight()) < size) {
                // If boxes overlap, the later index wins; a tap that hits nothing is stored with
                // -1.
                hit = i;
            }
        }
        mTaps.add(new float[]{event.getX(), event.getY(), hit});
        invalidate();
        if (mTaps.size() == mPos.length) {
            boolean success = true;
            for (int i = 0; i < mTaps.size(); i++) {
                // Tap i must have hit character i for every i, so any miss or wrong order fails.
                success &= mTaps.get(i)[2] == i;
            }
            // Taps are cleared before the listener runs, so the listener sees an empty tap list.
            mTaps.clear();
            if (mListener != null) mListener.onResult(success);
        }
        return true;
    }
}
