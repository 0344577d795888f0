/*
 * Moves the floating button with the finger through one shared instance. setTwFloatViewOntouch
 * hands over the activity, handler and float window, and setIsPopShow and setIsFloatSmall feed in
 * the popup and shrink state. onTouch drives each gesture from press to release, and snap places
 * the window and reports its side. The position stays in mWinX and inScreenY between gestures
 * until onDestory clears it.
 */
package com.fendatro.sdk.floatView;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fendatro.sdk.utils.RUtils;

/**
 * 浮点的拖动：按下停止缩小计时（缩小时先恢复），拖动时跟随手指，松开后贴到最近的左/右边，
 * 通过FloatView的handler通知（10026左、10022右，10021恢复大小，10023停止计时）。没有拖动时点击照常生效。
 */
public class FloatViewOntouch implements View.OnTouchListener {
    private static FloatViewOntouch mInstance;
    private Activity mActivity;
    private Handler mHandler;
    private FloatView mFloatView;
    /**
     * mIsMoved marks a gesture that has passed the touch slop; mIsRight is the side of the last
     * snap and decides where a shrunken button reopens.
     */
    private boolean mIsPopShow, mIsFloatSmall, mIsStartTimer, mIsMoved, mIsRight;
    private float mDownX, mDownY;
    private int mDownWinX, mDownWinY, mWinX;
    /**
     * 浮点窗口当前的y坐标（update用）
     */
    public int inScreenY;

    public static FloatViewOntouch getInstance() {
        if (mInstance == null) {
            mInstance = new FloatViewOntouch();
        }
        return mInstance;
    }

    /**
     * FloatView.startFloatView设置，紧接着开始第一次缩小计时
     */
    public void setTwFloatViewOntouch(Activity activity, Handler handler, FloatView floatView) {
        mActivity = activity;
        mHandler = handler;
        mFloatView = floatView;
        mIsStartTimer = true;
    }

    public void setIsPopShow(boolean isPopShow) {
        mIsPopShow = isPopShow;
    }

    public void setIsFloatSmall(boolean isFloatSmall) {
        mIsFloatSmall = isFloatSmall;
    }

    public void isStartTimer(boolean isStartTimer) {
        mIsStartTimer = isStartTimer;
    }

    public void onDestory() {
        mActivity = null;
        mHandler = null;
        mFloatView = null;
        mIsFloatSmall = mIsStartTimer = mIsMoved = mIsRight = false;
        mWinX = inScreenY = 0;
    }

    /**
     * 浮点重新显示后回到所在的边并重新开始缩小计时；已缩小时保持不动
     */
    public void floatViewToGo() {
        // The null check covers the time before setTwFloatViewOntouch and after onDestory, when
        // the references that snap uses are unset.
        if (mFloatView == null || mIsFloatSmall) {
            return;
        }
        snap();
    }

    /**
     * 按浮点中心贴到最近的边
     */
    private void snap() {
        int width = mFloatView.getContentView().getWidth();
        int screenWidth = (int) RUtils.getScreenWidth(mActivity);
        // Uses integer halves: with width 100 and screen 1080, mWinX 600 gives 650 > 540, so the
        // window goes to x 980 on the right; mWinX 400 gives 450, so it goes to x 0.
        mIsRight = mWinX + width / 2 > screenWidth / 2;
        mWinX = mIsRight ? screenWidth - width : 0;
        mFloatView.update(mWinX, inScreenY, -1, -1);
        mHandler.sendEmptyMessage(mIsRight ? 10022 : 10026);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view, so taps still work while the popup is
        // shown or before setup.
        if (mIsPopShow || mFloatView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsMoved = false;
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                if (mIsFloatSmall) {
                    mHandler.sendEmptyMessage(10021);
                    // 恢复大小后从右边完整露出
                    if (mIsRight) {
                        // mWinX is updated before it is copied into mDownWinX below, so a drag
                        // starts from the restored position.
                        mWinX = (int) RUtils.getScreenWidth(mActivity) - mFloatView.getContentView().getWidth();
                    }
                }
                if (mIsStartTimer || mIsFloatSmall) {
                    mIsStartTimer = false;
                    mHandler.sendEmptyMessage(10023);
                }
                mDownWinX = mWinX;
                mDownWinY = inScreenY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX, dy = event.getRawY() - mDownY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Nothing moves until the finger leaves the slop square; once mIsMoved is set,
                // later small offsets keep dragging. For example, with slop 8 an offset of (5, 3)
                // is ignored, while (20, 3) puts the window 20 px right of where it was pressed.
                if (!mIsMoved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    break;
                }
                mIsMoved = true;
                mWinX = mDownWinX + (int) dx;
                // Only y is clamped at 0; x may go off screen because snap corrects it on release.
                inScreenY = Math.max(0, mDownWinY + (int) dy);
                mFloatView.update(mWinX, inScreenY, -1, -1);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps even without a drag, so a plain tap also re-aligns the window and reports
                // its side.
                snap();
                // Because onTouch returns false, the view handles this event next, sees
                // ACTION_CANCEL and drops the pending click.
                if (mIsMoved) {
                    // 拖动结束不算点击
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return false;
    }
}
