/*
 * Robolectric tests of phone binding, real-name verification, anti-addiction notices and calls on
 * the game page's h5And bridge, each run after a start of MainActivity and a dialog login against
 * the test GameServer. login waits both for the game page and for the first heartbeat, since the
 * heartbeat reply is where a server-set notice appears. The bridge answers the page by loading
 * javascript:callback(json) into the game WebView, which page and pageGets read back. Dialogs are
 * found by tag with shown. buttons lists which of four notice buttons are visible, in a fixed
 * order. fresh resets the server and ends the reporting session before each test.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.TestEnv;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.server.GameServer;
import com.fendatro.wanzih5.R;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static com.fendatro.TestEnv.find;
import static com.fendatro.TestEnv.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Bind phone, real-name check, anti-addiction notice, JS bridge h5And. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    /**
     * Name and ID number the form accepts; the age the page is told is counted from 1949-12-31.
     */
    private static final String ID = "11010519491231002X", NAME = "张三";
    private static final long T = 30000; // longest wait for a reply: the machine is shared
    private final GameServer srv = TestEnv.server();

    @Before
    public void fresh() {
        srv.setCaptcha(0, 0);
        srv.setFcmMode(0);
        srv.setHeartNotice(0, null);
        srv.clearRequests();
        LogReportUtils.getDefault().onLogoutReport(); // the last test's user left without logout: no heartbeat otherwise
    }

    /** MainActivity as Android starts it (API.initSDK, then login), the user logged in through the login dialog. */
    private MainActivity login(String uname) throws Exception {
        // Each user's password is pw plus the name, so vbind1 logs in with pwvbind1.
        srv.addAccount(uname, "pw" + uname);
        TestEnv.newProcess();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment d = shown(a, "logindialog");
        type(d, "fendatro_et_account", uname);
        type(d, "fendatro_et_password", "pw" + uname);
        tap(d, "fendatro_btn_login");
        assertTrue("logged in", TestEnv.waitFor(() -> String.valueOf(page(a)).contains("&uname=" + uname + "&"), T));
        // Waits for the first heartbeat and then for its reply to be handled, since the notice
        // tests expect the heartbeat's notice to be open when login returns.
        assertTrue("heartbeat", TestEnv.waitFor(() -> srv.lastRequest("/sdk/heart") != null, T));
        TestEnv.pump(300); // its reply handled
        return a;
    }



    private static void type(DialogFragment f, String id, String s) {
        ((TextView) find(f, id)).setText(s);
    }

    /**
     * Asserts the view is shown first, since performClick would also fire on a hidden button.
     */
    private static void tap(DialogFragment f, String id) {
        assertTrue(id, find(f, id).isShown());
        find(f, id).performClick();
    }

    private static WebView game(MainActivity a) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) ((android.view.ViewGroup) a.findViewById(R.id.llGame)).getChildAt(0)).getView();
    }

    /** The page's last loaded URL: the game page, then each "javascript:callback(...)" the SDK calls. */
    private static String page(MainActivity a) {
        return shadowOf(game(a)).getLastLoadedUrl();
    }

    private static WebJs js(MainActivity a) {
        return (WebJs) shadowOf(game(a)).getJavascriptInterface("h5And");
    }

    private boolean pageGets(MainActivity a, String call) {
        // Exact match on the whole URL, so the JSON must agree in key order and spacing.
        return TestEnv.waitFor(() -> ("javascript:" + call).equals(page(a)), T);
    }

    private static boolean toast(String text) {
        // Waits until the latest toast reads exactly text.
        return TestEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), T);
    }

    /** The notice's visible buttons, by name. */
    private static List<String> buttons(DialogFragment n) {
        List<String> l = new ArrayList<>();
        // The fixed order here, not the layout, sets the order of the list the tests compare.
        for (String b : new String[]{"btn_wait_autonym", "btn_autonym", "btn_submit_logout", "btn_submit_close_dialog"})
            if (find(n, b).isShown()) l.add(b);
        return l;
    }

    private void bindCode(DialogFragment d, String phone) {
        type(d, "fendatro_et_phone", phone);
        tap(d, "fendatro_btn_get_code");
        // Waits until the server has issued a code for that number.
        assertTrue(TestEnv.waitFor(() -> srv.smsCode(phone) != null, T));
    }

    @Test
    public void jsBindPhone() throws Exception {
        MainActivity a = login("vbind1");
        // -1 before binding; afterwards, 1 in both the SDK user and the session info.
        assertEquals(-1, SDK.getInstance().getUser().getBindPhone());
        js(a).forceVerify("phone", "onPhone"); // the game page asks for a bound phone
        DialogFragment d = shown(a, "bindingPhoneDialog");
        bindCode(d, "13800138001");
        type(d, "fendatro_et_code", srv.smsCode("13800138001"));
        tap(d, "fendatro_btn_bind");
        assertTrue(page(a), pageGets(a, "onPhone({\"phone\":1})"));
        assertEquals(1, SDK.getInstance().getUser().getBindPhone());
        assertEquals(1, BaseInfo.gSessionObj.getInfo().getBindPhone());
        assertFalse(d.isAdded());
    }

    @Test
    public void bindPhoneRefusesEmptyFieldsAndWrongCodeAndCloseFails() throws Exception {
        MainActivity a = login("vbind2");
        js(a).forceVerify("phone", "onPhone");
        DialogFragment d = shown(a, "bindingPhoneDialog");
        tap(d, "fendatro_btn_get_code");
        // Read at once: the empty-phone check needs no server.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        bindCode(d, "13800138002");
        tap(d, "fendatro_btn_bind");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = srv.smsCode("13800138002");
        // Picks a code sure to differ from the issued one: 111111 if that is 000000, else 000000.
        type(d, "fendatro_et_code", code.equals("000000") ? "111111" : "000000");
        tap(d, "fendatro_btn_bind");
        assertTrue(toast("验证码错误"));
        assertTrue(d.getDialog().isShowing());
        assertEquals(-1, SDK.getInstance().getUser().getBindPhone());
        // The page was not told of a binding.
        assertNotEquals("javascript:onPhone({\"phone\":1})", page(a));
        tap(d, "fendatro_iv_close_dia");
        // Closing the dialog tells the page phone 0.
        assertTrue(page(a), pageGets(a, "onPhone({\"phone\":0})"));
        assertEquals(code, srv.smsCode("13800138002")); // not used up
    }

    @Test
    public void jsRealNameCheck() throws Exception {
        MainActivity a = login("vreal1");
        js(a).forceVerify("realname", "onReal");
        DialogFragment n = shown(a, "authenticationNoticeDialogn");
        assertTrue(buttons(n).contains("btn_autonym"));
        tap(n, "btn_autonym"); // 立即认证
        DialogFragment f = shown(a, "authenticationDialog");
        // Tapping verify replaces the notice with the form.
        assertFalse(n.isAdded());
        type(f, "fendatro_et_authentication", NAME);
        type(f, "fendatro_et_input_id", ID);
        tap(f, "fendatro_btn_submit");
        // Whole years from 1949-12-31 to today, computed at run time so the expected age stays
        // right.
        int age = java.time.Period.between(java.time.LocalDate.of(1949, 12, 31), java.time.LocalDate.now()).getYears();
        assertTrue(page(a), pageGets(a, "onReal({\"realname\":1,\"age\":" + age + "})"));
        GameServer.Req r = srv.lastRequest("setFcm");
        // The verify request carries the name, the ID number and the user, compared as one string.
        assertEquals(NAME + ID + "vreal1", r.get("truename") + r.get("idcard") + r.get("uname"));
        assertEquals(1, BaseInfo.gSessionObj.getInfo().getFcm());
        assertFalse(f.isAdded());
    }

    @Test
    public void realNameFormRefusesEmptyAndInvalidIdAndCloseFails() throws Exception {
        MainActivity a = login("vreal2");
        // Collects what the listener is told: the info on success, "fail" on failure.
        List<Object> got = new ArrayList<>();
        AuthenticationDialog.AuthenticationListener l = new AuthenticationDialog.AuthenticationListener() {
            @Override
            public void onSuccess(FcmData.FcmDataInfo i) { got.add(i); }

            @Override
            public void onFail() { got.add("fail"); }
        };
        API.getInstance().authentication(a, l);
        DialogFragment n = shown(a, "authenticationNoticeDialogn");
        assertEquals(List.of("btn_autonym", "btn_submit_close_dialog"), buttons(n));
        tap(n, "btn_submit_close_dialog"); // 关闭
        TestEnv.pump(300);
        assertFalse(n.isAdded());
        API.getInstance().authentication(a, l);
        tap(shown(a, "authenticationNoticeDialogn"), "btn_autonym");
        DialogFragment f = shown(a, "authenticationDialog");
        type(f, "fendatro_et_authentication", ""); // the shared form keeps what was typed last time
        type(f, "fendatro_et_input_id", "");
        tap(f, "fendatro_btn_submit");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(f, "fendatro_et_authentication", NAME);
        tap(f, "fendatro_btn_submit");
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        TestEnv.pump(300);
        // Neither refused submit reached the server.
        assertNull(srv.lastRequest("setFcm"));
        type(f, "fendatro_et_input_id", "110105194912310021"); // wrong check digit
        tap(f, "fendatro_btn_submit");
        assertTrue(toast("身份证号码格式错误"));
        assertTrue(f.getDialog().isShowing());
        // Neither closing the notice nor a refused submit has told the listener anything.
        assertTrue(got.isEmpty());
        tap(f, "fendatro_iv_close_dia");
        TestEnv.pump(300);
        // Closing the form reports one failure.
        assertEquals(List.of("fail"), got);
        assertFalse(f.isAdded());
        assertNotEquals(1, BaseInfo.gSessionObj.getInfo().getFcm());
        // a forced notice while the form shows makes it forced: back no longer closes it
        API.getInstance().authentication(a, l);
        tap(shown(a, "authenticationNoticeDialogn"), "btn_autonym");
        DialogFragment g = shown(a, "authenticationDialog");
        // A forced notice with verify and logout buttons arrives while the form is open.
        com.fendatro.sdk.dialog.AuthenticationNoticeDialogn.getInstance().openFCM("{\"ret\":1,\"info\":{\"is_sm_pop\":1,\"sm_message\":\"请实名\",\"sm_buttons\":[\"btn_autonym\",\"btn_submit_logout\"]}}");
        tap(shown(a, "authenticationNoticeDialogn"), "btn_autonym");
        g.getDialog().onBackPressed();
        TestEnv.pump(300);
        assertTrue(g.getDialog().isShowing());
        // Dismissed directly, since back no longer closes it, so nothing stays open.
        g.dismissAllowingStateLoss();
        TestEnv.pump(300);
    }

    @Test
    public void loginNoticeThenRefusedOrderVerifyNowThenPays() throws Exception {
        srv.setFcmMode(1); // prompt unverified users
        MainActivity a = login("vfcm1");
        DialogFragment n = shown(a, "authenticationNoticeDialogn");
        assertEquals("为保护您的利益，请及时完成实名认证", ((TextView) find(n, "fendatro_txt_authentication_content")).getText().toString());
        // Prompt mode offers wait and verify.
        assertEquals(List.of("btn_wait_autonym", "btn_autonym"), buttons(n));
        tap(n, "btn_wait_autonym"); // 稍后认证
        TestEnv.pump(300);
        assertFalse(n.isAdded());
        srv.setFcmMode(2); // forced: unverified users can't pay
        // The last order id before paying, to tell whether the refused pay created an order.
        String before = srv.lastOrderId();
        String pay = "{\"price\":6,\"productName\":\"60钻石\",\"roleId\":\"r1\",\"roleName\":\"勇者\",\"serverId\":\"s1\",\"serverName\":\"一区\"}";
        js(a).pay(pay);
        n = shown(a, "authenticationNoticeDialogn"); // shown again after the first was dismissed
        // Forced mode offers verify and close, and no wait button.
        assertEquals(List.of("btn_autonym", "btn_submit_close_dialog"), buttons(n));
        assertEquals(before, srv.lastOrderId()); // refused
        tap(n, "btn_autonym");
        DialogFragment f = shown(a, "authenticationDialog");
        type(f, "fendatro_et_authentication", NAME);
        type(f, "fendatro_et_input_id", ID);
        tap(f, "fendatro_btn_submit");
        assertTrue(toast("认证成功"));
        assertFalse(f.isAdded());
        TestEnv.pump(500);
        js(a).pay(pay);
        // Objects.equals allows for before being null when no order existed yet.
        assertTrue(TestEnv.waitFor(() -> !java.util.Objects.equals(before, srv.lastOrderId()), T));
        // The order request carries the price and product name from the pay JSON.
        assertEquals("6|60钻石", srv.lastRequest("get_oi").get("oiM") + "|" + srv.lastRequest("get_oi").get("prdtN"));
    }

    @Test
    public void heartbeatForcedNoticeLogsOut() throws Exception {
        // Set before login so that the first heartbeat reply carries a forced notice with verify
        // and logout buttons.
        srv.setHeartNotice(1, "请完成实名认证后继续游戏", "btn_autonym", "btn_submit_logout");
        MainActivity a = login("vfcm2");
        DialogFragment n = shown(a, "authenticationNoticeDialogn");
        assertEquals(List.of("btn_autonym", "btn_submit_logout"), buttons(n));
        assertFalse(n.isCancelable());
        tap(n, "btn_submit_logout"); // 退出游戏
        assertTrue(TestEnv.waitFor(() -> "about:blank".equals(page(a)), T));
        assertFalse(n.isAdded());
        // Logout turns off auto-login in the saved preferences, so the login dialog is shown
        // instead.
        assertEquals(false, SPUtils.get(a, "isautologin", true));
        shown(a, "logindialog");
    }

    /** FcmManager's notice map: a notice the user closed doesn't hold back the next one. */
    @Test
    public void fcmManagerNoticeShowsAgainAfterTheUserClosedIt() throws Exception {
        MainActivity a = login("vfcm3");
        String notice = "{\"ret\":1,\"info\":{\"is_sm_pop\":1,\"sm_message\":\"请休息\",\"sm_buttons\":[\"btn_submit_close_dialog\"],\"use_heart\":1}}";
        // The same notice JSON is opened twice, with the user closing the first.
        FcmManager.getInstance().openFcmNotice(notice);
        DialogFragment n = shown(a, "authenticationNoticeDialogn");
        tap(n, "btn_submit_close_dialog");
        TestEnv.pump(300);
        FcmManager.getInstance().openFcmNotice(notice);
        // A new dialog instance shows that the closed notice did not hold back the second.
        assertNotSame(n, shown(a, "authenticationNoticeDialogn"));
    }

    @Test
    public void jsBridgeDeviceInfoReportAndExit() throws Exception {
        MainActivity a = login("vjs1");
        js(a).getDeviceInfo("onDev");
        // Device info JSON built from Build's release, brand and model, in that key order.
        assertTrue(page(a), pageGets(a, "onDev({\"systemversion\":\"" + Build.VERSION.RELEASE + "\",\"devicebrand\":\"" + Build.BRAND + "\",\"model\":\"" + Build.MODEL + "\"})"));
        js(a).reportUserInfo("{\"dataType\":3,\"serverID\":\"s1\",\"serverName\":\"一区\",\"roleID\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"10\"}");
        assertTrue(TestEnv.waitFor(() -> srv.lastRequest("/api/report.php") != null, T));
        GameServer.Req r = srv.lastRequest("/api/report.php");
        // The report request carries the data type, the role name and the logged-in user.
        assertEquals("3|勇者|vjs1", r.get("dataType") + "|" + r.get("roleName") + "|" + r.get("uname"));
        // Starts at -1, so a 0 afterwards proves exit was asked for.
        int[] exit = {-1};
        SecurityManager was = System.getSecurityManager();
        // Allows everything but exit, which records the status and throws so the JVM keeps
        // running; the previous manager is put back in finally.
        System.setSecurityManager(new SecurityManager() { // System.exit would end the test run
            @Override
            public void checkPermission(Permission p) {}

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException();
            }
        });
        try {
            js(a).exitGame();
            TestEnv.pump(300);
        } catch (SecurityException e) {
            // System.exit(0) refused
        } finally {
            System.setSecurityManager(was);
        }
        assertEquals(0, exit[0]);
        // Exit also finishes the activity.
        assertTrue(a.isFinishing());
    }
}
