/*
 * Robolectric tests of payment from the Unity host GameMainActivity against the test GameServer:
 * the H5 cashier, Alipay through its own dialog, the QR code shown when no wallet app is
 * installed, the WFT plug-in, repeated pays, anti-addiction refusal, the order re-query worker,
 * and WftPayManager on its own. login sets the server's pay options, installs the named wallet
 * packages, starts the host, runs initGame and loginGame and logs in through the dialog, each time
 * waiting for the message the game receives in UnityPlayer.SENT. After that, pay opens the pay
 * dialog and tap picks a channel. answer plays the activity started for a result and hands its
 * result back to the host, and payResult reads the code the game is sent. g holds the current
 * test's host and is read by shown and answer.
 */
package com.fendatro.sdk;

import android.app.DialogFragment;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.PayParams;
import com.fendatro.TestEnv;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.activity.WebReActivity;
import com.fendatro.sdk.dialog.PayDialog;
import com.fendatro.sdk.dialog.PayDialogZFB;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.server.GameServer;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.activity.PayResultActivity;
import com.swiftfintech.pay.bean.RequestMsg;
import com.zenmevan.paywftlibrary.WftPayManager;
import com.zenmevan.paywftlibrary.bean.RequestParm;
import com.u3d.main.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.fendatro.TestEnv.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pay through each path, its rules, and WftPayManager. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * One server for the class; login resets the options these tests depend on.
     */
    private final GameServer srv = TestEnv.server();
    /**
     * The host of the current test, set by login or directly in wftManager.
     */
    private GameMainActivity g;

    /** The Unity host: initGame (API.initSDK with the Activity), loginGame, the login dialog; wallets: installed packages. */
    private void login(String u, String... wallets) throws Exception {
        srv.addAccount(u, "secret55");
        // Anti-addiction off, so orders are not refused; antiAddiction turns it on after login.
        srv.setFcmMode(0);
        // Full price; with 90, a price of 6 is shown as 5.40 and 9折, as h5Cashier checks.
        srv.setOption("discount", 100);
        // As the tests use these, the first channel is taken when the wallet app is installed and
        // the second when not: with com.tencent.mm installed, WeChat goes to wftWxApp, and without
        // it to the w_htm cashier as a QR code.
        srv.setPayDo("wx_switch", "wftWxApp", "w_htm");
        srv.setPayDo("ali_switch", "AliAppOfficial", "w_ym");
        srv.clearRequests();
        // Each named package is installed through the shadow package manager, so the SDK sees that
        // wallet app as present.
        for (String w : wallets) {
            PackageInfo p = new PackageInfo();
            p.packageName = w;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        }
        TestEnv.newProcess();
        // Cleared so sent() only finds messages from this start.
        UnityPlayer.SENT.clear();
        g = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        GameMainActivity.initGame(API.SCREEN_ORIENTATION_PORTRAIT);
        // Login is asked for only after init has reported success to the game, and after calm,
        // since a login asked for within 300 ms of the last is dropped.
        assertTrue(TestEnv.waitFor(() -> sent("initSuc") != null, 15000));
        TestEnv.calm();
        GameMainActivity.loginGame();
        DialogFragment d = shown("logindialog");
        ((TextView) find(d, "fendatro_et_account")).setText(u);
        ((TextView) find(d, "fendatro_et_password")).setText("secret55");
        find(d, "fendatro_btn_login").performClick();
        assertTrue(TestEnv.waitFor(() -> sent("loginSuc") != null, 15000));
        TestEnv.pump(500);
    }


    /** The last message the game received for method, or null. */
    private static String sent(String method) {
        // Each SENT entry holds the method at index 1 and the message at index 2; the loop keeps
        // overwriting r, so the last match wins, and the list is locked while it is read.
        String r = null;
        synchronized (UnityPlayer.SENT) {
            for (String[] s : UnityPlayer.SENT) if (s[1].equals(method)) r = s[2];
        }
        return r;
    }

    private DialogFragment shown(String tag) {
        return TestEnv.shown(g, tag);
    }

    /** payGame as the Unity game calls it; returns the pay dialog. */
    private DialogFragment pay() throws Exception {
        TestEnv.calm();
        // The server name, role name and product description of this order reappear in the dialog
        // text that h5Cashier checks.
        GameMainActivity.payGame("{\"price\":6,\"roleId\":\"r9\",\"roleName\":\"剑客\",\"roleLevel\":\"10\",\"serverId\":\"s1\","
                + "\"serverName\":\"一区\",\"productName\":\"元宝\",\"productDesc\":\"60元宝礼包\",\"extension\":\"e1\"}");
        DialogFragment d = shown("payDialog");
        TestEnv.calm();
        return d;
    }

    /** Taps the channel button labelled label. */
    private static void tap(DialogFragment d, String label) {
        // Channel buttons are the TextView children of the selection row, matched on their exact
        // label; the failure message lists the labels that were there.
        android.view.ViewGroup row = (android.view.ViewGroup) find(d, "fendatro_ll_pay_select_content");
        for (int i = 0; i < row.getChildCount(); i++)
            if (((TextView) row.getChildAt(i)).getText().toString().equals(label)) {
                row.getChildAt(i).performClick();
                return;
            }
        fail(label + " not in " + TestEnv.text(row));
    }

    /** The activity the game (or its pay dialog) started for a result, run to its end; its result goes back to the starter. */
    private android.app.Activity answer(Class<? extends android.app.Activity> page, int requestCode, java.util.function.Consumer<android.app.Activity> user) {
        // Waits until the host has started an activity for a result, then takes that intent off
        // the queue, so the next call sees the next start.
        assertTrue(page.getName(), TestEnv.waitFor(() -> shadowOf(g).peekNextStartedActivityForResult() != null, 15000));
        ShadowActivity.IntentForResult i = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(page.getName(), i.intent.getComponent().getClassName());
        assertEquals(requestCode, i.requestCode);
        // The page is built from that very intent, so it reads the same extras the SDK put in.
        android.app.Activity p = Robolectric.buildActivity(page, i.intent).setup().get();
        user.accept(p);
        // The page must have finished itself, after the user callback, before its result code and
        // intent go back to the host as a returned result.
        assertTrue(p.isFinishing());
        shadowOf(g).receiveResult(i.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        return p;
    }

    private String payResult() {
        // Waits for the game to be sent a pay result and returns its value.
        assertTrue(TestEnv.waitFor(() -> sent("payResult") != null, 15000));
        return sent("payResult");
    }

    private static RequestMsg msg(android.app.Activity wft) {
        // The WFT plug-in's request, as the SDK put it in the requestMsg extra.
        return (RequestMsg) wft.getIntent().getSerializableExtra("requestMsg");
    }

    /** Dialog shows the order (discounted price, marquee, channels); the H5 cashier's page back to the game ends unpaid as 11. */
    @Test
    public void h5Cashier() throws Exception {
        login("payh5", "com.tencent.mm");
        // Overrides the channels set in login, so even with the wallet installed WeChat goes to
        // the w_htm cashier page.
        srv.setPayDo("wx_switch", "w_htm", "w_ym");
        srv.setOption("discount", 90);
        DialogFragment d = pay();
        // The marquee text arrives after the dialog opens, so it is waited for.
        assertTrue(TestEnv.waitFor(() -> TestEnv.text(find(d, "fendatro_tv_notify")).startsWith("首充任意金额"), 5000)); // marquee (do=pmd)
        String shown = TestEnv.text(d.getDialog().getWindow().getDecorView());
        // With discount 90 and price 6 the dialog shows 5.40 and 9折, along with the server, role
        // and product of the order.
        for (String x : new String[]{"【一区】", "剑客", "5.40", "9折", "60元宝礼包", "支付宝 微信 花呗"}) assertTrue(shown, shown.contains(x));
        tap(d, "微信");
        String oi = srv.lastOrderId();
        answer(WebReActivity.class, 123, w -> {
            android.webkit.WebView wv = (android.webkit.WebView) ((android.view.ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(srv.baseUrl() + "/pay/cashier?oi=" + oi + "&op=w_htm", shadowOf(wv).getLastLoadedUrl());
            // shouldOverrideUrlLoading returns true for the cashier's return link, the page's way
            // back to the game.
            assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, srv.baseUrl() + "/pay/return?oi=" + oi)); // the page's 返回游戏
        });
        assertEquals("11", payResult());
        // Exactly one status query was made for this order.
        assertEquals(1, queries(oi));
        assertFalse(d.isAdded());
    }

    /** PayDialogZFB when FENDATRO_ZFB_PAYDIALOG is on; Alipay (MobileSecurePayer) answers unpaid: 33 through PayResultEvent. */
    @Test
    public void alipay() throws Exception {
        login("payzfb", "com.eg.android.AlipayGphone");
        // Set after login and read when pay opens its dialog, which is then the Alipay variant.
        TestEnv.meta().putBoolean("FENDATRO_ZFB_PAYDIALOG", true);
        DialogFragment d = pay();
        assertTrue(d instanceof PayDialogZFB.ZFBPayDialog);
        tap(d, "支付宝");
        assertEquals("33", payResult());
        // The Alipay request was made for the order the dialog created.
        assertEquals(srv.lastOrderId(), srv.lastRequest("AliAppOfficial").get("oi"));
        assertFalse(d.isAdded());
    }

    /** No wallet app: the QR code of the order's cashier; polling stays quiet while unpaid and reports 10 once paid. */
    @Test
    public void qrCode() throws Exception {
        login("payqr");
        DialogFragment d = pay();
        tap(d, "微信");
        String oi = srv.lastOrderId();
        // At least two status queries show that polling is under way before anything is paid.
        assertTrue(TestEnv.waitFor(() -> queries(oi) >= 2, 20000));
        // The QR code is made by /api/qrcode.php from the order's cashier URL.
        assertEquals(srv.baseUrl() + "/pay/cashier?oi=" + oi + "&op=w_htm", srv.lastRequest("/api/qrcode.php").get("data"));
        assertEquals(View.VISIBLE, find(d, "fendatro_ll_saoma").getVisibility());
        assertEquals("使用微信扫一扫，快速支付", ((TextView) find(d, "fendatro_tv_saoma")).getText().toString());
        assertTrue(TestEnv.waitFor(() -> ((ImageView) find(d, "fendatro_iv_saoma")).getDrawable() != null, 10000));
        // Unpaid polling sends the game nothing.
        assertNull(sent("payResult"));
        assertTrue(srv.markPaid(oi));
        // Once the server marks the order paid, polling reports 10 and the dialog closes.
        assertEquals("10", payResult());
        assertFalse(d.isAdded());
    }

    /** WFT plug-in (wftWxApp) answers NOTPAY to the game activity: ConnectSDK.payActivityResult gives 33. */
    @Test
    public void wft() throws Exception {
        login("paywft", "com.tencent.mm");
        DialogFragment d = pay();
        tap(d, "微信");
        // The empty user callback leaves the plug-in page to answer by itself; its request carries
        // the order id, the price 6 as money, the WeChat wap trade type and a token.
        RequestMsg m = msg(answer(PayResultActivity.class, PayPlugin.REQUEST_CODE, p -> { }));
        assertEquals(srv.lastOrderId(), m.getOutTradeNo());
        assertEquals(6, m.getMoney());
        assertEquals(MainApplication.PAY_WX_WAP, m.getTradeType());
        assertNotNull(m.getTokenId());
        assertEquals("33", payResult());
        assertFalse(d.isAdded());
    }

    /** The WFT page answers with an intent without extras: unpaid, 33. */
    @Test
    public void wftAnswerWithoutExtras() throws Exception {
        login("paywft2", "com.tencent.mm");
        tap(pay(), "微信");
        assertTrue(TestEnv.waitFor(() -> shadowOf(g).peekNextStartedActivityForResult() != null, 15000));
        // A RESULT_OK answer whose intent has no extras still counts as unpaid.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new android.content.Intent());
        assertEquals("33", payResult());
    }

    /** JS pay; a second pay while the order is being fetched only toasts (one order, one dialog), but not after a failed fetch. */
    @Test
    public void repeatTap() throws Exception {
        login("payjs");
        String json = "{\"price\":6,\"roleName\":\"剑客\",\"serverId\":\"s1\",\"serverName\":\"一区\"}";
        // Port 1 on the loopback address takes no connection, so the order request fails without
        // reaching srv; that is why get_oi is counted only once below.
        BaseService.setDOMAIN_FACES(List.of("http://127.0.0.1:1")); // the order request fails: the next pay may fetch again
        // Reset so the wait below sees the toast from this failed fetch, not an earlier one.
        ShadowToast.reset();
        TestEnv.calm();
        new WebJs(g, null).pay(json);
        assertTrue(TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        BaseService.setDOMAIN_FACES(List.of(srv.baseUrl()));
        TestEnv.calm();
        // The first pay after the failure fetches again; the second, made while that fetch is in
        // flight, is turned away with a toast.
        new WebJs(g, null).pay(json);
        TestEnv.calm();
        new WebJs(g, null).pay(json);
        assertEquals("订单获取中，请勿重复下单", ShadowToast.getTextOfLatestToast());
        shown("payDialog");
        TestEnv.pump(500);
        // One order request and one pay dialog for the three pays.
        assertEquals(1, srv.requests("get_oi").size());
        assertEquals(1, g.getFragmentManager().getFragments().stream().filter(f -> f instanceof PayDialog).count());
    }

    /** Forced anti-addiction refuses the order for an unverified user: the notice opens, the game gets 33, no pay dialog. */
    @Test
    public void antiAddiction() throws Exception {
        login("payfcm");
        // Forced mode, set after login so that login itself passes.
        srv.setFcmMode(2);
        TestEnv.calm();
        API.getInstance().pay(g, JsonUtils.fromJson("{\"price\":6,\"roleName\":\"剑客\",\"serverId\":\"s1\"}", PayParams.class));
        DialogFragment n = shown("authenticationNoticeDialogn");
        assertTrue(TestEnv.text(n.getDialog().getWindow().getDecorView()).contains("未实名认证的账号不能充值"));
        // The game is told 33 straight away, and no pay dialog was added.
        assertEquals("33", sent("payResult"));
        assertNull(TestEnv.fragment(g, "payDialog"));
        srv.setFcmMode(0);
    }

    /** Mini program (w_xcx) through WftPayManager.payXcx, unpaid: QueryWorker re-queries the order and reports it once paid. */
    @Test
    public void queryWorker() throws Exception {
        login("payxcx", "com.tencent.mm");
        srv.setPayDo("wx_switch", "w_xcx", "w_htm");
        List<String> reports = new ArrayList<>();
        // reportSDK is private, so the spy is added to LogReportUtils' adapter list by reflection,
        // and it is removed in finally so later tests don't keep it.
        Field f = LogReportUtils.class.getDeclaredField("reportSDK");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") List<LogReportAdapter> l = (List<LogReportAdapter>) f.get(LogReportUtils.getDefault());
        // Records each pay report as the order id and channel.
        LogReportAdapter spy = new LogReportAdapter() {
            @Override
            public void onPayReport(PayParams p, String channel, boolean money) { reports.add(p.getOrderID() + " " + channel); }
        };
        l.add(spy);
        try {
            DialogFragment d = pay();
            tap(d, "微信");
            String oi = srv.lastOrderId();
            RequestMsg m = msg(answer(PayResultActivity.class, PayPlugin.REQUEST_CODE, p -> { }));
            // w_xcx with the wallet installed reaches the plug-in as a mini program request with
            // an app id, a program id and a token.
            assertEquals(MainApplication.PAY_MINI_PROGRAM, m.getTradeType());
            assertTrue(m.getAppId().startsWith("wx") && m.getMiniProgramId().startsWith("gh_") && m.getTokenId() != null);
            assertEquals("33", payResult());
            // After the unpaid answer, the worker has queried the order once and reported nothing.
            assertTrue(TestEnv.waitFor(() -> queries(oi) == 1, 20000));
            assertTrue(reports.isEmpty());
            assertTrue(srv.markPaid(oi));
            assertTrue(TestEnv.waitFor(() -> !reports.isEmpty(), 20000));
            // Once paid, the next query yields exactly one report for the order, with channel 1,
            // and two queries in all.
            assertEquals(List.of(oi + " 1"), reports);
            assertEquals(2, queries(oi));
        } finally {
            l.remove(spy);
        }
    }

    private long queries(String oi) {
        // Counts this order's status queries by their oi field.
        return srv.requests("Payquery").stream().filter(r -> oi.equals(r.get("oi"))).count();
    }

    /** Each WftPayManager call hands a filled RequestMsg to the WFT plug-in, which answers unpaid. */
    @Test
    public void wftManager() throws Exception {
        // No login: the manager is used on a bare host.
        g = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        RequestParm r = new RequestParm();
        r.setTokenId("tk1");
        r.setAppId("wxapp");
        r.setProgramId("gh_1");
        WftPayManager w = new WftPayManager(g);
        w.payQq2H5(r);
        // Each pay call starts the plug-in page, which answers NOTPAY; answer takes the starts one
        // at a time, in call order.
        android.app.Activity p = answer(PayResultActivity.class, PayPlugin.REQUEST_CODE, x -> { });
        assertEquals("NOTPAY", shadowOf(p).getResultIntent().getStringExtra("resultCode"));
        // Token, trade type and scheme URI are joined with spaces to check them in one assertion.
        assertEquals("tk1 pay.qq.wappay payscheme://payResult:8888", msg(p).getTokenId() + " " + msg(p).getTradeType() + " " + msg(p).getSchemeUri());
        w.payWx2H5(r);
        assertEquals(MainApplication.PAY_WX_WAP, msg(answer(PayResultActivity.class, PayPlugin.REQUEST_CODE, x -> { })).getTradeType());
        w.payXcx(r);
        RequestMsg m = msg(answer(PayResultActivity.class, PayPlugin.REQUEST_CODE, x -> { }));
        // For the mini program, the request also carries the app id, the program id and isBack 0.
        assertEquals("tk1 wxapp gh_1 0 " + MainApplication.PAY_MINI_PROGRAM, m.getTokenId() + " " + m.getAppId() + " " + m.getMiniProgramId() + " " + m.getIsBack() + " " + m.getTradeType());
    }
}
