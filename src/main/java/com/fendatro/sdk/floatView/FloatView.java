/*
 * Keeps one PopupWindow with a floating button over an activity's content; a tap on the full-size
 * button calls LogReportUtils and opens UserCenterDialog with red-dot arguments. A countdown of 30
 * ticks of 100 ms shrinks the button to an edge icon unless it is restarted or cancelled first.
 * mHandler's numbered messages restart or cancel that countdown, set the side and restore full
 * size; the handler is passed to FloatViewOntouch, which also gets the button's touches. The
 * red-dot background comes from the cached MaxId account list at start and from
 * RedDotInFloatViewEvent later, combined with BaseInfo flags. startFloatView must run first with
 * an Activity: it tears down any earlier popup, builds and shows the view, then starts the
 * countdown.
 */
package com.fendatro.sdk.floatView;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.fendatro.SDK;
import com.fendatro.basecommonlibrary.model.MaxIdAccount;
import com.fendatro.basecommonlibrary.util.MaxIdFileUtil;
import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import de.greenrobot.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description : 浮点
 */
public class FloatView extends PopupWindow
{

    /**
     * Created on the first getInstance call and kept for the process; its constructor registers it
     * on the EventBus.
     */
    private static FloatView mInstance;
    private Activity mContext;
    private ImageButton mFloatView;
    private boolean mIsPopMenuShow;
    /**
     * Countdown ticks of 100 ms since startTimer: at 28 the touch handler is told the button is
     * small, at 30 the button shrinks.
     */
    private int mCnt;
    private View mFloatLayout;
    private Timer mTimer;
    /**
     * True from the countdown's shrink until message 10021; while true, clicks do nothing and the
     * small drawables are used.
     */
    private boolean mIsFloatViewSmall;
    private View mParentView;
    /**
     * Same value as the handler code that marks the button as on the left edge.
     */
    private final int POSITIONLEFT = 10026;
    private int mPosition = POSITIONLEFT;

    /**
     * Only the very first countdown of the instance skips isStartTimer(true); onDestroyFloatView
     * does not reset this flag.
     */
    private boolean mIsFirstLogin = true;
    /**
     * Set by messages 10022 and 10026; when true, shrinking and restoring move the popup to the
     * right screen edge.
     */
    private boolean isPopInRight = false;

    /**
     * Unread state that, together with BaseInfo.isMsgShow or isCustomShow, picks the red-dot
     * drawables.
     */
    private boolean isRedPoint;
    /**
     * Updated from RedDotInFloatViewEvent; the custom flag goes into the dialog arguments, while
     * the dialog's message flag is read from the cache again.
     */
    private boolean isLocalCustomRedDot = false;
    private boolean isLocalMsgRedDot = false;

    private Timer mResumeTimer;



    public FloatView()
    {
        EventBus.getDefault().register(this);
    }

    /**
     * Leaves mTimer pointing at the cancelled Timer; startTimer always creates a new one, as a
     * cancelled java.util.Timer cannot schedule again.
     */
    private void cancelTimer()
    {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }


    public static FloatView getInstance()
    {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    /**
     * Linear search of the cached account list for an exact username match; returns that account's
     * unread flag, or false when no entry matches or the list is empty.
     */
    private boolean getMaxIdState(Context context,String username){
        List<MaxIdAccount> list = MaxIdFileUtil.getInfoFormCache(context);
        for(int i=0;i<list.size();i++){
            MaxIdAccount tempAccount = list.get(i);
            if(tempAccount.getAccount().equals(username)){
                return tempAccount.getMaxIdWraper().isUnRead();
            }
        }
        return false;
    }

    private void initView()
    {
        mFloatLayout = LayoutInflater.from(mContext).inflate(RUtils.addRInfo("layout","fendatro_service_floatwindow"), null, false);
        mFloatView = mFloatLayout.findViewById(RUtils.addRInfo("id","img_floatwindows"));

        Resources resources = mContext.getResources();
        final Drawable drawable = resources.getDrawable(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn"));
        final Drawable redDotDrawable = resources.getDrawable(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn_reddot"));


        // Red dot only when the cache says unread and BaseInfo.isMsgShow is set. Below JELLY_BEAN
        // nothing is set, since View.setBackground needs that API level, and the layout's own
        // background stays.
        SDK.getInstance().runOnMainThread(mContext, new Runnable(){

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Application application = SDK.getInstance().getApplication();
                    String username = SDK.getInstance().getUser().getUsername();
                    boolean isUnread = getMaxIdState(application,username);
                    FloatView.this.isRedPoint = isUnread;

                    Log.i("getMaxIdState isRedPoint = "+FloatView.this.isRedPoint);
                    if(!isUnread){
                        mFloatView.setBackground(drawable);
                    }else{
                        if(BaseInfo.isMsgShow){
                            mFloatView.setBackground(redDotDrawable);
                        }else{
                            mFloatView.setBackground(drawable);
                        }
                    }
                }
            }
        });

        // First child of the decor view, the anchor later passed to showAtLocation.
        mParentView = ((ViewGroup) (mContext.getWindow().getDecorView())).getChildAt(0);
        // The touch handler gets the activity, mHandler and this popup, and the button's touches
        // go to it.
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());

        mFloatView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Clicks on the shrunk button open nothing.
                if (!mIsFloatViewSmall) {
                    String uploadOpIdNext = "150";
                    LogReportUtils.getDefault().onReportInterval(uploadOpIdNext);

                    //点击浮点展示对话框
                    UserCenterDialog dialog = new UserCenterDialog();
                    //判断本地redDot
                    Application application = SDK.getInstance().getApplication();
                    String username = SDK.getInstance().getUser().getUsername();
                    // Read from the cache at click time rather than from isLocalMsgRedDot.
                    boolean msgReddot = getMaxIdState(application,username);
                    Bundle bundle  = new Bundle();
                    bundle.putBoolean("isLocalCustomRedDot",isLocalCustomRedDot);
                    bundle.putBoolean("isLocalMsgRedDot",msgReddot);
                    dialog.setArguments(bundle);

                    // Uses the activity's platform FragmentManager with a fixed tag.
                    dialog.show(mContext.getFragmentManager(),"userCenterDialog");
                }
            }
        });

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        showPop();
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the instance, so
     * the first getInstance call must come from a Looper thread such as the main thread.
     */
    private Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {

            // 10002 hides the layout, 10017 shows it and restarts the countdown unless shrunk,
            // 10020 and 10025 mark the popup menu shown or hidden and stop or restart the
            // countdown, 10026 and 10022 set the side, 10021 restores full size, 10023 stops the
            // countdown, 10024 only clears the touch handler's popup flag.
            switch (msg.what) {
                case 10002:
                    //隐藏浮点
                    mFloatLayout.setVisibility(View.GONE);
                    break;
                case 10017:
                    //显示浮点
                    if (!mIsFloatViewSmall) {
                        startTimer();
                    }
                    mFloatLayout.setVisibility(View.VISIBLE);
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10024:
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10020:
                    //弹窗显示
                    mIsPopMenuShow = true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;

                case 10025:
                    //弹窗隐藏
                    mIsPopMenuShow = false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                case 10026:
                    //浮点在左边
                    isPopInRight = false;
                    startTimer();
                    break;
                case 10022:
                    //浮点在右边
                    isPopInRight = true;
                    startTimer();
                    break;
                case 10021:
                    //浮点恢复正常大小
                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    SDK.getInstance().runOnMainThread(mContext, new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                Resources resources = mContext.getResources();
                                Drawable drawable;
                                if(isRedPoint){

                                    Log.i("HANDLER_FLOAT_SMALL  isRedPoint = " + isRedPoint);

                                    // The red-dot drawable needs both isRedPoint and one of the
                                    // two BaseInfo flags.
                                    if (BaseInfo.isMsgShow || BaseInfo.isCustomShow){
                                        drawable = resources.getDrawable(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn_reddot"));
                                    }else{
                                        drawable = resources.getDrawable(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn"));
                                    }
                                }else {
                                    drawable = resources.getDrawable(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn"));
                                }

                                mFloatView.setBackground(drawable);

                            }
                            if (isPopInRight) {
                                // Puts the full-size button flush with the right edge: for a
                                // 1080-pixel screen and 162-pixel content, x is 918. Y comes from
                                // the touch handler, and -1 keeps the current width and height.
                                update((int) RUtils.getScreenWidth(mContext) - getContentView().getWidth(), FloatViewOntouch.getInstance().inScreenY, -1, -1);
                            }
                        }
                    });
                    startTimer();
                    break;
                case 10023:
                    cancelTimer();
                    break;

            }

            // While the popup menu is open, a countdown started by any message above is cancelled
            // at once, so the button does not shrink under the menu; for example 10026 starts it
            // and this stops it.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };


    /**
     * Hides only the button; the popup stays shown, unlike message 10002, which hides the whole
     * layout.
     */
    public void hideFloatView()
    {
        if (mFloatView != null)
            mFloatView.setVisibility(View.GONE);
    }

    /**
     * Only acts once startFloatView has set mContext. The position goes back to left at full size
     * and the countdown stops, but the instance and its EventBus registration remain.
     */
    public void onDestroyFloatView()
    {
        if (mContext != null) {
            if (isShowing()) {
                this.dismiss();
            }
            mPosition = POSITIONLEFT;
            mIsFloatViewSmall = isPopInRight = false;
            FloatViewOntouch.getInstance().setIsPopShow(false);
            FloatViewOntouch.getInstance().onDestory();
            cancelTimer();
        }
    }

    /**
     * A false event clears all three flags and sets the plain drawable for the current size; a
     * true event sets isRedPoint, copies each sub-event flag only when that sub-event is present,
     * and sets the red-dot drawable without checking the BaseInfo flags. Events before initView,
     * while mFloatView is null, change nothing.
     */
    public void onEventMainThread(RedDotInFloatViewEvent redDotInFloatViewEvent) {
        synchronized (FloatView.class) {
            Log.i("onEventMainThread RedDotInFloatViewEvent , this.isRedPoint = " + redDotInFloatViewEvent.isRedDot());
            if( !redDotInFloatViewEvent.isRedDot() ){
                    if(mFloatView != null){
                        this.isLocalCustomRedDot = false;
                        this.isLocalMsgRedDot = false;
                        this.isRedPoint = false;

                        if(mIsFloatViewSmall){
                            mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn_left"));
                        }else{
                            mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn"));
                        }
                    }
            }else{
                    if(mFloatView != null){

                            Log.i("onEventMainThread RedDotInFloatViewEvent , this.isRedPoint = true");

                            isRedPoint = true;

                        if(redDotInFloatViewEvent.getCustomRedDotEvent() != null){
                            this.isLocalCustomRedDot = redDotInFloatViewEvent.getCustomRedDotEvent().isRedDot();
                        }

                        if(redDotInFloatViewEvent.getMsgRedDotEvent() != null){
                            this.isLocalMsgRedDot = redDotInFloatViewEvent.getMsgRedDotEvent().isRedDot();
                        }

                        if(mIsFloatViewSmall){
                            mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn_left_reddot"));
                        }else{
                            mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn_reddot"));
                        }
                    }
                }
            }
    }

    public void ondismiss()
    {
        // INVISIBLE keeps the button's space in the layout, unlike GONE in hideFloatView.
        if (mFloatView != null)
            mFloatView.setVisibility(View.INVISIBLE);
    }

    public void resumePop()
    {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
            // One-shot Timer: after 100 ms it posts floatViewToGo to the button's UI thread, since
            // the task itself runs on the Timer thread.
            final Timer timer = mResumeTimer = new Timer();
            mResumeTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    mFloatView.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            FloatViewOntouch.getInstance().floatViewToGo();
                        }
                    });
                    // The Timer, not only this task, so its thread ends.
                    timer.cancel();
                }
            }, 100);
        }
    }


    public void setRedPoint(boolean isRedPoint){

    }


    public void showFloatView()
    {
        if (mFloatView != null)
            mFloatView.setVisibility(View.VISIBLE);
    }


    public void showPop()
    {
        Log.i("showPop");
        // Does nothing before initView has set the anchor or while the popup is already shown.
        if (mParentView != null && !isShowing()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                this.showAtLocation(mParentView, Gravity.LEFT, 0, 0);
            } else {
                this.showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, 0, 0);
            }
            // The popup is still shown with a hidden button, so showFloatView can bring it back.
            if (!BaseInfo.isShowFloatView)
                mFloatView.setVisibility(View.GONE);
        }

    }

    private void startTimer()
    {
        // Each call restarts the count from zero on a fresh Timer, so any message that calls it
        // delays the shrink by a full 3 seconds.
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!mIsFirstLogin) {
            FloatViewOntouch.getInstance().isStartTimer(true);
        } else {
            mIsFirstLogin = false;
        }
        final Timer timer = mTimer = new Timer();
        mTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                mCnt++;
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {
                    mFloatView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(isRedPoint){
                                if (  BaseInfo.isMsgShow || BaseInfo.isCustomShow ){
                                    // The shrunk button uses the left drawables on either side.
                                    mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn_left_reddot"));
                                }else{
                                    mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn_left"));
                                }
                            }else {
                                mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn_left"));
                            }

                            mIsFloatViewSmall = true;

                            if (isPopInRight) {
                                getContentView().measure(0, 0);
                                // Leaves 80/162 of the content on screen: with a 1080-pixel screen
                                // and 162-pixel width, dx = 1080 - 162*80/162 = 1000, so 80 pixels
                                // show.
                                int dx = (int) RUtils.getScreenWidth(mContext) - (getContentView().getWidth() * 80 / 162);

                                update(dx, FloatViewOntouch.getInstance().inScreenY, -1, -1);
                            }
                        }
                    });
                    // Only this countdown's own Timer: a restart may already have set a new one.
                    timer.cancel();
                }
            }
        }, 0, 100);
    }


    public void startFloatView(Activity activity)
    {
        // Login starts it twice (the auth result and LoginControl): the popup would keep showing the first layout.
        onDestroyFloatView();
        // mContext must be set before initView, which inflates, anchors and shows the popup with
        // it; the countdown starts only after the popup is shown.
        mContext = activity;
        initView();
        startTimer();
    }

}
