package com.fendatro.sdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKCallBack;
import com.fendatro.TestEnv;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.dialog.NoticeDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.widget.CustomEditText;
import com.fendatro.sdk.widget.LoadingDialog;
import com.fendatro.server.GameServer;
import com.fendatro.view.TitleView;
import com.fendatro.wanzih5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: account center (J11), float ball (J12), notices (J19), widgets (J24). */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {
    private final GameServer srv = TestEnv.server();
    private final List<String> results = new ArrayList<>();
    private Activity a;

    /** initSDK with an Activity as MainActivity does, then the login dialog; poll options: service, its dot, messages. */
    private void login(String u, int custom, int dot, int msg) throws Exception {
        srv.addAccount(u, "secret66");
        srv.setOption("customStatus", custom);
        srv.setOption("customRedPoint", dot);
        srv.setOption("msgStatus", msg);
        srv.clearRequests();
        for (String f : new String[]{"isPerformGetOaid", "isPerformCheckEmulator"}) { // init runs once per process
            Field x = ConnectSDK.class.getDeclaredField(f);
            x.setAccessible(true);
            x.setBoolean(ConnectSDK.getInstance(), false);
        }
        a = Robolectric.buildActivity(Activity.class).setup().get();
        API.getInstance().initSDK(a, null, new SDKCallBack() {
            public void onInitResult(int c) { API.getInstance().login(a); }
            public void onLoginResult(SDKUser user) { results.add("login " + user.getUsername()); }
            public void onLogoutResult(int c) { results.add("logout " + c); }
            public void onPayResult(int c) { }
            public void onExitResult(boolean b) { }
            public void onExtension(ExtensionBean b) { }
        });
        DialogFragment d = shown("logindialog");
        ((TextView) v(d, "fendatro_et_account")).setText(u);
        ((TextView) v(d, "fendatro_et_password")).setText("secret66");
        v(d, "fendatro_btn_login").performClick();
        assertTrue(TestEnv.waitFor(() -> results.contains("login " + u) && srv.lastRequest("getCustomData") != null, 15000));
        TestEnv.pump(1500); // the poll's reply reaches CustomMsgBus
    }

    private <T extends DialogFragment> T shown(String tag) {
        assertTrue(tag, TestEnv.waitFor(() -> {
            DialogFragment f = TestEnv.fragment(a, tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        }, 15000));
        return TestEnv.fragment(a, tag);
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.fendatro.wanzih5");
    }

    private static View v(DialogFragment f, String id) {
        return f.getDialog().findViewById(id(id));
    }

    private static String text(View v) {
        return TestEnv.text(v).trim();
    }

    /** Taps the list row showing label, returns the row. */
    private static View tapRow(ListView lv, String label) {
        for (int i = 0; i < lv.getChildCount(); i++)
            if (TestEnv.text(lv.getChildAt(i)).contains(label)) {
                lv.performItemClick(lv.getChildAt(i), i, i);
                return lv.getChildAt(i);
            }
        throw new AssertionError(label + " not in " + TestEnv.text(lv));
    }

    private ListView center() {
        API.getInstance().accountCenter(a);
        return (ListView) v(shown("userCenterDialog"), "fendatro_user_center_lv");
    }

    private Intent started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private static ListView listOf(View v, int rows) {
        ListView lv = (ListView) v;
        assertTrue(TestEnv.text(lv), TestEnv.waitFor(() -> lv.getChildCount() == rows, 8000));
        return lv;
    }

    @Test
    public void accountRowPayRecordsByMonthAndLogout() throws Exception {
        login("acct_pay", 1, 0, 1);
        PayParams p = new PayParams();
        p.setPrice(6);
        p.setProductName("60元宝");
        p.setProductDesc("60元宝");
        API.getInstance().pay(a, p);
        assertTrue(TestEnv.waitFor(() -> srv.lastOrderId() != null && srv.lastRequest("get_oi") != null, 8000));
        srv.markPaid(srv.lastOrderId());
        shown("payDialog").dismiss();
        ListView uc = center();
        assertEquals("acct_pay", text(v(TestEnv.fragment(a, "userCenterDialog"), "fendatro_user_center_account")));
        assertEquals("账号 客服 礼包 消息 注销", TestEnv.text(uc).trim());
        tapRow(uc, "账号");
        DialogFragment acc = shown("accountDialog");
        assertEquals("账号：acct_pay", text(v(acc, "fendatro_tv_account_name")));
        v(acc, "fendatro_tv_pay_record").performClick();
        DialogFragment rec = shown("payRecordFrgment");
        ListView lv = listOf(v(rec, "fendatro_lv_pay_record"), 1);
        GameServer.Req r = srv.lastRequest("get_yb_list");
        assertEquals("acct_pay", r.get("uname"));
        assertEquals("", r.get("date"));
        assertTrue(TestEnv.text(lv), TestEnv.text(lv).contains("￥6.00"));
        v(rec, "fendatro_img_select").performClick();
        DialogFragment sel = shown("selectPayRecordDialog");
        Calendar c = Calendar.getInstance();
        ((NumberPicker) v(sel, "fendatro_np_year")).setValue(c.get(Calendar.YEAR) - 1);
        v(sel, "fendatro_btn_submit").performClick();
        String ym = (c.get(Calendar.YEAR) - 1) + "-" + (c.get(Calendar.MONTH) + 1);
        assertTrue(TestEnv.waitFor(() -> ym.equals(srv.lastRequest("get_yb_list").get("date")), 5000));
        listOf(lv, 0);
        assertEquals("累计充值￥0", text(v(rec, "fendatro_pay_record_money")));
        rec.dismiss();
        // the account page's logout closes the user center too, and leaves the float ball hidden
        v(acc, "fendatro_btn_logout").performClick();
        assertTrue(TestEnv.waitFor(() -> results.contains("logout 8"), 5000));
        TestEnv.pump(500);
        assertNull(TestEnv.fragment(a, "accountDialog"));
        assertNull(TestEnv.fragment(a, "userCenterDialog"));
        assertNotEquals(View.VISIBLE, FloatView.getInstance().getContentView().findViewById(id("img_floatwindows")).getVisibility());
    }

    @Test
    public void serviceRowShowsContactsAndClearsItsDot() throws Exception {
        login("acct_kf", 1, 1, 0);
        View ball = FloatView.getInstance().getContentView().findViewById(id("img_floatwindows"));
        assertTrue(TestEnv.waitFor(() -> ball.getBackground() instanceof LayerDrawable, 5000)); // red dot from the poll
        tapBall(ball);
        ListView uc = (ListView) v(shown("userCenterDialog"), "fendatro_user_center_lv");
        assertEquals("账号 客服 礼包 注销", TestEnv.text(uc).trim());
        View row = tapRow(uc, "客服");
        DialogFragment kf = shown("contactCustomerServicesDialog");
        assertTrue(TestEnv.waitFor(() -> v(kf, "fendatro_tv_kfq").getVisibility() == View.VISIBLE, 5000));
        assertEquals("客服QQ群：800800800", text(v(kf, "fendatro_tv_kfq")));
        assertEquals("客服电话：客服时间 9:00-22:00", text(v(kf, "fendatro_tv_kft")));
        TestEnv.pump(300);
        assertFalse(BaseInfo.isCustomRedPoint);
        assertNotEquals(View.VISIBLE, uc.getChildAt(1).findViewById(id("fendatro_account_reddot_iv")).getVisibility());
        v(kf, "fendatro_tv_kfq").performClick();
        assertEquals(srv.baseUrl() + "/kf?t=qq", started().getStringExtra("url"));
        v(kf, "fendatro_tv_kft").performClick();
        assertEquals("客服时间 9:00-22:00", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        kf.dismiss();
        ((DialogFragment) TestEnv.fragment(a, "userCenterDialog")).dismiss();
        assertTrue(TestEnv.waitFor(() -> !(ball.getBackground() instanceof LayerDrawable), 5000)); // the ball's dot goes too
    }

    @Test
    public void giftRowClaimsCodeAndListsMine() throws Exception {
        login("acct_gift", 1, 0, 1);
        tapRow(center(), "礼包");
        DialogFragment g = shown("giftBagDialog");
        ListView lv = listOf(v(g, "fendatro_lv_gift"), 3);
        assertTrue(TestEnv.text(lv.getChildAt(0)).matches(".*新手礼包.*[0-9A-F]{12}.*")); // the login gift is held
        assertTrue(TestEnv.text(lv.getChildAt(1)).contains("领取"));
        tapRow(lv, "每日礼包");
        DialogFragment code = shown("getGiftCodeDialog");
        assertEquals("2", srv.lastRequest("get_gamecode").get("id"));
        String c = text(v(code, "fendatro_tv_gift_code"));
        assertTrue(c, c.matches("[0-9A-F]{12}"));
        v(code, "fendatro_btn_copy").performClick();
        assertEquals(c, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        TestEnv.pump(300);
        assertNull(TestEnv.fragment(a, "getGiftCodeDialog"));
        v(g, "fendatro_tv_gift_mine").performClick();
        ListView mine = listOf(v(g, "fendatro_lv_number_case"), 2);
        tapRow(mine, "每日礼包");
        assertEquals(c, text(v(shown("getGiftCodeDialog"), "fendatro_tv_gift_code")));
    }

    @Test
    public void messageRowListsPolledMessagesAndOpensTheirUrl() throws Exception {
        String id = srv.addMessage("维护通知", "今晚维护");
        login("acct_msg", 0, 0, 1);
        ListView uc = center();
        assertEquals("账号 礼包 消息 注销", TestEnv.text(uc).trim());
        tapRow(uc, "消息");
        ListView lv = (ListView) v(shown("msgDialog"), "fendatro_user_center_lv");
        assertTrue(TestEnv.text(lv), TestEnv.text(lv).contains("维护通知 今晚维护"));
        tapRow(lv, "维护通知");
        assertEquals(srv.baseUrl() + "/msg/" + id, started().getStringExtra("url"));
        assertFalse(BaseInfo.isMsgRedPoint);
    }

    @Test
    public void logoutRowUnlogsAndReportsEight() throws Exception {
        login("acct_out", 1, 0, 1);
        String session = SDK.getInstance().getUser().getSessionid();
        tapRow(center(), "注销");
        assertTrue(TestEnv.waitFor(() -> results.contains("logout 8"), 5000));
        assertEquals(session, srv.lastRequest("unlogin").get("phpsessid"));
        TestEnv.pump(300);
        assertNull(TestEnv.fragment(a, "userCenterDialog"));
        assertEquals(false, SPUtils.get(a, "isautologin", true));
    }

    private static void touch(View b, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        TestEnv.pump(100);
    }

    private static void tapBall(View b) {
        touch(b, MotionEvent.ACTION_DOWN, 5, 5);
        touch(b, MotionEvent.ACTION_UP, 5, 5);
    }

    @Test
    public void floatBallShowsHidesDragsSnapsShrinksAndOpensCenter() throws Exception {
        login("acct_ball", 1, 0, 0);
        FloatView f = FloatView.getInstance();
        View ball = f.getContentView().findViewById(id("img_floatwindows"));
        assertTrue(f.isShowing());
        assertEquals(View.VISIBLE, ball.getVisibility());
        API.getInstance().hideFloatView();
        assertEquals(View.GONE, ball.getVisibility());
        API.getInstance().showFloatView();
        assertEquals(View.VISIBLE, ball.getVisibility());
        API.getInstance().onPause(a);
        assertEquals(View.INVISIBLE, ball.getVisibility());
        API.getInstance().onResume(a);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // drag towards the right half: it follows the finger, then snaps to the right edge
        int screen = a.getResources().getDisplayMetrics().widthPixels, w = f.getContentView().getWidth();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) f.getContentView().getRootView().getLayoutParams();
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_MOVE, 200, 205);
        assertEquals(195, lp.x);
        assertEquals(200, lp.y);
        touch(ball, MotionEvent.ACTION_UP, 200, 205);
        assertEquals(screen - w, lp.x);
        assertNull(TestEnv.fragment(a, "userCenterDialog")); // a drag is no click
        // after about 3 s it shrinks, half off the edge
        assertTrue(TestEnv.waitFor(() -> ball.getBackground().getIntrinsicWidth() < w, 5000));
        assertEquals(screen - w * 80 / 162, lp.x);
        tapBall(ball);
        assertEquals(screen - w, lp.x);
        shown("userCenterDialog");
        assertEquals(View.INVISIBLE, ball.getVisibility()); // hidden while the center is open
        ((DialogFragment) TestEnv.fragment(a, "userCenterDialog")).dismiss();
        assertTrue(TestEnv.waitFor(() -> ball.getVisibility() == View.VISIBLE, 3000));
    }

    @Test
    public void noticesNewTabLoadsFirstAndHistoryMarksRead() throws Exception {
        String id = srv.addNotice("停服公告", "今晚停服");
        login("acct_gg", 1, 0, 1);
        new NoticeDialog().show(a.getFragmentManager(), "noticeDialog");
        DialogFragment n = shown("noticeDialog");
        assertTrue(TestEnv.waitFor(() -> srv.lastRequest("get_gg") != null, 5000));
        assertEquals("1", srv.lastRequest("get_gg").get("type"));
        WebView web = (WebView) v(n, "fendatro_wv_notice");
        assertTrue(TestEnv.waitFor(() -> (srv.baseUrl() + "/notice/" + id).equals(shadowOf(web).getLastLoadedUrl()), 5000));
        assertTrue(web.isShown());
        v(n, "fendatro_rb_select_history").performClick();
        ListView lv = (ListView) v(n, "listView");
        assertTrue(lv.isShown());
        assertFalse(web.isShown());
        TextView title = lv.getChildAt(0).findViewById(id("fendatro_tv_title"));
        assertEquals("停服公告", title.getText().toString());
        assertEquals(0xFFFF9A17, title.getCurrentTextColor()); // unread
        srv.clearRequests();
        tapRow(lv, "停服公告");
        assertEquals(srv.baseUrl() + "/notice/" + id, started().getStringExtra("url"));
        assertTrue(TestEnv.waitFor(() -> srv.lastRequest("get_gg") != null, 5000)); // read, then fetched again
        assertEquals(id, srv.lastRequest("notice_read").get("notice_id"));
        assertTrue(TestEnv.waitFor(() -> ((TextView) lv.getChildAt(0).findViewById(id("fendatro_tv_title"))).getCurrentTextColor() == 0xFF616161, 5000));
    }

    @Test
    public void widgets() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // TitleView takes its title, size and colour from the layout's attributes; icons absent there are hidden
        View login = LayoutInflater.from(act).inflate(R.layout.fendatro_dialog_login, null);
        TextView title = login.findViewById(id("fendatro_banner_title_center_tv"));
        assertEquals("账号登录", title.getText().toString());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, act.getResources().getDisplayMetrics()), title.getTextSize(), 0.01f);
        assertEquals(0xFF333333, title.getCurrentTextColor());
        assertEquals(View.INVISIBLE, login.findViewById(id("fendatro_banner_title_left_iv")).getVisibility());
        TitleView both = new TitleView(act, Robolectric.buildAttributeSet().addAttribute(R.attr.banner_isshowleft, "true")
                .addAttribute(R.attr.banner_isshowright, "true").addAttribute(R.attr.banner_textcolor, "#FF0000").build());
        assertEquals(View.VISIBLE, both.findViewById(id("fendatro_banner_title_left_iv")).getVisibility());
        assertEquals(View.VISIBLE, both.findViewById(id("fendatro_banner_title_right_iv")).getVisibility());
        assertEquals(0xFFFF0000, ((TextView) both.findViewById(id("fendatro_banner_title_center_tv"))).getCurrentTextColor());
        // CustomEditText: the clear icon shows while focused with text; tapping it empties the field
        CustomEditText et = login.findViewById(id("fendatro_et_account"));
        act.setContentView(login);
        et.requestFocus();
        et.setText("abc");
        assertNotNull(et.getCompoundDrawables()[2]);
        int[] del = {0};
        et.setmDelListener(() -> del[0]++);
        TestEnv.pump(100);
        float x = et.getWidth() - et.getPaddingRight() - 2, y = et.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        et.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", et.getText().toString());
        assertNull(et.getCompoundDrawables()[2]);
        assertEquals(1, del[0]);
        // LoadingDialog: one shared dialog with its message; a new one replaces it
        android.app.Dialog d1 = LoadingDialog.showDialogForLoading(act, "正在查询...", false);
        assertEquals("正在查询...", text(d1.findViewById(id("tv_loadview_msg"))));
        android.app.Dialog d2 = LoadingDialog.showDialogForLoading(act, "正在登录...", true);
        assertFalse(d1.isShowing());
        assertTrue(d2.isShowing());
        LoadingDialog.cancelDialogForLoading();
        assertFalse(d2.isShowing());
    }
}
