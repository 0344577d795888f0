package com.u3d.main;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.fendatro.TestEnv;
import com.fendatro.sdk.API;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.server.GameServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/**
 * Start command of the Unity host (README): the server stand-in on loopback, GameMainActivity on the Unity stand-in,
 * then the engine's calls one by one: initGame, loginGame, payGame, submitExtendData, accountCenter, logoutGame.
 * The user's part: log in with an account added to the server stand-in, close the pay dialog and the account center.
 * Prints each UnitySendMessage and each dialog that comes up; ends with target/unity-host.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHostStart {
    private final Set<Object> seen = new HashSet<>();
    private int sent;
    private Activity act;

    @Test
    public void start() throws Exception {
        GameServer server = TestEnv.server();
        System.out.println("server stand-in on " + server.baseUrl());
        server.addAccount("unity01", "pass1234");
        act = Robolectric.buildActivity(GameMainActivity.class).setup().get();

        engine("initGame(landscape)", () -> GameMainActivity.initGame(API.SCREEN_ORIENTATION_LANDSCAPE), "initSuc");
        engine("loginGame()", GameMainActivity::loginGame, null);
        await(() -> TestEnv.fragment(act, "logindialog") != null);
        DialogFragment login = TestEnv.fragment(act, "logindialog");
        View v = login.getDialog().getWindow().getDecorView();
        ((android.widget.EditText) v.findViewById(RUtils.addRInfo("id", "fendatro_et_account"))).setText("unity01");
        ((android.widget.EditText) v.findViewById(RUtils.addRInfo("id", "fendatro_et_password"))).setText("pass1234");
        System.out.println("[user] logs in as unity01");
        v.findViewById(RUtils.addRInfo("id", "fendatro_btn_login")).performClick();
        await(() -> messaged("loginSuc"));
        for (android.app.Fragment f : act.getFragmentManager().getFragments())
            if (f instanceof com.fendatro.sdk.dialog.WebViewDialog && ((DialogFragment) f).getDialog() != null) {
                System.out.println("[user] closes the announcement " + f.getTag());
                ((android.app.AlertDialog) ((DialogFragment) f).getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            }

        TestEnv.calm();
        engine("payGame(json)", () -> GameMainActivity.payGame("{\"price\":6,\"orderID\":\"cp-1001\",\"productName\":\"60钻石\","
                + "\"productDesc\":\"60钻石\",\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"10\",\"serverId\":\"s1\","
                + "\"serverName\":\"一区\",\"vip\":\"1\",\"extension\":\"ext-1\"}"), null);
        await(() -> TestEnv.fragment(act, "payDialog") != null);
        TestEnv.pump(1500);
        TestEnv.printNew(act, seen);
        System.out.println("[screenshot] " + TestEnv.screenshot(act, "unity-pay.png").getAbsolutePath());
        System.out.println("[user] closes the pay dialog");
        ((DialogFragment) TestEnv.fragment(act, "payDialog")).getDialog().findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia")).performClick();
        await(() -> messaged("payResult"));

        engine("submitExtendData(json)", () -> GameMainActivity.submitExtendData("{\"dataType\":3,\"serverID\":\"s1\",\"serverName\":\"一区\","
                + "\"roleID\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"10\",\"moneyNum\":\"100\",\"vip\":\"1\",\"rct\":\"1700000000\"}"), null);
        await(() -> server.lastRequest("/api/report.php") != null);
        GameServer.Req report = server.lastRequest("/api/report.php");
        System.out.println("[server] report.php dataType=" + report.get("dataType") + " roleID=" + report.get("roleID")
                + " roleName=" + report.get("roleName") + " serverID=" + report.get("serverID") + " role_create_time=" + report.get("role_create_time"));

        engine("accountCenter()", GameMainActivity::accountCenter, null);
        await(() -> TestEnv.fragment(act, "userCenterDialog") != null);
        TestEnv.pump(1000);
        TestEnv.printNew(act, seen);
        System.out.println("[screenshot] " + TestEnv.screenshot(act, "unity-center.png").getAbsolutePath());
        ((DialogFragment) TestEnv.fragment(act, "userCenterDialog")).dismiss();
        System.out.println("[user] closes the account center");

        engine("logoutGame()", GameMainActivity::logoutGame, "logoutSuc");
        TestEnv.printNew(act, seen);
        System.out.println("[screenshot] " + TestEnv.screenshot(act, "unity-host.png").getAbsolutePath());
    }

    /** One engine call (from the engine's own thread, as Unity calls into Java), then waits for the message awaited. */
    private void engine(String name, Runnable call, String awaited) throws Exception {
        System.out.println("[engine] " + name);
        Thread t = new Thread(() -> {
            try {
                call.run();
            } catch (RuntimeException e) {
                System.out.println("[engine] " + name + " threw " + e);
            }
        }, "UnityMain");
        t.start();
        t.join();
        if (awaited != null) await(() -> messaged(awaited));
        else await(() -> false, 1500);
    }

    private boolean messaged(String method) {
        for (String[] m : UnityPlayer.SENT) if (m[1].equals(method)) return true;
        return false;
    }

    private void await(java.util.function.BooleanSupplier cond) {
        if (!await(cond, 15000)) System.out.println("[timeout] still waiting");
    }

    private boolean await(java.util.function.BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        boolean ok;
        do {
            ok = TestEnv.waitFor(cond, 200);
            TestEnv.printNew(act, seen);
            while (sent < UnityPlayer.SENT.size()) {
                String[] m = UnityPlayer.SENT.get(sent++);
                System.out.println("[UnitySendMessage] " + m[0] + " " + m[1] + " " + m[2]);
            }
        } while (!ok && System.currentTimeMillis() < end);
        return ok;
    }
}
