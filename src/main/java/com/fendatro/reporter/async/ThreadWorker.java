/*
 * Runs one background looper thread that handles every network and storage step of event
 * reporting, driven by message codes through handleMessage. Callers queue work with deliverMessage
 * or deliverMessageDelay. Events are either posted at once or stored in the Report table and sent
 * in batches by a self-rescheduling upload message. The heartbeat, the customer-message poll and
 * the app-info post each re-arm with a delayed message of their own code, and each start code
 * replaces the parameters and clears the pending tick. Since all of this runs on the one thread,
 * heartParams and customParams are used without locks.
 */
package com.fendatro.reporter.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.basecommonlibrary.model.MaxIdAccount;
import com.fendatro.basecommonlibrary.util.MaxIdFileUtil;
import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.constant.ReporterConstant;
import com.fendatro.reporter.db.DbFactroy;
import com.fendatro.reporter.db.IDB;
import com.fendatro.reporter.pojo.Report;
import com.fendatro.reporter.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上报线程: 256 立即上报, 257 缓存后间歇上报 (258 批量上传), 260/261 心跳开始/停止 (259 心跳),
 * 263/264 客服消息轮询开始/停止 (262 轮询), 265 应用信息
 */
public class ThreadWorker extends HandlerThread implements Handler.Callback {
    /**
     * One client shared by every instance; each call goes through execute and blocks the worker
     * until it gets a reply or fails.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Supplies the URLs, intervals, batch limits, flags and current max_id; these are read on
     * every message, so a change takes effect at the next tick.
     */
    private final ReportAssemble assemble;
    private Handler handler;
    /**
     * Current heartbeat and customer-message parameters; a null value stops that loop at its next
     * tick.
     */
    private HashMap<String, String> heartParams, customParams;

    public ThreadWorker(ReportAssemble assemble) {
        super("ReportThreadWorker");
        this.assemble = assemble;
    }

    /**
     * start() must be called before the first delivery, because getLooper returns null for a
     * thread that is not alive.
     */
    private synchronized Handler handler() {
        if (handler == null) handler = new Handler(getLooper(), this);
        return handler;
    }

    /**
     * A HashMap is copied, so later changes to the caller's map don't reach the queued message.
     */
    public void deliverMessage(int what, Object obj) {
        deliverMessageDelay(what, obj, 0);
    }

    public void deliverMessageDelay(int what, Object obj, long delayMs) {
        // The clone is shallow and applies only to a HashMap; any other Map is queued as the same
        // object. The copy also lets case 262 add max_id without touching the caller's map.
        if (obj instanceof HashMap) obj = ((HashMap) obj).clone();
        handler().sendMessageDelayed(handler().obtainMessage(what, obj), delayMs);
    }

    /**
     * Turns the heartbeat posts on or off; the online loop keeps running.
     */
    public void enable(boolean needHeart) {
        assemble.setUseheart(needHeart);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // An exception ends only the current message; the thread and its queue keep running.
        try {
            switch (msg.what) {
                case 256:
                    // Sent once; a failed post is logged and the event is not kept.
                    post(assemble.getUrlConfig().getReportUrl(), (Map<String, String>) msg.obj);
                    break;
                case 257:
                    cache((Map<String, String>) msg.obj);
                    break;
                case 258:
                    upload();
                    break;
                case 260:
                    // There is no break here, so a start falls through to 259 and sends the first
                    // heartbeat at once. Removing the pending 259 first keeps a single heartbeat
                    // chain.
                    heartParams = (HashMap<String, String>) msg.obj;
                    handler().removeMessages(259);
                case 259:
                    if (heartParams == null) break;
                    if (assemble.useHeart()) {
                        deliver(post(assemble.getUrlConfig().getHeartUrl(), heartParams), "fcm", "main");
                    }
                    // Re-armed whether or not a post was made; with a session time of 60000 ms,
                    // for example, the loop ticks once a minute until 261 stops it.
                    handler().sendEmptyMessageDelayed(259, assemble.getSessionTime());
                    break;
                case 261:
                    heartParams = null;
                    handler().removeMessages(259);
                    break;
                case 263:
                    customParams = (HashMap<String, String>) msg.obj;
                    // Works like 260: the pending poll is dropped and control falls through to 262
                    // for an immediate first poll.
                    handler().removeMessages(262);
                    // The first poll of a login asks for every message; later ones only for those above max_id.
                    if (ReporterConstant.isCurrentLifeFirstMax_id) {
                        assemble.setMax_id(0);
                        ReporterConstant.isCurrentLifeFirstMax_id = false;
                    }
                case 262:
                    if (customParams == null) break;
                    // Written into the queued copy, so each later poll resends it with the max_id
                    // from the last parsed reply.
                    customParams.put("max_id", String.valueOf(assemble.getMax_id()));
                    String data = post(assemble.getUrlConfig().getCustomMsgUrl(), customParams);
                    // Runs before delivery, so the cache file and assemble's max_id already
                    // reflect the reply when observers get it.
                    saveMaxId(data);
                    // Tagged with this thread's name, ReportThreadWorker, whereas heartbeats are
                    // tagged main.
                    deliver(data, "custom_msg", getName());
                    // Polls go on after a failed post or while the reply turns the service or message center on.
                    if (data == null || assemble.isUseCustom() || assemble.isUseMsg()) {
                        // For example, a 2xx reply with both services off ends polling until the
                        // next 263, while a non-2xx reply gives null and keeps polling.
                        handler().sendEmptyMessageDelayed(262, assemble.getCustomerAndMsgCenterTime());
                    }
                    break;
                case 264:
                    customParams = null;
                    handler().removeMessages(262);
                    break;
                case 265:
                    // Without game params nothing is sent, but the timer is still re-armed.
                    if (Reporter.getGameParam() != null) {
                        post(assemble.getUrlConfig().getAppInfoUrl(), (Map<String, String>) Reporter.getGameParam().getGameParams().clone());
                    }
                    // Clearing any pending 265 first keeps a single app-info chain even when 265
                    // is delivered again from outside.
                    handler().removeMessages(265);
                    handler().sendEmptyMessageDelayed(265, assemble.getAppsInfoInternalTime());
                    break;
            }
        } catch (Throwable e) {
            Logger.e(e);
        }
        return true;
    }

    private IDB<Report> dao() {
        return DbFactroy.getInstance().getDao(TaskMaker.getInstance().getApplication(), Report.class);
    }

    /**
     * Stores the event row by row (insert(Report) keeps click_time), drops the oldest rows over
     * overloadNumbers and makes sure an upload is due. With skipMemoryCache it is sent at once.
     */
    private void cache(Map<String, String> params) {
        if (assemble.skipMemoryCache()) {
            post(assemble.getUrlConfig().getReportUrl(), params);
            return;
        }
        Report report = new Report();
        report.setUser_id(params.get("user_id"));
        report.setClick_id(params.get("click_id"));
        report.setClick_time(params.get("click_time"));
        report.setAdditional_parameters(params.get("additional_parameters"));
        // The row is inserted before counting, so it counts toward the limit: with overloadNumbers
        // 100 and 100 stored rows, the count becomes 101, over is 1, and only the oldest row goes.
        dao().insert(report);
        List<Report> rows = dao().query(new String[]{"0", String.valueOf(Integer.MAX_VALUE)});
        int over = rows.size() - assemble.getOverloadNumbers();
        if (over > 0) drop(rows.subList(0, over));
        // The hasMessages check keeps a single upload chain however many events arrive within one
        // interval.
        if (!handler().hasMessages(258)) handler().sendEmptyMessageDelayed(258, assemble.getInternalTime());
    }

    /**
     * Sends up to uploadNumbers cached rows, oldest first, as a JSON array in "data"; rows are
     * deleted once the post succeeds. Runs again after internalTime while rows remain.
     */
    private void upload() throws Exception {
        List<Report> rows = dao().query(new String[]{"0", String.valueOf(assemble.getUploadNumbers())});
        // An empty table ends the chain without re-arming; the next cached event starts it again.
        if (rows.isEmpty()) return;
        // Cloned so the removals below leave the shared game params untouched; the per-event keys
        // then exist only inside the data array.
        HashMap<String, String> params = Reporter.getGameParam() == null ? new HashMap<String, String>() : (HashMap<String, String>) Reporter.getGameParam().getGameParams().clone();
        params.remove("click_id");
        params.remove("click_time");
        params.remove("additional_parameters");
        JSONArray array = new JSONArray();
        for (Report r : rows) {
            // org.json drops a key whose value is null, so a row without a click_id has no
            // click_id entry in its object.
            array.put(new JSONObject().put("user_id", r.getUser_id()).put("click_id", r.getClick_id())
                    .put("click_time", r.getClick_time()).put("additional_parameters", r.getAdditional_parameters()));
        }
        params.put("data", array.toString());
        // A failed or non-2xx post keeps the rows, so the same oldest batch is retried after
        // internalTime.
        if (post(assemble.getUrlConfig().getReportUrl(), params) != null) drop(rows);
        // An exception earlier in this method skips this line, ending the chain until cache()
        // schedules another upload.
        handler().sendEmptyMessageDelayed(258, assemble.getInternalTime());
    }

    /**
     * Marks the rows (is_right_now = 1, bound by id) and deletes every marked row.
     */
    private void drop(List<Report> rows) {
        // One update per row, followed by a single delete of all marked rows.
        for (Report r : rows) dao().update(true, new String[]{r.getId()});
        dao().delete("is_right_now = 1");
    }

    /**
     * A reply whose message_list.max_id is above the account's cached one marks the account unread.
     */
    private void saveMaxId(String data) {
        JSONObject list;
        try {
            // Throws, and so returns early, for a null reply, for non-JSON text, or for a reply
            // without data.message_list.
            list = new JSONObject(data).getJSONObject("data").getJSONObject("message_list");
        } catch (Exception e) {
            return;
        }
        // optLong gives 0 when max_id is missing, and that 0 still reaches assemble below, so the
        // next poll asks for every message.
        long maxId = list.optLong("max_id");
        String user = customParams.get("user_name");
        MaxIdAccount.MaxIdWraper cached = MaxIdFileUtil.getMaxIdWraper(TaskMaker.getInstance().getApplication(), user);
        // For example, with 40 cached, a reply of 45 is saved as 45 and unread, while a reply of
        // 40 or lower leaves the file unchanged; with no cached entry, a reply of 0 is saved as
        // read.
        if (cached == null || maxId > cached.getMaxId()) {
            MaxIdFileUtil.saveInfo(TaskMaker.getInstance().getApplication(), user, maxId, maxId > 0);
        }
        assemble.setMax_id(maxId);
    }

    private void deliver(String data, String type, String threadName) {
        // A failed post is never delivered, so observers only see 2xx replies.
        if (data == null) return;
        HeartCallbackWraper wraper = new HeartCallbackWraper();
        wraper.setData(data);
        wraper.setType(type);
        wraper.setThreadName(threadName);
        try {
            // A missing or throwing observer is logged and does not stop the worker.
            Reporter.getBusObserver().onDataArrived(wraper);
        } catch (Throwable e) {
            Logger.e(e);
        }
    }

    /**
     * POSTs params as a form body; the reply body, or null on an empty url or a failure.
     */
    private String post(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null) {
            Logger.e("no url or params, not sent: " + url);
            return null;
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty string rather than being dropped.
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // try-with-resources closes the response on every path; while the request is in flight,
        // every other queued message waits, heartbeats included.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            String reply = response.body() == null ? null : response.body().string();
            Logger.d(url + " -> " + response.code() + " " + reply);
            // Only 2xx codes return the body; any other code returns null, which every caller
            // treats as failure.
            return response.isSuccessful() ? reply : null;
        } catch (Exception e) {
            Logger.e(url, e);
            return null;
        }
    }
}
