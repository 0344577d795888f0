/*
 * Robolectric tests that drive the H5 game app from launch through SDK init, version updates,
 * once-only reports, HTTP headers and lifecycle forwarding, all against the local GameServer from
 * TestEnv. Before each test, freshProcess resets process-wide state and sets a new device id.
 * Asynchronous outcomes are polled with TestEnv.waitFor under explicit timeouts. Several tests
 * change shared state: the server's latest version or captcha, BaseService's domain list, and the
 * SDK singleton's callback and adapter lists. They put it back in finally blocks so later tests
 * start from the defaults.
 */
package com.fendatro.wanzih5;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendatro.LauncherActivityCallback;
import com.fendatro.MainActivityCallback;
import com.fendatro.SDK;
import com.fendatro.SDKCallBack;
import com.fendatro.TestEnv;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.API;
import com.fendatro.sdk.Okhttp.HttpActionParams;
import com.fendatro.sdk.Okhttp.OkHttpManger;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.utils.crash.CrashUtil;
import com.fendatro.sdk.versionupdates.service.DownLoadService;
import com.fendatro.server.GameServer;
import com.fendatro.wanzih5.activity.MainActivity;
import com.fendatro.wanzih5.activity.SplashActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.x5.x5webview.H5X5CacheWebview;
import com.x5.x5webview.X5Manager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The H5 app starts, the SDK initialises, lifecycle reaches the SDK's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The one Robolectric application whose shadow records permission grants and started
     * activities and services, and whose resolver and broadcasts reach the app under test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned before every test; its recorded requests are looked up by name through
     * lastRequest and requests.
     */
    private GameServer server;

    /** A new process for ConnectSDK's once-per-process init guards (statics outlive a test), a new device id. */
    @Before
    public void freshProcess() throws Exception {
        server = TestEnv.server();
        // Called again in the middle of
        // activationAndEmulatorReportOnceAndCrashLogReportedAtNextInit, so it must work both from
        // JUnit and from inside a test.
        TestEnv.newProcess();
        // System.nanoTime makes the id differ on every call, so no two runs share a device id.
        Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "dev" + System.nanoTime());
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The login dialog fragment is only added after init has finished, so its appearance marks
        // the end of startup; this waits up to 15 s.
        assertTrue("init, then login dialog", TestEnv.waitFor(() -> TestEnv.fragment(main, "logindialog") != null, 15000));
        return main;
    }


    /** A resource's drawables share its constant state. */
    private static Object art(Drawable drawable) {
        // Each getDrawable call builds a new Drawable, so assertSame on the drawables themselves
        // would fail even for the same resource; their shared constant state identifies the
        // resource.
        return drawable.getConstantState();
    }

    @Test
    public void appStartsToMainActivityAndInitLeadsToLogin() {
        // Clearing first means the init and login requests found at the end can only come from
        // this launch.
        server.clearRequests();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the default meta-data the splash must use splashbg;
        // splashWithoutPermissionAsksAgainAndStaysPut removes IS_SPLASH_BG and expects loadingbg.
        assertSame("IS_SPLASH_BG", art(splash.getDrawable(R.drawable.splashbg)), art(splash.findViewById(R.id.llGame).getBackground()));
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        // The grant is recorded on the shadow application before the result is delivered, so any
        // permission check the activity makes afterwards also sees it as granted.
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric shows no system permission prompt, so the grant result is handed to the
        // activity directly.
        splash.onRequestPermissionsResult(1, asked, granted);
        assertTrue("X5 init (or its fallback) then 1 s", TestEnv.waitFor(splash::isFinishing, 60000));
        // Takes the intent the finishing splash started, and it must name MainActivity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from that exact intent repeats the launch the splash asked for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(((android.view.ViewGroup) main.findViewById(R.id.llGame)).getChildAt(0) instanceof H5X5CacheWebview);
        assertTrue(TestEnv.waitFor(() -> TestEnv.fragment(main, "logindialog") != null, 15000));
        assertNotNull(server.lastRequest("init"));
        assertNotNull("the login type is asked after onInitResult", server.lastRequest("login"));
    }

    @Test
    public void failedChannelInitStartsNoLogin() {
        // Channel id 25 sends init through the channel SDK, and the empty game id makes that init
        // fail.
        TestEnv.meta().putInt("FENDATRO_CHANNELID", 25);
        SDK.getInstance().getSDKParams().put("FENDATRO_GAME_ID", ""); // the channel SDK's init fails: no app id
        Robolectric.buildActivity(MainActivity.class).setup();
        // The forcedUpdate request shows that init has run; the 500 ms pump then leaves time for
        // any login toast to appear.
        assertTrue(TestEnv.waitFor(() -> server.lastRequest("forcedUpdate") != null, 15000));
        TestEnv.pump(500);
        assertNull("no login on the failed init", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void x5InitWithoutActivityOrListener() throws Exception {
        // A null activity and a null listener are passed on purpose; the test passes if neither
        // the build nor the later callbacks throw.
        X5Manager.getdefault().createBuilder(null).build().init(null);
        Field f = QbSdk.class.getDeclaredField("G"); // the TbsListener that setTbsListener keeps
        f.setAccessible(true);
        // The static field is read by reflection so the download and install callbacks can be
        // fired by hand.
        TbsListener core = (TbsListener) f.get(null);
        core.onDownloadFinish(100);
        core.onInstallFinish(200);
    }

    @Test
    public void splashWithoutPermissionAsksAgainAndStaysPut() {
        // Without IS_SPLASH_BG the splash falls back to the loadingbg background checked below.
        TestEnv.meta().remove("IS_SPLASH_BG");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertSame(art(splash.getDrawable(R.drawable.loadingbg)), art(splash.findViewById(R.id.llGame).getBackground()));
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // An all-denied result must bring up the tip dialog instead of moving on.
        splash.onRequestPermissionsResult(1, asked, denied);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 去设置
        TestEnv.pump(100);
        Intent settings;
        // The queue of activities started for result also holds the earlier permission requests,
        // so entries are skipped until the app-details settings intent comes up.
        do settings = shadowOf(splash).getNextStartedActivityForResult().intent; // past the permission requests
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        // This request object is kept so that a later, different object proves the permissions
        // were asked for again.
        Object first = shadowOf(splash).getLastRequestedPermission();
        // Coming back from settings with RESULT_CANCELED, and still without a grant, must trigger
        // a new request.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNotSame("back from settings still denied: asked again", first, shadowOf(splash).getLastRequestedPermission());
        TestEnv.pump(1500);
        assertFalse(splash.isFinishing());
        // Drains every started activity; none may be MainActivity, because the splash must not
        // move on while permissions are denied.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            assertFalse(String.valueOf(i.getComponent()).contains("MainActivity"));
    }

    @Test
    public void missingGameIdShowsParamsWarning() {
        // With the game id removed, the parameter warning reports appid as 0.
        TestEnv.meta().remove("FENDATRO_GAME_ID");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog warn = null;
        // The warning is found by its title among all open dialogs, since other dialogs can be
        // open at the same time.
        for (android.app.Dialog d : TestEnv.dialogs())
            if (d instanceof AlertDialog && "ERROR : 参数不全".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) warn = (AlertDialog) d;
        assertTrue(shadowOf(warn).getMessage().toString().contains("appid : 0"));
        warn.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // 退出游戏
        // The neutral button must finish the activity within 1 s.
        assertTrue(TestEnv.waitFor(main::isFinishing, 1000));
        TestEnv.waitFor(() -> server.lastRequest("forcedUpdate") != null, 10000); // init goes on; let it end here
    }

    @Test
    public void newerVersionShowsUpdateDialogAndDownloadsWithProgress() {
        // Version 101 with update type "2" makes the server offer an update that waits for the
        // user's click; finally puts back 0 so other tests get no update.
        server.setLatestVersion(101, "2");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(TestEnv.waitFor(() -> TestEnv.fragment(main, "versionUpdateDialog") != null, 15000));
            View v = TestEnv.<DialogFragment>fragment(main, "versionUpdateDialog").getView();
            assertTrue(((TextView) v.findViewById(R.id.fendatro_tv_update_tip)).getText().toString().contains("101"));
            v.findViewById(R.id.fendatro_btn_update).performClick();
            // The update click starts DownLoadService; building and starting it with that same
            // intent makes it enqueue the download.
            Intent service = shadowOf(app).getNextStartedService();
            Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
            // the system's download manager: the enqueued update is half done, then done
            DownloadManager.Request req = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
            ShadowDownloadManager.ShadowRequest r = shadowOf(req);
            // The URL is the server base plus /download/game_<version>.apk, so game_101.apk for
            // version 101.
            assertEquals(server.baseUrl() + "/download/game_101.apk", r.getUri().toString());
            r.setTotalSize(256 * 1024);
            // 128 KiB of 256 KiB is half, so the dialog must show 50% once it reads the progress
            // again.
            r.setBytesSoFar(128 * 1024);
            r.setStatus(DownloadManager.STATUS_RUNNING);
            // The change notice on the downloads URI is what makes the dialog read the new byte
            // counts; without it the progress text stays where it was.
            app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
            TextView progress = v.findViewById(R.id.fendatro_tv_update_progress);
            assertTrue(TestEnv.waitFor(() -> progress.getText().toString().contains("50%"), 5000));
            r.setBytesSoFar(256 * 1024);
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The completion broadcast carries download id 0, the same id as the request above,
            // and must switch the button to the install label and the progress to 100%.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
            Button update = v.findViewById(R.id.fendatro_btn_update);
            assertTrue(TestEnv.waitFor(() -> "立即安装".equals(update.getText().toString()) && progress.getText().toString().contains("100%"), 5000));
        } finally {
            server.setLatestVersion(0, "2");
        }
    }

    /** Type 1 (download at once) with the package already downloaded: the install dialog, no second download. */
    @Test
    public void downloadedUpdateShowsInstallWithoutDownloadingAgain() throws Exception {
        server.setLatestVersion(102, "1");
        // The file name follows the same game_<version>.apk pattern as the download URL, placed in
        // the public WzDownload folder.
        java.io.File apk = new java.io.File(Environment.getExternalStoragePublicDirectory("/WzDownload/"), "game_102.apk");
        apk.getParentFile().mkdirs();
        // createNewFile must return true, which shows no copy was left behind by an earlier run.
        assertTrue(apk.createNewFile());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(TestEnv.waitFor(() -> TestEnv.fragment(main, "versionUpdateDialog") != null, 15000));
            // Drains every started service; none may be DownLoadService, because the package
            // already exists.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
                assertNotEquals(DownLoadService.class.getName(), i.getComponent().getClassName());
        } finally {
            // Deleting the file and resetting the version stops this test from changing the update
            // flow of later tests.
            apk.delete();
            server.setLatestVersion(0, "2");
        }
    }

    @Test
    public void activationAndEmulatorReportOnceAndCrashLogReportedAtNextInit() throws Exception {
        // The phone-state grant and mounted storage are set up before startup so the reports below
        // are not skipped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setCaptcha(1, 2) has the init config return the two values that are then checked in
        // BaseInfo.check_login_virtual and BaseInfo.virtual_check_type.
        server.setCaptcha(1, 2);
        try {
            server.clearRequests();
            startMain();
            assertEquals("init config applied", 1, BaseInfo.check_login_virtual);
            assertEquals(2, BaseInfo.virtual_check_type);
            // The activation and simulator flags are stored in shared preferences; both must be
            // set before the request counts mean anything.
            assertTrue(TestEnv.waitFor(() -> Boolean.TRUE.equals(SPUtils.get(app, "jihuo", false)) && "SIMULATOR".equals(SPUtils.get(app, "SIMULATOR", "")), 5000));
            assertEquals(1, server.requests("/api/jh.php").size());
            assertEquals(1, server.requests("/api/emulator.php").size());
            // The crash is handed straight to the handler, so it is only recorded here and
            // uploaded at the next init.
            CrashUtil.getInstance().uncaughtException(new Thread("game"), new IllegalStateException("boom"));

            server.clearRequests();
            // A new process keeps the app's stored data but gets a new device id; even so, the
            // stored flags alone must stop both reports from repeating.
            freshProcess();
            startMain();
            assertTrue(server.requests("/api/jh.php").isEmpty());
            assertTrue(server.requests("/api/emulator.php").isEmpty());
            assertTrue(TestEnv.waitFor(() -> server.lastRequest("/sdk/crash") != null, 5000));
            assertTrue(server.lastRequest("/sdk/crash").get("content").contains("boom"));
        } finally {
            server.setCaptcha(0, 0);
        }
    }

    @Test
    public void initStillReportsWhenTheConfigRequestFails() {
        // Nothing answers on loopback port 1, so the config request fails.
        String dead = "http://127.0.0.1:1";
        BaseService.setDOMAIN_FACES(Collections.singletonList(dead));
        try {
            int[] result = {0};
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            // A dynamic proxy stands in for SDKCallBack and records only the first argument of
            // onInitResult; every other method returns null, which only suits void methods.
            API.getInstance().initSDK(game, null, (SDKCallBack) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{SDKCallBack.class},
                    (p, m, a) -> {
                        if (m.getName().equals("onInitResult")) result[0] = (int) a[0];
                        return null;
                    }));
            // A result of 1 shows init still reports success after the config request has failed.
            assertTrue(TestEnv.waitFor(() -> result[0] == 1, 15000));
            // After the failure the domain list still holds the address set above, because it is
            // replaced only by a config response.
            assertEquals("default domains kept", dead, BaseService.getDOMAIN_FACES().get(0));
        } finally {
            // The server's base URL is put back so later tests reach GameServer again.
            BaseService.setDOMAIN_FACES(Collections.singletonList(server.baseUrl()));
        }
    }

    /** The synchronous post carries the shared headers, the SDK's user agent among them. */
    @Test
    public void synchronousPostSendsTheSharedHeaders() throws Exception {
        String[] ua = {null};
        // Port 0 has the JDK server pick a free port, which is read back in the URL below.
        com.sun.net.httpserver.HttpServer h = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // The handler keeps the User-Agent header and answers 200 with no body; -1 means no
        // response body.
        h.createContext("/", x -> { ua[0] = x.getRequestHeaders().getFirst("User-Agent"); x.sendResponseHeaders(200, -1); x.close(); });
        h.start();
        try {
            OkHttpManger.getInstance().postSynBackString("http://127.0.0.1:" + h.getAddress().getPort() + "/", HttpActionParams.standardClient, "a=1");
            // The header is also the failure message, so a mismatch shows the value that was
            // actually sent.
            assertTrue(ua[0], ua[0].endsWith("; JXTW"));
        } finally {
            h.stop(0);
        }
    }

    @Test
    public void lifecycleReachesRegisteredCallbacksAndReportAdaptersAndOrientationIsStored() throws Exception {
        List<String> calls = new ArrayList<>();
        MainActivityCallback main = recorder(MainActivityCallback.class, calls);
        LauncherActivityCallback launch = recorder(LauncherActivityCallback.class, calls);
        LogReportAdapter adapter = new LogReportAdapter() {
            public void onCreateReport(Context c) { calls.add("onCreateReport"); }
            public void onPauseReport(Activity a) { calls.add("onPauseReport"); }
            public void onStopReport(Activity a) { calls.add("onStopReport"); }
            public void onRestartReport(Activity a) { calls.add("onRestartReport"); }
            public void onResumeReport(Activity a) { calls.add("onResumeReport"); }
            public void onSaveInstanceStateReport(Bundle b) { calls.add("onSaveInstanceStateReport"); }
            public void onNewIntentReport(Intent i) { calls.add("onNewIntentReport"); }
            public void onConfigurationChangedReport(Configuration c) { calls.add("onConfigurationChangedReport"); }
            public void onRequestPermissionResultReport(int c, String[] p, int[] g) { calls.add("onRequestPermissionResultReport"); }
            public void onDestroyReport(Activity a) { calls.add("onDestroyReport"); }
        };
        // Live references to the singletons' private lists, kept so the finally block can remove
        // exactly what this test adds.
        List<Object> callbacks = list(SDK.getInstance(), "activityCallbacks"), launcher = list(SDK.getInstance(), "launcherActivityCallbacks"),
                adapters = list(LogReportUtils.getDefault(), "reportSDK");
        SDK.getInstance().setActivityCallback(main);
        SDK.getInstance().setLauncherActivityCallbacks(launch);
        adapters.add(adapter);
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            // Right after setup, the stored orientation is the default sensor portrait.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, BaseInfo.screenOrientation);
            assertTrue(TestEnv.waitFor(() -> TestEnv.fragment(c.get(), "logindialog") != null, 15000));
            // A copy of the current configuration switched to landscape, so the configuration
            // change is a real orientation change.
            Configuration land = new Configuration(c.get().getResources().getConfiguration());
            land.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // Walks the activity through a second pause-to-resume cycle, then the saved state, new
            // intent, configuration and focus events, each of which must reach the callbacks.
            c.pause().stop().restart().start().resume().saveInstanceState(new Bundle()).newIntent(new Intent())
                    .configurationChange(land).windowFocusChanged(true);
            // These API entry points are called directly because the activity controller never
            // produces these events.
            API.getInstance().onActivityResult(5, Activity.RESULT_OK, null);
            API.getInstance().onRequestPermissionsResult(1, new String[0], new int[0]);
            API.getInstance().onLauncherResume(c.get());
            API.getInstance().onLauncherNewIntent(new Intent());
            c.pause().stop().destroy();
            for (String m : new String[]{"onPause", "onStop", "onRestart", "onStart", "onResume", "onSaveInstanceState", "onNewIntent",
                    "onConfigurationChanged", "onWindowFocusChanged", "onActivityResult", "onRequestPermissionsResult", "onDestroy"})
                assertTrue(m, calls.contains("MainActivityCallback." + m));
            assertTrue(calls.toString(), calls.containsAll(Arrays.asList("LauncherActivityCallback.onResume", "LauncherActivityCallback.onNewIntent",
                    "onCreateReport", "onPauseReport", "onStopReport", "onRestartReport", "onResumeReport", "onSaveInstanceStateReport", "onNewIntentReport",
                    "onConfigurationChangedReport", "onRequestPermissionResultReport", "onDestroyReport")));
            // API.SCREEN_ORIENTATION_LANDSCAPE is stored as sensor landscape, and 9, which is
            // neither of the named constants, as plain sensor.
            API.getInstance().setScreenOrientation(API.SCREEN_ORIENTATION_LANDSCAPE);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, BaseInfo.screenOrientation);
            API.getInstance().setScreenOrientation(9);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, BaseInfo.screenOrientation);
        } finally {
            callbacks.remove(main);
            launcher.remove(launch);
            adapters.remove(adapter);
        }
    }

    /** A callback recording "Type.method" of each call. */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            // Identity equals and hashCode let List.remove in the finally block find this proxy;
            // the null returned for other methods would fail when unboxed to boolean or int.
            if (m.getName().equals("equals")) return p == a[0];
            if (m.getName().equals("hashCode")) return System.identityHashCode(p);
            // Each recorded entry is the interface's simple name, a dot and the method name, which
            // is the form the assertions search for.
            calls.add(type.getSimpleName() + "." + m.getName());
            return null;
        }));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object owner, String field) throws Exception {
        // Looks the field up on the object's runtime class by name, and the list returned is the
        // object's own, so changes to it act on the singleton.
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (List<Object>) f.get(owner);
    }
}
