/*
 * Robolectric tests that start the H5 host MainActivity against the shared test GameServer and
 * drive each way of logging in: the account dialog, auto-login with a saved account (plain,
 * switched away, or behind a web or tap captcha), quick registration, sign-out from the game page,
 * third-party sign-in and a channel build. fresh resets the server's captcha, anti-addiction and
 * heartbeat settings and its request log around each test, so lastRequest and lastLogin see only
 * that test's traffic. Each start goes through app(). The auto-login tests start twice: the first
 * start logs in through the dialog so the second finds a saved account. loggedIn is the shared end
 * check on the game page URL, session token, username and float ball.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.TestEnv;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.sdk.dialog.LoginDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.login.TapVerificationView;
import com.fendatro.sdk.webview.js.AndExt;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.server.GameServer;
import com.fendatro.wanzih5.R;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.fendatro.TestEnv.find;
import static com.fendatro.TestEnv.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, auto-login with captcha, quick registration, third-party sign-in, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * One server for the whole class; its settings outlive a test unless fresh puts them back.
     */
    private final GameServer srv = TestEnv.server();

    /**
     * Runs both before and after each test, so a test that turns on a captcha or an anti-addiction
     * mode leaves the server as it found it.
     */
    @Before
    @After
    public void fresh() {
        // The setting under which login asks for no captcha; the captcha tests set (1, 1) for the
        // web page and (1, 2) for the tap puzzle.
        srv.setCaptcha(0, 0);
        srv.setFcmMode(0);
        srv.setHeartNotice(0, null);
        // Emptied so that lastRequest, requests and lastLogin see only requests made from here on.
        srv.clearRequests();
    }

    @After
    public void settle() {
        TestEnv.settle();
    }

    /** The H5 app's MainActivity started as Android starts it: it runs API.initSDK, then API.login. */
    private static MainActivity app() throws Exception {
        // Called on each start, so the second app() in an auto-login test is a new start of the
        // game that still finds the account the first one saved.
        TestEnv.newProcess();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }



    /**
     * Depth-first search for the first WebView under v, in child order; null when the tree holds
     * none, as for a leaf that is not a ViewGroup.
     */
    private static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        // The child whose subtree holds a WebView is searched again to return its result.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (web(((ViewGroup) v).getChildAt(i)) != null) return web(((ViewGroup) v).getChildAt(i));
        return null;
    }

    /**
     * Fills both fields and taps login; empty or blank values are passed on as they are, so the
     * form's own checks can be tested.
     */
    private static void type(DialogFragment f, String account, String pwd) {
        ((TextView) find(f, "fendatro_et_account")).setText(account);
        ((TextView) find(f, "fendatro_et_password")).setText(pwd);
        find(f, "fendatro_btn_login").performClick();
    }

    private static com.tencent.smtt.sdk.WebView x5(MainActivity a) {
        // The game's wrapper view is the first child of R.id.llGame; game() takes its inner
        // platform WebView, whose Robolectric shadow records loaded URLs.
        return (com.tencent.smtt.sdk.WebView) ((ViewGroup) a.findViewById(R.id.llGame)).getChildAt(0);
    }

    private static WebView game(MainActivity a) {
        return (WebView) x5(a).getView();
    }

    /** Waits for the end of a login: float ball shown, MainActivity's onLoginResult loaded the game page for uname. */
    private void loggedIn(MainActivity a, String uname) {
        // The name is matched with a delimiter on each side, so waiting for player4 would not be
        // satisfied by a URL holding &uname=player40&.
        assertTrue("game page", TestEnv.waitFor(() -> String.valueOf(shadowOf(game(a)).getLastLoadedUrl()).contains("&uname=" + uname + "&"), 15000));
        String url = shadowOf(game(a)).getLastLoadedUrl();
        // The page must come from the server's /h_g/ path and carry the same session token the SDK
        // holds for the user.
        assertTrue(url, url.startsWith(srv.baseUrl() + "/h_g/") && url.contains("&phpsessid=" + SDK.getInstance().getUser().getToken() + "&"));
        assertEquals(uname, SDK.getInstance().getUser().getUsername());
        assertTrue("float ball", FloatView.getInstance().isShowing());
    }

    private static GameServer.Req lastLogin(GameServer s) {
        // Of the requests the server files under login, only those to /api/index.php are login
        // calls; reduce keeps the last one, and null means none was sent.
        return s.requests("login").stream().filter(r -> r.path().equals("/api/index.php")).reduce((x, y) -> y).orElse(null);
    }

    private MainActivity loginByDialog(String uname, String pwd) throws Exception {
        // The account must exist on the server before the start, since the dialog login is checked
        // against it.
        srv.addAccount(uname, pwd);
        MainActivity a = app();
        type(shown(a, "logindialog"), uname, pwd);
        loggedIn(a, uname);
        return a;
    }

    @Test
    public void accountLogin() throws Exception {
        srv.addAccount("player4", "secret44");
        MainActivity a = app();
        LoginDialog d = shown(a, "logindialog");
        assertEquals("login", srv.lastRequest("/api/login.php").get("do")); // login type: official
        String news = srv.baseUrl() + "/news?appid=1001&uname="; // the announcement, its URL as its tag
        // The announcement dialog is looked up by a tag equal to its URL, and its WebView is found
        // by searching the dialog's decor view.
        assertEquals(news, shadowOf(web(shown(a, news).getDialog().getWindow().getDecorView())).getLastLoadedUrl());
        type(d, "player4", "secret44");
        loggedIn(a, "player4");
        assertEquals("secret44", lastLogin(srv).get("pwd"));
        // Waited for rather than checked at once, as it may not have been sent yet when the game
        // page has loaded.
        assertTrue(TestEnv.waitFor(() -> srv.lastRequest("loginInitConfig") != null, 5000));
        assertFalse(d.isAdded());
    }

    @Test
    public void loginFormRefusesEmptyFieldsAndShowsServerError() throws Exception {
        srv.addAccount("player5", "secret55");
        MainActivity a = app();
        LoginDialog d = shown(a, "logindialog");
        type(d, "", "");
        // The toast is read right after the tap, so the empty-field check runs on the tap itself,
        // before any request.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // A password of one space is refused like an empty one.
        type(d, "player5", " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        TestEnv.pump(300);
        // After a pause, still no login request: neither refused attempt reached the server.
        assertNull(lastLogin(srv));
        type(d, "player5", "wrong55");
        // A wrong password brings the server's message as a toast, keeps the dialog open and loads
        // no game page.
        assertTrue(TestEnv.waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(d.getDialog().isShowing());
        assertNull(shadowOf(game(a)).getLastLoadedUrl());
    }

    /** The auto-login bar: a popup window holding the switch-account button. */
    private static View autoLoginBar() {
        // Every window root is searched, since the bar is a popup window outside the activity's
        // view tree; the button id is looked up by name in the app's package, and only a shown
        // match counts.
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        for (String n : g.getViewRootNames()) {
            View v = g.getRootView(n).findViewById(RuntimeEnvironment.getApplication().getResources().getIdentifier("fendatro_btn_swiaccount", "id", "com.fendatro.wanzih5"));
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    @Test
    public void autoLoginWithSavedAccount() throws Exception {
        loginByDialog("player6", "secret66");
        srv.clearRequests();
        MainActivity a = app(); // the next start of the game
        // No login dialog this time: the bar appears on its own, and the saved password is sent.
        assertTrue(TestEnv.waitFor(() -> autoLoginBar() != null, 15000));
        loggedIn(a, "player6");
        assertNull(TestEnv.fragment(a, "logindialog"));
        assertEquals("secret66", lastLogin(srv).get("pwd"));
    }

    @Test
    public void autoLoginSwitchAccountOpensLoginDialog() throws Exception {
        loginByDialog("player7", "secret77");
        srv.clearRequests();
        MainActivity a = app();
        assertTrue(TestEnv.waitFor(() -> autoLoginBar() != null, 15000));
        // Tapping switch-account stops the pending auto-login: after idling the main looper four
        // seconds and a further pump, no login request has been sent.
        autoLoginBar().performClick();
        shown(a, "logindialog");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // past the bar's time-out
        TestEnv.pump(300);
        assertNull(lastLogin(srv));
    }

    @Test
    public void autoLoginWebCaptcha() throws Exception {
        loginByDialog("player8", "secret88");
        // Web captcha on, set after the first login so that only the auto-login meets it.
        srv.setCaptcha(1, 1);
        srv.clearRequests();
        MainActivity a = app();
        DialogFragment v = shown(a, "verifyDialog");
        WebView w = (WebView) find(v, "fendatro_webview_verify");
        assertEquals(srv.baseUrl() + "/captcha", shadowOf(w).getLastLoadedUrl());
        // Auto-login waits for the captcha: nothing is sent before the ticket.
        assertNull(lastLogin(srv));
        // The three ticket parts are handed over as the JSON the page would pass to the AndExt
        // bridge's getSlideData.
        String[] t = srv.issueTicket(); // what the page hands over once the user passes it
        ((AndExt) shadowOf(w).getJavascriptInterface("AndExt")).getSlideData("{\"csession_id\":\"" + t[0] + "\",\"sig\":\"" + t[1] + "\",\"token\":\"" + t[2] + "\"}");
        loggedIn(a, "player8");
        GameServer.Req r = lastLogin(srv);
        // The three parts are compared as one concatenation, each read from its own field of the
        // login request.
        assertEquals(t[0] + t[1] + t[2], r.get("auth_csession_id") + r.get("auth_sig") + r.get("auth_token"));
    }

    /** Where the view drew each character, as the user sees them. */
    private static float[][] drawn(TapVerificationView v) throws Exception {
        // mPos is private, so it is read by reflection; each entry holds a character's position as
        // fractions of the view's width and height.
        Field f = TapVerificationView.class.getDeclaredField("mPos");
        f.setAccessible(true);
        return (float[][]) f.get(v);
    }

    private static void tap(TapVerificationView v, int i) throws Exception {
        float[] p = drawn(v)[i];
        // Scales the stored fractions to pixels: a point stored as {0.25, 0.5} on a 400 by 200
        // view is tapped at (100, 100).
        float x = p[0] * v.getWidth(), y = p[1] * v.getHeight();
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make one tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void autoLoginTapCaptchaFailsOnWrongOrderThenPasses() throws Exception {
        loginByDialog("player9", "secret99");
        srv.setCaptcha(1, 2);
        srv.clearRequests();
        MainActivity a = app();
        DialogFragment v = shown(a, "verifyLocalDialog");
        TapVerificationView tv = (TapVerificationView) find(v, "tapVerificationView");
        // Four characters to tap, so the indices 0 to 3 cover the whole answer.
        assertEquals(4, ((TextView) find(v, "tvVerifyText")).getText().length());
        float[][] before = drawn(tv);
        // The first two characters are tapped out of order, which the puzzle refuses.
        for (int i : new int[]{1, 0, 2, 3}) tap(tv, i);
        TestEnv.pump(500);
        assertTrue(v.getDialog().isShowing());
        // assertNotSame checks that the position array is a new object, meaning the puzzle was
        // redrawn; the taps below read the new positions.
        assertNotSame(before, drawn(tv)); // redrawn
        assertNull(lastLogin(srv));
        // Tapping in drawn order passes and lets the auto-login go on.
        for (int i = 0; i < 4; i++) tap(tv, i);
        loggedIn(a, "player9");
        assertFalse(v.isAdded());
    }

    @Test
    public void quickRegistration() throws Exception {
        MainActivity a = app();
        find(shown(a, "logindialog"), "fendatro_tv_quick_reg").performClick();
        DialogFragment r = shown(a, "registerQuickDialog");
        // The login request after registration carries the new account's name and password, read
        // back here to check the dialog text.
        GameServer.Req login = lastLogin(srv); // the new account, as do=reg made it
        assertNotNull(srv.lastRequest("reg"));
        loggedIn(a, login.get("uname"));
        String t = TestEnv.text(r.getDialog().getWindow().getDecorView());
        // The registration dialog lists the account and the password, each on its own line.
        assertTrue(t, t.contains("账号：" + login.get("uname") + "\n密码：" + login.get("pwd") + "\n"));
    }

    @Test
    public void jsSwitchUserLogsOut() throws Exception {
        MainActivity a = loginByDialog("player10", "secret10");
        LoginDialog first = TestEnv.fragment(a, "logindialog");
        TestEnv.calm(); // a user's pause: a login asked for within 300 ms of the last is dropped as a double tap
        ((WebJs) shadowOf(game(a)).getJavascriptInterface("h5And")).switchUser(); // the game page's switch-account button
        // The page is blanked, the server gets an unlogin call, and the SDK's user, game view and
        // float ball are cleared.
        assertTrue(TestEnv.waitFor(() -> "about:blank".equals(shadowOf(game(a)).getLastLoadedUrl()), 5000));
        assertNotNull(srv.lastRequest("unlogin"));
        assertEquals(View.GONE, x5(a).getVisibility());
        assertEquals("", SDK.getInstance().getUser().getUsername());
        assertFalse(FloatView.getInstance().isShowing());
        assertNotSame(first, shown(a, "logindialog")); // login again, not auto-login
    }

    private static AlertDialog chooser() {
        // The sign-in chooser is the first open AlertDialog with a list view; null when none is
        // showing.
        return (AlertDialog) TestEnv.dialogs().stream().filter(x -> x instanceof AlertDialog && ((AlertDialog) x).getListView() != null).findFirst().orElse(null);
    }


    @Test
    public void tencentSignInAndLogoutForgetsIt() throws Exception {
        // Set before app(), so the start reads the flag and offers the chooser.
        TestEnv.meta().putBoolean("FENDATRO_ISTENCENT", true);
        MainActivity a = app();
        assertTrue(TestEnv.waitFor(() -> chooser() != null, 15000));
        shadowOf(chooser()).clickOnItem(0); // QQ登录
        // The third-party account's username carries a qq_ prefix; the sign-in makes exactly one
        // /api/third_login.php call.
        assertTrue(TestEnv.waitFor(() -> SDK.getInstance().getUser() != null && SDK.getInstance().getUser().getUsername().startsWith("qq_"), 10000));
        loggedIn(a, SDK.getInstance().getUser().getUsername());
        assertEquals(1, srv.requests("/api/third_login.php").size());
        assertNull(chooser());
        TestEnv.calm();
        API.getInstance().logout(a);
        assertTrue(TestEnv.waitFor(() -> chooser() != null, 10000)); // asked again: the sign-in was not kept
        // Still one third-party call: after logout nothing is sent until the user picks again.
        assertEquals(1, srv.requests("/api/third_login.php").size());
    }

    @Test
    public void channelBuildLogsInThroughExtLogin() throws Exception {
        // Channel id 25 makes the start log in through the channel, giving a username with a ch25_
        // prefix.
        TestEnv.meta().putInt("FENDATRO_CHANNELID", 25);
        MainActivity a = app();
        assertTrue(TestEnv.waitFor(() -> SDK.getInstance().getUser() != null && SDK.getInstance().getUser().getUsername().startsWith("ch25_"), 15000));
        assertTrue(TestEnv.waitFor(() -> String.valueOf(shadowOf(game(a)).getLastLoadedUrl()).contains("&uname=" + SDK.getInstance().getUser().getUsername() + "&"), 5000));
        SDK.getInstance().onLoginResult("{\"openid\":\"x\"}", true); // the channel SDK hands over no token
        // A channel login result without an access token is refused with an error dialog, tagged
        // onAuthResult, that names what is missing.
        String t = TestEnv.text(shown(a, "onAuthResult").getDialog().getWindow().getDecorView());
        assertTrue(t, t.contains("数据错误") && t.contains("缺少 openid 或 accesstoken"));
    }
}
