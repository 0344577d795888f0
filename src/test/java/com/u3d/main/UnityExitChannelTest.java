/*
 * Tests GameMainActivity as a Unity host. Engine calls run on a separate thread through unity(),
 * and results come back as messages in UnityPlayer.SENT that await picks out. host() sets the
 * channel and exit-dialog meta-data, resets process state, starts the activity and waits for
 * initSuc. With channel 1 the SDK shows its own login and pay dialogs; with channel 25 login, pay,
 * role data and exit go through ChannelSdk. hostConfirm picks out the host's exit confirmation by
 * its message text.
 */
package com.u3d.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.channel.sdk.ChannelSdk;
import com.fendatro.SDK;
import com.fendatro.TestEnv;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.plugin.UserPlugin;
import com.fendatro.sdk.API;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.server.GameServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Unity host round trip, exit, channel plug-ins, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class UnityExitChannelTest {
    /**
     * Price 6 and order id cp-7 are checked against the get_oi order; variants are made by text
     * replacement, so the replaced pieces must appear in this exact text.
     */
    private static final String PAY = "{\"price\":6,\"orderID\":\"cp-7\",\"productName\":\"60钻石\",\"productDesc\":\"60钻石\","
            + "\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"10\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"extension\":\"e\"}";
    /**
     * dataType 3 is the role report, and rct becomes role_create_time; tests remove the rct pair
     * or change dataType by replacing this exact text.
     */
    private static final String ROLE = "{\"dataType\":3,\"serverID\":\"s1\",\"serverName\":\"一区\",\"roleID\":\"r1\","
            + "\"roleName\":\"勇者\",\"roleLevel\":\"10\",\"moneyNum\":\"100\",\"rct\":\"1700000000\"}";
    private final GameServer srv = TestEnv.server();
    private GameMainActivity act;

    @Before
    public void fresh() {
        // Clearing both request records means lastRequest, requests and await only see this test's
        // traffic.
        srv.clearRequests();
        UnityPlayer.SENT.clear();
    }

    /** GameMainActivity started with these meta-data values, then the engine's initGame; waits for initSuc. */
    private void host(int channel, boolean exitDialog) throws Exception {
        // The meta-data is written before the activity is built, so its onCreate reads these
        // channel and exit-dialog values.
        android.os.Bundle md = TestEnv.meta();
        md.putInt("FENDATRO_CHANNELID", channel);
        md.putBoolean("FENDATRO_EXITDIALOG", exitDialog);
        TestEnv.newProcess();
        act = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        // initGame runs on the engine thread, as Unity calls it, and must end in an initSuc
        // message.
        unity(() -> GameMainActivity.initGame(API.SCREEN_ORIENTATION_LANDSCAPE));
        assertEquals("initSuc", await("initSuc"));
    }

    /** Calls in from the engine's own thread, as Unity does. */
    private static void unity(Runnable call) throws Exception {
        Throwable[] err = new Throwable[1];
        // The thread is named UnityMain like the engine's thread, and join makes every engine call
        // finish before the test goes on.
        Thread t = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                err[0] = e;
            }
        }, "UnityMain");
        t.start();
        t.join();
        // An exception on the other thread would not fail the test by itself, so it is rethrown
        // here.
        if (err[0] != null) throw new AssertionError("engine call threw", err[0]);
    }

    /** The payload of the first UnitySendMessage("U3D_Mediation", method, ...) to come back. */
    private static String await(String method) {
        String[] out = new String[1];
        TestEnv.waitFor(() -> {
            // SENT is copied before it is read because other threads may add messages while it is
            // scanned.
            for (String[] m : UnityPlayer.SENT.toArray(new String[0][]))
                if (m[0].equals("U3D_Mediation") && m[1].equals(method)) return (out[0] = m[2]) != null;
            return false;
        }, 15000);
        // The waitFor result is ignored, so after 15 s without a match this returns null and the
        // caller's assertion fails.
        return out[0];
    }

    private static <T extends DialogFragment> T shown(GameMainActivity a, String tag) {
        // The fragment is added before its dialog exists, so the wait checks both before any view
        // is looked up.
        assertTrue(tag, TestEnv.waitFor(() -> TestEnv.fragment(a, tag) != null && ((DialogFragment) TestEnv.fragment(a, tag)).getDialog() != null, 15000));
        return TestEnv.fragment(a, tag);
    }

    /** The host's own exit confirmation (onExitResult), or null. */
    private static AlertDialog hostConfirm() {
        // The 100 ms pump lets a pending dialog show; only a showing AlertDialog with the exit
        // message counts, and anything else gives null.
        TestEnv.pump(100);
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() && "确定退出游戏？".equals(TestEnv.text(d.findViewById(android.R.id.message)).trim()) ? (AlertDialog) d : null;
    }

    @Test
    public void unityHostRoundTrip() throws Exception {
        srv.addAccount("u3d01", "pw1234");
        host(1, false);
        unity(GameMainActivity::loginGame);
        DialogFragment login = shown(act, "logindialog");
        ((TextView) login.getDialog().findViewById(id("fendatro_et_account"))).setText("u3d01");
        ((TextView) login.getDialog().findViewById(id("fendatro_et_password"))).setText("pw1234");
        login.getDialog().findViewById(id("fendatro_btn_login")).performClick();
        JSONObject user = new JSONObject(await("loginSuc"));
        assertEquals(SDK.getInstance().getUser().getUserID(), user.getString("uid"));
        // The token passed to the game equals the session id sent with the loginInitConfig
        // request.
        assertEquals(srv.lastRequest("loginInitConfig").get("phpsessid"), user.getString("token"));

        TestEnv.calm();
        unity(() -> { // a double tap on buy: the second, another order, is dropped as a fast tap
            GameMainActivity.payGame(PAY);
            GameMainActivity.payGame(PAY.replace("cp-7", "cp-8"));
        });
        DialogFragment pay = shown(act, "payDialog");
        GameServer.Req order = srv.lastRequest("get_oi");
        assertEquals("6", order.get("oiM"));
        assertEquals("cp-7", order.get("prdti")); // the product id is the game's order id
        pay.getDialog().findViewById(id("fendatro_iv_close_dia")).performClick();
        // Closing the pay dialog without paying gives pay result 33.
        assertEquals("33", await("payResult"));
        TestEnv.calm();
        unity(() -> GameMainActivity.payGame(PAY.replace("\"price\":6", "\"price\":\"six\""))); // JSON that doesn't parse: dropped
        TestEnv.pump(500);
        assertEquals("no order for it, not the last purchase again", 1, srv.requests("get_oi").size());

        unity(() -> GameMainActivity.submitExtendData(ROLE));
        assertTrue(TestEnv.waitFor(() -> srv.lastRequest("/api/report.php") != null, 10000));
        // The role's rct value is sent as role_create_time.
        assertEquals("1700000000", srv.lastRequest("/api/report.php").get("role_create_time"));
        assertEquals("r1", srv.lastRequest("/api/report.php").get("roleID"));
        unity(() -> GameMainActivity.submitExtendData(ROLE.replace("\"dataType\":3", "\"dataType\":9"))); // only toasts
        TestEnv.pump(300);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error datatype:9"));
        // The rejected data type sent no report, so the count stays at 1.
        assertEquals(1, srv.requests("/api/report.php").size());
        unity(() -> GameMainActivity.submitExtendData("not role data")); // dropped
        unity(() -> GameMainActivity.submitExtendData(ROLE.replace(",\"rct\":\"1700000000\"", ""))); // no creation time
        assertTrue(TestEnv.waitFor(() -> srv.requests("/api/report.php").size() == 2, 10000));
        // With rct removed, the second report sends "0" as the creation time.
        assertEquals("0", srv.lastRequest("/api/report.php").get("role_create_time"));

        unity(GameMainActivity::accountCenter);
        shown(act, "userCenterDialog").dismiss();

        unity(GameMainActivity::logoutGame);
        assertEquals("logout", await("logoutSuc"));
        assertNotNull(srv.lastRequest("unlogin"));
    }

    @Test
    public void exitByBackKeyAsksTheHost() throws Exception {
        host(1, false);
        // A key down and key up pair is needed for the back key to register.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = hostConfirm();
        assertNotNull("host confirm after back key", confirm);
        assertNull(TestEnv.fragment(act, "exitDiglog"));
        // Only the host's confirmation is open, because without the exit-dialog flag the SDK shows
        // none of its own.
        assertEquals(1, TestEnv.dialogs().size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 继续游戏
        TestEnv.pump(100);
        assertFalse(confirm.isShowing());
        assertFalse(act.isFinishing());
        // onBackPressed must reach the same confirmation as the key events and likewise leave the
        // activity running.
        act.onBackPressed();
        assertNotNull("host confirm after onBackPressed", hostConfirm());
        assertFalse(act.isFinishing());
    }

    @Test
    public void exitWithTheSdkDialog() throws Exception {
        // The exit-dialog flag makes exit show the SDK's dialog under the tag exitDiglog before
        // anything reaches the host.
        host(1, true);
        API.getInstance().exit(act);
        DialogFragment exit = shown(act, "exitDiglog");
        ((AlertDialog) exit.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // stay
        TestEnv.pump(200);
        assertNull(TestEnv.fragment(act, "exitDiglog"));
        // Choosing to stay must close the SDK dialog without telling the host.
        assertNull(hostConfirm());

        API.getInstance().exit(act);
        ((AlertDialog) shown(act, "exitDiglog").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // exit
        assertNotNull("exit -> onResult(34) -> onExitResult", hostConfirm());
        hostConfirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void channelPluginsRoundTrip() throws Exception {
        host(25, false);
        assertEquals("25", BaseInfo.gChannelId);
        unity(GameMainActivity::loginGame);
        JSONObject user = new JSONObject(await("loginSuc"));
        JSONObject ext = new JSONObject(srv.lastRequest("extLogin").get("extension"));
        // The channel login's extension must carry the openid the channel stored in its own
        // preferences.
        String openid = act.getSharedPreferences("channel_sdk", 0).getString("openid", null);
        assertEquals(openid, ext.getString("openid"));
        assertFalse(ext.getString("accesstoken").isEmpty());
        assertEquals(SDK.getInstance().getUser().getUserID(), user.getString("uid"));
        // A channel login shows no SDK login dialog.
        assertNull(TestEnv.fragment(act, "logindialog"));

        TestEnv.calm();
        unity(() -> GameMainActivity.payGame(PAY));
        assertEquals("33", await("payResult")); // the channel's billing answers unpaid
        assertEquals("25", srv.lastRequest("pay").get("platform")); // the order reached the pay-type step
        // The channel takes over billing, so no SDK pay dialog is shown.
        assertNull(TestEnv.fragment(act, "payDialog"));

        ChannelSdk.roleData.clear();
        unity(() -> GameMainActivity.submitExtendData(ROLE));
        assertTrue(TestEnv.waitFor(() -> String.valueOf(ChannelSdk.roleData).contains("\"roleID\":\"r1\""), 5000));

        API.getInstance().exit(act);
        // Channel exit skips the SDK dialog and goes straight to the host's confirmation.
        assertNotNull("channel exit -> onExitResult", hostConfirm());
        hostConfirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        unity(GameMainActivity::logoutGame);
        assertEquals("logout", await("logoutSuc"));
        // Channel logout sends no unlogin request, unlike the channel-1 logout.
        assertNull(srv.lastRequest("unlogin"));
    }

    /** A channel login asked for while the channel's init runs: one init, one initSuc, then the login. */
    @Test
    public void channelLoginDuringInitInitsOnce() throws Exception {
        host(25, false);
        java.lang.reflect.Field state = com.fendatro.third.BaseTUserPay.class.getField("state");
        // The raw Class cast lets Enum.valueOf set the static state by name, putting the channel
        // back into its pre-init state.
        state.set(null, Enum.valueOf((Class) state.getType(), "StateDefault")); // a new process
        UnityPlayer.SENT.clear();
        UserPlugin.getInstance().init();
        // login is called right after init, while the channel's init is still running.
        UserPlugin.getInstance().login();
        assertNotNull(await("loginSuc"));
        TestEnv.pump(500);
        // Exactly one initSuc must come back, after host's own initSuc was cleared, which shows
        // the login did not start a second init.
        assertEquals(1, UnityPlayer.SENT.stream().filter(m -> m[1].equals("initSuc")).count());
    }

    @Test
    public void isSupportReadsCtrlTypeIni() throws Exception {
        host(25, false); // assets/fendatroCtrlType.ini: login,logout,pay,exit,submitExtraData
        UserPlugin p = UserPlugin.getInstance();
        assertTrue(p.isSupport("login") && p.isSupport("exit") && p.isSupport("submitExtraData"));
        // isSupport matches whole entries only, so a prefix, an unlisted name or the joined text
        // is rejected.
        assertFalse(p.isSupport("log") || p.isSupport("startGameCenter") || p.isSupport("login,logout"));
    }

    private static int id(String name) {
        // Views are looked up by name in the com.fendatro.wanzih5 package; an unknown name gives
        // 0, and the findViewById that follows then returns null.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.fendatro.wanzih5");
    }
}
