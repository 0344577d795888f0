/*
 * Robolectric tests of reporting that use the local GameServer's recorded requests as evidence.
 * They cover role data through API.reportUserInfo and its retry limit, the heartbeat, message poll
 * and app info that login starts and logout stops, and Reporter's immediate and batched event
 * uploads through the SQLite cache. They also cover ReportDao's cursor handling and the error-log
 * and crash uploads. Each test instance takes the shared server from TestEnv.server(), which also
 * resets per-process statics, and fresh() clears the request log before each test. Most tests
 * start a real MainActivity and wait by pumping the main looper.
 */
package com.fendatro.reporter;

import android.app.Activity;
import android.app.DialogFragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.Environment;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.TestEnv;
import com.fendatro.UserExtraData;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.logreport.heartbeat.GameParam;
import com.fendatro.reporter.db.DBConfig;
import com.fendatro.reporter.db.DbFactroy;
import com.fendatro.reporter.db.IDB;
import com.fendatro.reporter.db.ReportDao;
import com.fendatro.reporter.pojo.Report;
import com.fendatro.reporter.util.UrlConfig;
import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.MsgDialog;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.CrashHandlerInfoUtils;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.utils.crash.CrashUtil;
import com.fendatro.server.GameServer;
import com.fendatro.wanzih5.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Role data, heartbeat and event reports, error and crash reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * A field initialiser runs once per test instance, so every test first gets TestEnv.server()'s
     * process reset.
     */
    private final GameServer srv = TestEnv.server();
    /**
     * EventBus adds to this list and the test reads it, so it is a concurrent list.
     */
    private final List<CustomRedDotEvent> dots = new CopyOnWriteArrayList<>();

    /**
     * EventBus finds this method by its onEvent name; it only receives while a test has this
     * instance registered.
     */
    public void onEvent(CustomRedDotEvent e) { // EventBus subscriber
        dots.add(e);
    }

    @Before
    public void fresh() {
        // The request counts below are absolute, so requests from earlier tests are cleared.
        srv.clearRequests();
    }

    /** MainActivity as Android starts it: API.initSDK, then the login dialog. */
    private static MainActivity app() throws Exception {
        // Statics are reset again because a test may call app() after other activities, so
        // API.initSDK runs its one-time steps.
        TestEnv.newProcess();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The login dialog showing, within 15 s, marks the end of the start.
        assertTrue(TestEnv.waitFor(() -> {
            DialogFragment d = TestEnv.fragment(a, "logindialog");
            return d != null && d.getDialog() != null && d.getDialog().isShowing();
        }, 15000));
        return a;
    }

    private static void type(Activity a, String uname, String pwd) {
        DialogFragment d = TestEnv.fragment(a, "logindialog");
        ((TextView) d.getDialog().findViewById(id("fendatro_et_account"))).setText(uname);
        ((TextView) d.getDialog().findViewById(id("fendatro_et_password"))).setText(pwd);
        // The click runs on the test thread; the login reply arrives through the main looper, so
        // callers wait afterwards.
        d.getDialog().findViewById(id("fendatro_btn_login")).performClick();
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.fendatro.wanzih5");
    }

    @SuppressWarnings("unchecked")
    private static List<LogReportAdapter> adapters() throws Exception {
        // reportSDK is private, so reflection gives the live adapter list; a spy added to it
        // receives what the real adapters receive.
        Field f = LogReportUtils.class.getDeclaredField("reportSDK");
        f.setAccessible(true);
        return (List<LogReportAdapter>) f.get(LogReportUtils.getDefault());
    }

    /** API.reportUserInfo posts the role data (signed) to the report address and hands it to the log adapters; type 7 only toasts. */
    @Test
    public void roleDataGoesToReportAddressAndLogAdaptersOtherTypesOnlyToast() throws Exception {
        MainActivity a = app();
        List<UserExtraData> logged = new ArrayList<>();
        LogReportAdapter spy = new LogReportAdapter() {
            public void submitExtendData(Activity act, UserExtraData d) { logged.add(d); }
        };
        adapters().add(spy);
        try {
            API.getInstance().reportUserInfo(a, JsonUtils.fromJson("{\"dataType\":3,\"serverID\":\"s1\",\"serverName\":\"一区\",\"roleID\":\"r9\","
                    + "\"roleName\":\"勇者\",\"roleLevel\":\"12\",\"additionalParameters\":\"{\\\"guild\\\":\\\"g1\\\"}\"}", UserExtraData.class));
            assertTrue(TestEnv.waitFor(() -> srv.lastRequest("/api/report.php") != null, 5000));
            GameServer.Req r = srv.lastRequest("/api/report.php");
            // The fields arrive as separate form parameters and are joined here to compare them in
            // one assertion.
            assertEquals("3|s1|一区|r9|勇者|12", String.join("|", r.get("dataType"), r.get("serverID"), r.get("serverName"), r.get("roleID"), r.get("roleName"), r.get("roleLevel")));
            // additionalParameters is sent under a snake_case name, holding its JSON string.
            assertEquals("{\"guild\":\"g1\"}", r.get("additional_parameters"));
            // The sign is checked against the time the request itself carried: the MD5 of the app
            // id, that time and the report key.
            assertEquals(MD5.getMD5String(BaseInfo.gAppId + r.get("time") + "YOUR_REPORT_SIGN_KEY"), r.get("sign"));
            assertEquals("勇者", logged.get(0).getRoleName());

            UserExtraData bad = new UserExtraData();
            bad.setDataType(7);
            API.getInstance().reportUserInfo(a, bad);
            TestEnv.pump(500);
            // Type 7 is refused with a toast before any request, so the server still has one
            // report and the spy one entry.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error datatype:7"));
            assertEquals(1, srv.requests("/api/report.php").size());
            assertEquals(1, logged.size());
        } finally {
            // The list belongs to the LogReportUtils singleton and outlives this test, so the spy
            // is removed in finally.
            adapters().remove(spy);
        }
    }

    /** Rule: a failing role report is sent again at most 5 times; the budget is whole again for the next report. */
    @Test
    public void failingRoleReportIsRetriedFiveTimesAtMost() throws Exception {
        // A plain Activity is enough, since the test calls reportUserInfo directly with no login.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UserExtraData d = new UserExtraData();
        d.setDataType(1);
        // Reports now go to a path the server answers with 404, so every send fails.
        BaseService.setDOMAIN_ADNOTIFYS(Collections.singletonList(srv.baseUrl() + "/gone")); // answers 404
        try {
            // Runs for n = 6 and n = 12: each report makes one send plus five retries. A total of
            // 12 after the second report shows the retry budget starts again.
            for (int n = 6; n <= 12; n += 6) {
                API.getInstance().reportUserInfo(a, d);
                int want = n;
                assertTrue(TestEnv.waitFor(() -> srv.requests("/gone/api/report.php").size() == want, 10000));
                // After a further second the count is still n, so the retries stopped.
                TestEnv.pump(1000);
                assertEquals(n, srv.requests("/gone/api/report.php").size());
            }
        } finally {
            // The domain list is static, so it is restored in finally.
            BaseService.setDOMAIN_ADNOTIFYS(Collections.singletonList(srv.baseUrl()));
        }
    }

    private List<GameServer.Req> hearts(String uname) {
        // Heartbeats are filtered by user name, since another test's session may also beat.
        return srv.requests("/sdk/heart").stream().filter(r -> uname.equals(r.get("user_name"))).collect(Collectors.toList());
    }

    /**
     * Login starts the heartbeat (its notice opens on the main thread, one beat each session time), the message poll
     * (red dots, MsgDialog's list) and the app info 200 s later; logout stops the beat and the poll.
     */
    @Test
    public void loginStartsHeartbeatMessagePollAndAppInfoLogoutStopsThem() throws Exception {
        // A session left by an earlier test could send its own beats and keep its notice open, so
        // both are ended first.
        LogReportUtils.getDefault().onLogoutReport(); // an earlier test's session ends, its notice closes
        if (AuthenticationNoticeDialogn.getInstance().isAdded()) AuthenticationNoticeDialogn.getInstance().dismissAllowingStateLoss();
        // nanoTime makes the title unique, so a message from an earlier test can't pass the list
        // check.
        String title = "新消息" + System.nanoTime();
        srv.addMessage(title, "内容");
        srv.setHeartNotice(1, "您已连续游戏较长时间", "btn_submit_close_dialog");
        srv.setOption("customRedPoint", 1);
        // Registered before login so the first red-dot event is caught.
        EventBus.getDefault().register(this);
        try {
            MainActivity a = app();
            srv.addAccount("beat8", "secret88");
            type(a, "beat8", "secret88");
            assertTrue(TestEnv.waitFor(() -> hearts("beat8").size() == 1, 15000));
            assertTrue(TestEnv.waitFor(() -> TestEnv.fragment(a, "authenticationNoticeDialogn") != null, 5000));
            DialogFragment notice = TestEnv.fragment(a, "authenticationNoticeDialogn");
            assertTrue(TestEnv.text(notice.getDialog().getWindow().getDecorView()).contains("您已连续游戏较长时间"));
            // The close button is found by the tag the server put into the heart notice.
            notice.getDialog().getWindow().getDecorView().findViewWithTag("btn_submit_close_dialog").performClick();
            // The notice is switched off so later beats don't open it again.
            srv.setHeartNotice(0, null);

            assertTrue(TestEnv.waitFor(() -> !dots.isEmpty(), 5000));
            assertTrue(dots.get(0).isRedDot() && BaseInfo.isCustomRedPoint);
            // The first poll asks from max_id 0, since no message has been read.
            assertEquals("0", srv.lastRequest("getCustomData").get("max_id"));
            MsgDialog msgs = new MsgDialog();
            msgs.show(a.getFragmentManager(), "msg");
            TestEnv.pump(300);
            assertTrue(TestEnv.text(msgs.getDialog().getWindow().getDecorView()).contains(title));
            msgs.dismiss();

            // Instead of waiting, the main looper's clock is moved on; 61 s brings the second
            // beat.
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
            assertTrue(TestEnv.waitFor(() -> hearts("beat8").size() == 2, 5000));
            // 61 + 140 = 201 s after login, past the 200 s at which the app info goes out.
            ShadowLooper.idleMainLooper(140, TimeUnit.SECONDS);
            assertTrue(TestEnv.waitFor(() -> srv.lastRequest("/sdk/up_log/info") != null, 5000));
            assertEquals("beat8", srv.lastRequest("/sdk/up_log/info").get("user_name"));

            API.getInstance().logout(a);
            // Logout is done once the user name has been set to empty, not null.
            assertTrue(TestEnv.waitFor(() -> "".equals(SDK.getInstance().getUser().getUsername()), 5000)); // ConnectSDK.setUserInfoNull
            TestEnv.pump(300);
            // The counts are taken once logout has settled; five more minutes of looper time must
            // add none.
            int beats = hearts("beat8").size(), polls = srv.requests("getCustomData").size();
            ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
            TestEnv.pump(1000);
            assertEquals(beats, hearts("beat8").size());
            assertEquals(polls, srv.requests("getCustomData").size());
        } finally {
            EventBus.getDefault().unregister(this);
            srv.setHeartNotice(0, null);
            srv.setOption("customRedPoint", 0);
        }
    }

    private List<GameServer.Req> events() {
        // Only requests with event=1 count as events, which keeps the app-info requests on the
        // same route out.
        return srv.requests("/sdk/up_log/info").stream().filter(r -> "1".equals(r.get("event"))).collect(Collectors.toList());
    }

    private static String clickIds(GameServer.Req batch) throws Exception {
        // A batch carries its rows as a JSON array in the data parameter.
        JSONArray rows = new JSONArray(batch.get("data"));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            assertTrue(rows.getJSONObject(i).getLong("click_time") > 0);
            // Each row must carry only its own fields, since a reused parameters object would show
            // up here.
            assertFalse("no parameters left over from an earlier event", rows.getJSONObject(i).has("additional_parameters"));
            ids.add(rows.getJSONObject(i).getString("click_id"));
        }
        return ids.toString();
    }

    /**
     * Rule: reportRightNow sends at once; reportInterval caches in SQLite and sends up to uploadNumbers rows each
     * internalTime, deleting what was sent and dropping the oldest above overloadNumbers.
     */
    @Test
    public void eventsGoAtOnceOrInBatchesDroppingTheOldest() throws Exception {
        // The server's log route answers 200, so uploads count as sent.
        String b = srv.baseUrl(), url = b + "/sdk/up_log/info?event=1"; // the stand-in's log route answers 200
        // The Application already initialised Reporter. Quitting its worker and clearing the flag
        // let init run again with this test's limits: at most 3 cached rows, 2 per upload.
        TaskMaker.getInstance().getThreadWork().quit(); // the Application's start ran Reporter.init: a new start
        TaskMaker.getInstance().setInitEd(false);
        Reporter.init(RuntimeEnvironment.getApplication(), new ReportAssemble.Builder().setOverloadNumbers(3).setUploadNumbers(2)
                .setUrlConfig(UrlConfig.createUriConfig(url, b + "/sdk/heart", b + "/api/index.php?c=Custom&a=getCustomData", b + "/sdk/up_log/info"))
                .build(), null);
        Reporter.setGameParam(new GameParam());

        Reporter.reportRightNow("9", new JSONObject().put("k", "v"));
        assertTrue(TestEnv.waitFor(() -> events().size() == 1, 5000));
        assertEquals("9", events().get(0).get("click_id"));
        assertEquals("{\"k\":\"v\"}", events().get(0).get("additional_parameters"));

        // Five cached events over a limit of 3: e1 and e2 are dropped as the oldest, leaving e3,
        // e4 and e5.
        for (int i = 1; i <= 5; i++) {
            Reporter.reportInterval("e" + i);
            // Distinct click times keep the row order certain.
            Thread.sleep(2); // click_time orders the rows
        }
        // Idling the worker's looper runs its pending inserts now.
        shadowOf(TaskMaker.getInstance().getThreadWork().getLooper()).idle(); // the worker has cached all five
        IDB<Report> db = DbFactroy.getInstance().getDao(RuntimeEnvironment.getApplication(), Report.class);
        // Trace: 3 rows, then upload e3 and e4, then 1 row, then upload e5, then none. want counts
        // the immediate event plus one per batch, so 2 and then 3.
        for (int rows = 3, sent = 1; rows > 0; rows -= 2) { // each batch is deleted once sent, the next one is due then
            int left = rows, want = ++sent;
            assertTrue(TestEnv.waitFor(() -> db.query(new String[]{"0", "9"}).size() == left, 10000));
            // The oldest unsent row is 6 - left: e3 while three rows remain, e5 while one remains.
            assertEquals("unsent rows stay", "e" + (6 - left), db.query(new String[]{"0", "9"}).get(0).getClick_id());
            assertTrue("sent or dropped rows are gone", db.query(new String[]{"1", "9"}).isEmpty());
            shadowOf(TaskMaker.getInstance().getThreadWork().getLooper()).idle(); // the worker's upload has scheduled the next one
            assertEquals("cached, not sent yet", want - 1, events().size());
            // 31 s of main-looper time brings the scheduled upload.
            ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
            assertTrue(TestEnv.waitFor(() -> events().size() == want, 5000));
        }
        assertTrue(TestEnv.waitFor(() -> db.query(new String[]{"0", "9"}).isEmpty(), 5000));
        // Another minute sends nothing more, since the cache is empty.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        TestEnv.pump(500);
        assertEquals(3, events().size());
        // Entry 0 is the immediate event; the batches hold the oldest two kept rows, then the last
        // one.
        assertEquals("[e3, e4]", clickIds(events().get(1)));
        assertEquals("[e5]", clickIds(events().get(2)));
    }

    /** ReportDao stores a list of events (one with no parameters) with their click time; each query closes its cursor. */
    @Test
    public void reportListIsStoredWithClickTimeAndQueriesCloseTheirCursors() {
        // Every cursor the DAO opens through the factory is collected, so the test can check
        // afterwards that each one was closed.
        List<Cursor> cursors = new ArrayList<>();
        DBConfig c = new DBConfig();
        c.setContext(RuntimeEnvironment.getApplication());
        c.setDbName("report_list.db");
        c.setDbVersion(1);
        c.setFactory((db, driver, table, query) -> {
            Cursor k = new SQLiteCursor(driver, table, query);
            cursors.add(k);
            return k;
        });
        ReportDao dao = new ReportDao(c);
        List<Report> list = new ArrayList<>();
        for (String id : new String[]{"a", "b"}) {
            Report r = new Report();
            r.setUser_id("u1");
            r.setClick_id(id);
            // A fixed click time checks that the value comes back as the same string.
            r.setClick_time("1700000000000");
            list.add(r);
        }
        // Only the first row gets parameters, so the second is stored with none.
        list.get(0).setAdditional_parameters("{\"k\":\"v\"}");
        dao.insert(list);
        List<Report> rows = dao.query(new String[]{"0", "9"});
        assertEquals(2, rows.size());
        assertEquals("1700000000000", rows.get(1).getClick_time());
        assertFalse(cursors.isEmpty());
        // allMatch over a non-empty list: every cursor opened for insert and query was closed.
        assertTrue(cursors.stream().allMatch(Cursor::isClosed));
    }

    /** A failed reply is sent to the error log (but not the error log's own failure); a saved crash log is sent, then deleted. */
    @Test
    public void failedRepliesGoToErrorLogAndSavedCrashLogIsSentThenDeleted() throws Exception {
        MainActivity a = app();
        srv.addAccount("err8", "secret88");
        // A wrong password makes the login reply a failure, and that failure goes to the error
        // log.
        type(a, "err8", "wrong88");
        assertTrue(TestEnv.waitFor(() -> srv.lastRequest("/sdk/error_log") != null, 5000));
        GameServer.Req e = srv.lastRequest("/sdk/error_log");
        assertEquals("login", e.get("control"));
        // The logged url is the first login domain plus the API path.
        assertEquals(BaseService.getDOMAIN_FACES().get(0) + "/api/index.php", e.get("url"));
        assertTrue(e.get("content").contains("密码错误"));

        int logs = srv.requests("/sdk/error_log").size();
        // The error log refuses the empty entry, and that refusal is not logged again, so exactly
        // one request is added.
        LogReportUtils.getDefault().errorReport("", "none", ""); // the error log refuses an empty entry
        TestEnv.pump(1500);
        assertEquals(logs + 1, srv.requests("/sdk/error_log").size());
        // A one-element array lets the anonymous callback store a result that the wait condition
        // can read.
        int[] ret = {0}; // an encrypted request whose reply isn't JSON: the error log and the callback's error
        new com.fendatro.sdk.net.http.PostFormBuilder(srv.baseUrl() + "/agreement", true).addDo("agree").build().execute(
                new com.fendatro.sdk.net.http.Callback<com.fendatro.sdk.model.BaseData>(com.fendatro.sdk.model.BaseData.class) {
                    protected void onNext(com.fendatro.sdk.model.BaseData d) { ret[0] = 1; }
                    protected void onError(int code, String msg, String s) { ret[0] = code; }
                });
        assertTrue(TestEnv.waitFor(() -> ret[0] != 0, 5000));
        assertEquals(10011, ret[0]);
        assertTrue(TestEnv.waitFor(() -> "agree".equals(srv.lastRequest("/sdk/error_log").get("control")), 5000));

        // External storage is set as mounted before the crash is recorded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Calls the crash handler directly with a made-up thread and exception.
        CrashUtil.getInstance().uncaughtException(new Thread("game"), new IllegalStateException("boom8"));
        CrashUtil.getInstance().report();
        assertTrue(TestEnv.waitFor(() -> srv.lastRequest("/sdk/crash") != null, 5000));
        assertTrue(srv.lastRequest("/sdk/crash").get("content").contains("boom8"));
        // Once sent, the saved crash info is deleted, so the second report() sends nothing and the
        // crash count stays at 1.
        assertTrue(TestEnv.waitFor(() -> CrashHandlerInfoUtils.getCrashHandlerInfo(a) == null, 5000));
        CrashUtil.getInstance().report();
        TestEnv.pump(500);
        assertEquals(1, srv.requests("/sdk/crash").size());
    }
}
