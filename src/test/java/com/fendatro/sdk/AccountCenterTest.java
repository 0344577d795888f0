/*
 * Robolectric tests that drive the SDK's logged-in features through its public API against a local
 * GameServer stub, and check the dialogs, requests and callbacks that result. Each test first
 * calls login, which sets the server's poll options, initialises the SDK once per test instance
 * and signs in through the login dialog. Later steps reuse the same Activity and collect callback
 * events in the results list. Most checks poll with TestEnv.waitFor, because dialogs, network
 * replies and the float ball's timers all arrive asynchronously.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.fendatro.*;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.dialog.NoticeDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.model.*;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.widget.*;
import com.fendatro.server.GameServer;
import com.fendatro.view.TitleView;
import com.fendatro.wanzih5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static com.fendatro.TestEnv.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account center, float ball, notices, widgets. */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {
    /**
     * Stub server: it holds accounts, options, orders, notices and messages, and records each
     * request so tests can read its parameters.
     */
    private final GameServer srv = TestEnv.server();
    /**
     * Events from the SDK callback, such as "login name" or "logout code", which tests wait for.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Host Activity, created by the first login and kept for later logins and dialogs.
     */
    private Activity a;

    /** initSDK with an Activity as MainActivity does, then LoginDialog; the poll's service, its dot, messages on/off. */
    private void login(String u, int custom, int dot, int msg) throws Exception {
        // Options are set before logging in so that the first getCustomData poll after login
        // returns them.
        srv.addAccount(u, "secret66");
        srv.setOption("customStatus", custom);
        srv.setOption("customRedPoint", dot);
        srv.setOption("msgStatus", msg);
        srv.clearRequests();
        if (a != null) API.getInstance().login(a); // after a logout the host logs in again
        else API.getInstance().initSDK(a = Robolectric.buildActivity(Activity.class).setup().get(), null, new SDKCallBack() {
            public void onInitResult(int c) { API.getInstance().login(a); }
            public void onLoginResult(SDKUser user) { results.add("login " + user.getUsername()); }
            public void onLogoutResult(int c) { results.add("logout " + c); }
            public void onPayResult(int c) { }
            public void onExitResult(boolean b) { }
            public void onExtension(ExtensionBean b) { }
        });
        // Fills and submits the login dialog as a user would.
        DialogFragment d = shown("logindialog");
        ((TextView) find(d, "fendatro_et_account")).setText(u);
        ((TextView) find(d, "fendatro_et_password")).setText("secret66");
        find(d, "fendatro_btn_login").performClick();
        // Waits for the login callback and for the poll request, since the rows and red dots
        // depend on that reply.
        assertTrue(TestEnv.waitFor(() -> results.contains("login " + u) && srv.lastRequest("getCustomData") != null, 30000));
        TestEnv.pump(1500); // the poll's reply reaches CustomMsgBus
    }

    private <T extends DialogFragment> T shown(String tag) {
        return shown(a.getFragmentManager(), tag);
    }

    /**
     * Passes only once the fragment is added and its dialog is actually showing.
     * executePendingTransactions applies commits still queued, so a dialog shown with an async
     * commit is found. The cast is unchecked, so a wrong type fails at the caller.
     */
    private static <T extends DialogFragment> T shown(FragmentManager fm, String tag) {
        assertTrue(tag, TestEnv.waitFor(() -> {
            fm.executePendingTransactions();
            DialogFragment f = (DialogFragment) fm.findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        }, 30000)); // the machine may be shared
        return (T) fm.findFragmentByTag(tag);
    }

    /**
     * Resource ids are looked up by name in the app package, and getIdentifier gives 0 for an
     * unknown name.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.fendatro.wanzih5");
    }

    private static String text(View v) {
        return TestEnv.text(v).trim();
    }

    /**
     * Searches only children laid out on screen, so a row scrolled out of view fails the test. It
     * passes the index as both position and id, and stops at the first match.
     */
    private static void tapRow(ListView lv, String label) {
        for (int i = 0; i < lv.getChildCount(); i++)
            if (TestEnv.text(lv.getChildAt(i)).contains(label)) {
                lv.performItemClick(lv.getChildAt(i), i, i);
                return;
            }
        fail(label + " not in " + TestEnv.text(lv));
    }

    /**
     * Opens the user center through the API and returns its row list once the dialog shows.
     */
    private ListView center() {
        API.getInstance().accountCenter(a);
        return (ListView) find(shown("userCenterDialog"), "fendatro_user_center_lv");
    }

    /**
     * Takes the next queued started Activity, so two calls in a row check two different launches.
     */
    private Intent started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Reads the text of the first clipboard item, as set by a copy button.
     */
    private String clip() {
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The list once it holds rows entries, each laid out on screen. */
    private static ListView listOf(DialogFragment f, String id, int rows) {
        // Needs an exact count, so an extra or missing row fails after 8 s.
        assertTrue(id, TestEnv.waitFor(() -> find(f, id) != null && ((ListView) find(f, id)).getChildCount() == rows, 8000));
        return (ListView) find(f, id);
    }

    /** A child fragment's view made anew, as when it is detached and attached again. */
    private static void remake(DialogFragment d, String tag) {
        // Each commitNow runs at once: detach destroys the fragment's view and attach builds it
        // again, while the fragment instance is kept.
        FragmentManager fm = d.getChildFragmentManager();
        android.app.Fragment f = fm.findFragmentByTag(tag);
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
    }

    @Test
    public void accountRowPayRecordsByMonthAndLogout() throws Exception {
        // Service row on, no service dot, messages on.
        login("acct_pay", 1, 0, 1);
        PayParams p = new PayParams();
        p.setPrice(6);
        p.setProductName("60元宝");
        API.getInstance().pay(a, p); // a paid order to list
        // Waits until the order exists and the order-info request has been made, so markPaid hits
        // a real order.
        assertTrue(TestEnv.waitFor(() -> srv.lastOrderId() != null && srv.lastRequest("get_oi") != null, 8000));
        // Marks the order paid so the pay records list it.
        srv.markPaid(srv.lastOrderId());
        shown("payDialog").dismiss();
        ListView uc = center();
        assertEquals("acct_pay", text(find(TestEnv.fragment(a, "userCenterDialog"), "fendatro_user_center_account")));
        // Row order with every feature enabled: account, service, gift, messages, logout.
        assertEquals("账号 客服 礼包 消息 注销", text(uc));
        tapRow(uc, "账号");
        DialogFragment acc = shown("accountDialog");
        assertEquals("账号：acct_pay", text(find(acc, "fendatro_tv_account_name")));
        find(acc, "fendatro_tv_pay_record").performClick();
        DialogFragment rec = shown("payRecordFrgment");
        ListView lv = (ListView) find(rec, "fendatro_lv_pay_record"); // its dialog fits about one row: read the adapter
        assertTrue(TestEnv.waitFor(() -> lv.getCount() == 1, 5000));
        GameServer.Req r = srv.lastRequest("get_yb_list");
        assertEquals("acct_pay", r.get("uname"));
        assertTrue(TextUtils.isEmpty(r.get("date"))); // all months
        // A row is name, a date in a 20xx year, and the price with two decimals.
        assertTrue(TestEnv.text(lv.getAdapter().getView(0, null, lv)).matches("60元宝 20\\d\\d-.* ￥6.00 "));
        find(rec, "fendatro_img_select").performClick();
        DialogFragment sel = shown("selectPayRecordDialog");
        // Calendar.MONTH counts from 0, so March gives m = 3.
        int y = Calendar.getInstance().get(Calendar.YEAR) - 1, m = Calendar.getInstance().get(Calendar.MONTH) + 1;
        ((NumberPicker) find(sel, "fendatro_np_year")).setValue(y); // last year, this month
        find(sel, "fendatro_btn_submit").performClick();
        // The request's date is not zero padded: for March it is "Y-3", while the label below
        // reads "Y-03".
        assertTrue(TestEnv.waitFor(() -> (y + "-" + m).equals(srv.lastRequest("get_yb_list").get("date")), 5000));
        // Last year holds no orders, so the list empties and the total reads zero.
        assertTrue(TestEnv.waitFor(() -> lv.getCount() == 0, 5000));
        assertEquals(String.format("%d-%02d", y, m), text(find(rec, "fendatro_pay_record_date")));
        assertEquals("累计充值￥0", text(find(rec, "fendatro_pay_record_money")));
        rec.dismiss();
        // the account page's logout closes the user center too, and leaves the float ball hidden
        find(acc, "fendatro_btn_logout").performClick();
        // The logout callback reports code 8.
        assertTrue(TestEnv.waitFor(() -> results.contains("logout 8"), 5000));
        TestEnv.pump(500);
        assertNull(TestEnv.fragment(a, "accountDialog"));
        assertNull(TestEnv.fragment(a, "userCenterDialog"));
        assertNotEquals(View.VISIBLE, FloatView.getInstance().getContentView().findViewById(id("img_floatwindows")).getVisibility());
    }

    @Test
    public void serviceRowShowsContactsAndClearsItsDot() throws Exception {
        // Service dot turned on by the poll.
        login("acct_kf", 1, 1, 1);
        assertTrue(BaseInfo.isCustomRedPoint); // the poll's service dot
        View ball = FloatView.getInstance().getContentView().findViewById(id("img_floatwindows"));
        // Opens the center from the float ball, after waiting for it to shrink.
        tapBall(ball);
        ListView uc = (ListView) find(shown("userCenterDialog"), "fendatro_user_center_lv");
        // Child 1 is the service row, second after the account row.
        assertEquals(View.VISIBLE, uc.getChildAt(1).findViewById(id("fendatro_account_reddot_iv")).getVisibility());
        tapRow(uc, "客服");
        DialogFragment kf = shown("contactCustomerServicesDialog");
        // The contacts arrive from the server after the dialog opens.
        assertTrue(TestEnv.waitFor(() -> find(kf, "fendatro_tv_kfq").getVisibility() == View.VISIBLE, 5000));
        assertEquals("客服QQ群：800800800", text(find(kf, "fendatro_tv_kfq")));
        assertEquals("客服电话：客服时间 9:00-22:00", text(find(kf, "fendatro_tv_kft")));
        // Opening the contacts page clears the service row's dot at once.
        assertNotEquals(View.VISIBLE, uc.getChildAt(1).findViewById(id("fendatro_account_reddot_iv")).getVisibility());
        find(kf, "fendatro_tv_kfq").performClick();
        // The QQ group line is a link, so it opens CommonWebActivity with the server's URL.
        assertEquals(srv.baseUrl() + "/kf?t=qq", started().getStringExtra("url"));
        find(kf, "fendatro_tv_kft").performClick();
        assertEquals("客服时间 9:00-22:00", clip()); // no link: copied
        kf.dismiss();
        ((DialogFragment) TestEnv.fragment(a, "userCenterDialog")).dismiss();
        // the ball keeps it cleared: the next center shows no service dot
        tapBall(ball);
        uc = (ListView) find(shown("userCenterDialog"), "fendatro_user_center_lv");
        assertNotEquals(View.VISIBLE, uc.getChildAt(1).findViewById(id("fendatro_account_reddot_iv")).getVisibility());
    }

    @Test
    public void giftRowClaimsCodeAndListsMine() throws Exception {
        login("acct_gift", 1, 0, 1);
        tapRow(center(), "礼包");
        DialogFragment g = shown("giftBagDialog");
        // Three gifts, laid out on screen.
        ListView lv = listOf(g, "fendatro_lv_gift", 3);
        assertTrue(TestEnv.text(lv.getChildAt(0)).matches(".*新手礼包.*[0-9A-F]{12}.*")); // the login gift is held
        // An unclaimed gift shows the claim label.
        assertTrue(TestEnv.text(lv.getChildAt(1)).contains("领取"));
        tapRow(lv, "每日礼包");
        DialogFragment code = shown("getGiftCodeDialog");
        // The daily gift is claimed with id 2.
        assertEquals("2", srv.lastRequest("get_gamecode").get("id"));
        String c = text(find(code, "fendatro_tv_gift_code"));
        // A code is 12 uppercase hex characters.
        assertTrue(c, c.matches("[0-9A-F]{12}"));
        find(code, "fendatro_btn_copy").performClick();
        assertEquals(c, clip());
        // Copying also closes the code dialog.
        TestEnv.pump(300);
        assertNull(TestEnv.fragment(a, "getGiftCodeDialog"));
        find(g, "fendatro_tv_gift_mine").performClick();
        // "Mine" lists two codes: the login gift and the one just claimed.
        ListView mine = listOf(g, "fendatro_lv_number_case", 2);
        tapRow(mine, "每日礼包");
        assertEquals(c, text(find(shown(g.getChildFragmentManager(), "getGiftCodeDialog"), "fendatro_tv_gift_code"))); // shown by the tab
        remake(g, "numberCaseFrgment"); // the tab's view made again lists the codes again
        listOf(g, "fendatro_lv_number_case", 2);
    }

    @Test
    public void messageRowListsPolledMessagesAndOpensTheirUrl() throws Exception {
        // Added before login, so the first poll reports it.
        String id = srv.addMessage("维护通知", "今晚维护");
        login("acct_msg", 0, 0, 1);
        ListView uc = center();
        assertEquals("账号 礼包 消息 注销", text(uc)); // no service row while the poll turns it off
        tapRow(uc, "消息");
        ListView lv = (ListView) find(shown("msgDialog"), "fendatro_user_center_lv");
        assertTrue(TestEnv.text(lv), TestEnv.text(lv).contains("维护通知 今晚维护"));
        tapRow(lv, "维护通知");
        assertEquals(srv.baseUrl() + "/msg/" + id, started().getStringExtra("url"));
        // Opening a message clears the message dot flag.
        assertFalse(BaseInfo.isMsgRedPoint);
    }

    @Test
    public void logoutRowUnlogsAndReportsEight() throws Exception {
        login("acct_out", 1, 0, 1);
        // Kept so the unlogin request can be checked against it.
        String session = SDK.getInstance().getUser().getSessionid();
        tapRow(center(), "注销");
        assertTrue(TestEnv.waitFor(() -> results.contains("logout 8"), 5000));
        assertEquals(session, srv.lastRequest("unlogin").get("phpsessid"));
        TestEnv.pump(300);
        assertNull(TestEnv.fragment(a, "userCenterDialog"));
        // Default true, so false proves auto-login was stored as off.
        assertEquals(false, SPUtils.get(a, "isautologin", true));
        API.getInstance().accountCenter(a); // no user now: login instead
        shown("logindialog");
        assertNull(TestEnv.fragment(a, "userCenterDialog"));
    }

    private static void touch(View b, int action, float x, float y) {
        // Down time and event time are the same, and pump(100) lets the handlers the touch posts
        // run.
        long t = SystemClock.uptimeMillis();
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        TestEnv.pump(100);
    }

    /** Shrunk: the small background (the ball's size is its background's). */
    private static boolean small(View b) {
        // Threshold of 40 dp in pixels: at density 2 the background must be under 80 px wide.
        return b.getBackground().getIntrinsicWidth() < b.getResources().getDisplayMetrics().density * 40;
    }

    /** A tap once it has shrunk (a tap at the moment it shrinks is lost). */
    private static void tapBall(View b) {
        // Waits for the shrink first, since a tap at that moment is lost.
        assertTrue(TestEnv.waitFor(() -> small(b), 5000));
        touch(b, MotionEvent.ACTION_DOWN, 5, 5);
        touch(b, MotionEvent.ACTION_UP, 5, 5);
    }

    @Test
    public void floatBallShowsHidesDragsSnapsShrinksAndOpensCenter() throws Exception {
        // Messages off.
        login("acct_ball", 1, 0, 0);
        FloatView f = FloatView.getInstance();
        View old = f.getContentView().findViewById(id("img_floatwindows"));
        assertTrue(TestEnv.waitFor(() -> small(old), 5000));
        API.getInstance().logout(a);
        assertTrue(TestEnv.waitFor(() -> results.contains("logout 8"), 5000));
        // Logout removes the ball.
        assertFalse(f.isShowing());
        login("acct_ball2", 1, 0, 0); // the next login's ball: full size, and it takes a tap at once
        View ball = f.getContentView().findViewById(id("img_floatwindows"));
        // A new login shows the ball at full size.
        assertFalse(small(ball));
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        shown("userCenterDialog").dismiss();
        // The ball comes back after the center closes.
        assertTrue(TestEnv.waitFor(() -> ball.getVisibility() == View.VISIBLE, 3000));
        API.getInstance().hideFloatView();
        // hideFloatView gives GONE, while onPause below gives INVISIBLE.
        assertEquals(View.GONE, ball.getVisibility());
        API.getInstance().showFloatView();
        assertEquals(View.VISIBLE, ball.getVisibility());
        API.getInstance().onPause(a);
        assertEquals(View.INVISIBLE, ball.getVisibility());
        API.getInstance().onResume(a);
        assertEquals(View.VISIBLE, ball.getVisibility());
        TestEnv.pump(300); // it goes back to its edge and counts down again
        // a drag towards the right half: it follows the finger, then snaps to the right edge
        int screen = a.getResources().getDisplayMetrics().widthPixels;
        // Window layout params of the ball's root, read live as the ball moves.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) f.getContentView().getRootView().getLayoutParams();
        assertTrue(TestEnv.waitFor(() -> small(ball), 5000)); // shrunk after about 3 s
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        // A touch brings back the full-size background.
        assertFalse(small(ball)); // a touch restores it
        int w = f.getContentView().getWidth();
        touch(ball, MotionEvent.ACTION_MOVE, 200, 205);
        // Position is finger minus the down offset: 200 - 5 = 195 and 205 - 5 = 200.
        assertEquals(195, lp.x);
        assertEquals(200, lp.y);
        touch(ball, MotionEvent.ACTION_UP, 200, 205);
        // Dropped in the right half, it snaps flush to the right edge.
        assertEquals(screen - w, lp.x);
        assertNull(TestEnv.fragment(a, "userCenterDialog")); // a drag is no click
        assertTrue(TestEnv.waitFor(() -> small(ball), 5000));
        // Once shrunk it sits partly off the edge: with w = 162 px, x = screen - 80.
        assertEquals(screen - w * 80 / 162, lp.x); // shrunk half off the edge
        tapBall(ball);
        // A tap moves it back to the full-width position before opening the center.
        assertEquals(screen - w, lp.x);
        shown("userCenterDialog");
        assertEquals(View.INVISIBLE, ball.getVisibility()); // hidden while the center is open
        ((DialogFragment) TestEnv.fragment(a, "userCenterDialog")).dismiss();
        assertTrue(TestEnv.waitFor(() -> ball.getVisibility() == View.VISIBLE, 3000));
    }

    @Test
    public void noticesNewTabLoadsFirstAndHistoryMarksRead() throws Exception {
        // Added before login so the notice lists hold it.
        String id = srv.addNotice("停服公告", "今晚停服");
        login("acct_gg", 1, 0, 1);
        new NoticeDialog().show(a.getFragmentManager(), "noticeDialog");
        DialogFragment n = shown("noticeDialog");
        assertTrue(TestEnv.waitFor(() -> srv.lastRequest("get_gg") != null, 5000));
        // Type 1 is the request the new-notice tab makes first.
        assertEquals("1", srv.lastRequest("get_gg").get("type"));
        WebView web = (WebView) find(n, "fendatro_wv_notice");
        // The newest notice opens in the WebView.
        assertTrue(TestEnv.waitFor(() -> (srv.baseUrl() + "/notice/" + id).equals(shadowOf(web).getLastLoadedUrl()), 5000));
        assertTrue(web.isShown());
        find(n, "fendatro_rb_select_history").performClick();
        TestEnv.pump(200);
        // The history list's view id is plain "listView".
        ListView lv = (ListView) find(n, "listView");
        assertTrue(lv.isShown());
        assertFalse(web.isShown());
        TextView title = lv.getChildAt(0).findViewById(id("fendatro_tv_title"));
        assertEquals("停服公告", title.getText().toString());
        assertEquals(0xFFFF9A17, title.getCurrentTextColor()); // unread
        // Cleared so the refetch after reading is seen as a new get_gg.
        srv.clearRequests();
        tapRow(lv, "停服公告");
        assertEquals(srv.baseUrl() + "/notice/" + id, started().getStringExtra("url"));
        assertTrue(TestEnv.waitFor(() -> srv.lastRequest("get_gg") != null, 5000)); // read, then fetched again
        assertEquals(id, srv.lastRequest("notice_read").get("notice_id"));
        // After the refetch the notice shows in the read colour.
        assertTrue(TestEnv.waitFor(() -> ((TextView) lv.getChildAt(0).findViewById(id("fendatro_tv_title"))).getCurrentTextColor() == 0xFF616161, 5000));
        // Kept so its EventBus registration can be checked after the dialog closes.
        Object list = n.getChildFragmentManager().findFragmentByTag("noticeListFragment");
        int rows = lv.getCount();
        remake(n, "newMessageFragment");
        remake(n, "noticeListFragment"); // views made again: the list keeps its notices
        // Recreating both tabs' views keeps the row count.
        assertEquals(rows, lv.getCount());
        n.dismiss();
        TestEnv.pump(300);
        assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(list)); // no longer fed once closed
    }

    @Test
    public void widgets() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // TitleView takes its title, size and colour from the layout's attributes; icons absent there are hidden
        View login = LayoutInflater.from(act).inflate(R.layout.fendatro_dialog_login, null);
        TextView title = login.findViewById(id("fendatro_banner_title_center_tv"));
        assertEquals("账号登录", title.getText().toString());
        // 18 sp in pixels at this display's density.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, act.getResources().getDisplayMetrics()), title.getTextSize(), 0.01f);
        assertEquals(0xFF333333, title.getCurrentTextColor());
        assertEquals(View.INVISIBLE, login.findViewById(id("fendatro_banner_title_left_iv")).getVisibility());
        // An attribute set built in code turns on both icons and sets a red title.
        TitleView both = new TitleView(act, Robolectric.buildAttributeSet().addAttribute(R.attr.banner_isshowleft, "true")
                .addAttribute(R.attr.banner_isshowright, "true").addAttribute(R.attr.banner_textcolor, "#FF0000").build());
        assertEquals(View.VISIBLE, both.findViewById(id("fendatro_banner_title_left_iv")).getVisibility());
        assertEquals(View.VISIBLE, both.findViewById(id("fendatro_banner_title_right_iv")).getVisibility());
        assertEquals(0xFFFF0000, ((TextView) both.findViewById(id("fendatro_banner_title_center_tv"))).getCurrentTextColor());
        // CustomEditText: the clear icon shows while focused with text; tapping it empties the field
        CustomEditText et = login.findViewById(id("fendatro_et_account"));
        // Attached to a window so it can take focus and be laid out.
        act.setContentView(login);
        et.requestFocus();
        et.setText("abc");
        // Index 2 of the compound drawables is the right one, the clear icon.
        assertNotNull(et.getCompoundDrawables()[2]);
        int[] del = {0};
        // The counter sits in an array so the lambda can change it.
        et.setmDelListener(() -> del[0]++);
        TestEnv.pump(100);
        // Just inside the right padding, where the clear icon is drawn.
        float x = et.getWidth() - et.getPaddingRight() - 2, y = et.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        et.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", et.getText().toString());
        assertNull(et.getCompoundDrawables()[2]);
        assertTrue(del[0] > 0);
        // LoadingDialog: one shared dialog with its message; a new one replaces it
        Dialog d1 = LoadingDialog.showDialogForLoading(act, "正在查询...", false);
        assertEquals("正在查询...", text(d1.findViewById(id("tv_loadview_msg"))));
        Dialog d2 = LoadingDialog.showDialogForLoading(act, "正在登录...", true);
        // Showing a second loading dialog dismisses the first.
        assertFalse(d1.isShowing());
        assertTrue(d2.isShowing());
        LoadingDialog.cancelDialogForLoading();
        assertFalse(d2.isShowing());
        assertNull(LoadingDialog.showDialogForLoading(null, "正在查询...", false)); // no activity: none
        // LoadingProgress: its thumb (main button colour) stands at progress / max of the inner width
        LoadingProgress pb = new LoadingProgress(act);
        // With max 200, progress 80 gives 0.4. The 201 above max leaves the thumb at 0.4, as the
        // check below expects.
        pb.setProgressAndroidMax(40, 200);
        pb.setProgress(80);
        pb.setProgress(201);
        pb.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        pb.layout(0, 0, 300, pb.getMeasuredHeight());
        // Robolectric's shadow canvas records each draw call for inspection.
        Canvas cv = new Canvas();
        pb.draw(cv);
        // Circle 1 is the thumb: padding + (300 - 2 × padding) × 0.4.
        assertEquals(pb.getPaddingLeft() + (300 - 2 * pb.getPaddingLeft()) * 0.4f, shadowOf(cv).getDrawnCircle(1).centerX, 0.01f);
        assertEquals(pb.getMeasuredHeight() / 2f, shadowOf(cv).getDrawnCircle(1).centerY, 0.01f);
        assertEquals(0xFF3F8CFF, shadowOf(cv).getDrawnCircle(1).paint.getColor());
    }
}
