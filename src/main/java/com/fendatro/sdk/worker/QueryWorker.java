/*
 * Runs a background looper thread that re-checks the payment status of orders and retries an
 * unconfirmed check after a delay. cummit posts a message whose what is the order's hash code and
 * whose obj is the order JSON. handleMessage counts attempts per hash in workCounter and calls
 * queryOrder, whose server callback either reports success or calls cummit again six seconds
 * later. removeCounter cancels pending messages and posts a REMOVE_QUERY message that drops the
 * count; nothing can be posted until onLooperPrepared has created the handler.
 */
package com.fendatro.sdk.worker;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fendatro.PayParams;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.WebPayPayquery;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于补单的线程
 */
public class QueryWorker extends HandlerThread implements Handler.Callback {

    /**
     * Attempt cap: the count is 1 on the first query and 2 on the first retry; after a second
     * failure it becomes 3, which is above 2, so each order is queried at most twice.
     */
    private static final int LIMITED_COUNT_TIMES = 2;

    /**
     * Delay in milliseconds, six seconds, before an unconfirmed or failed query is retried.
     */
    public static final long REPORT_INTERVAL = 6 * 1000;

    /**
     * Message code for removal; order messages use the hash code as what, so an order whose hash
     * code is 0 would be handled as a removal.
     */
    private static final int REMOVE_QUERY = 0;

    // HashCode, work counter
    private Map<Integer, AtomicInteger> workCounter = new HashMap<Integer, AtomicInteger>();

    /**
     * Bound to this thread's looper and null until onLooperPrepared runs; until then cummit and
     * removeCounter do nothing.
     */
    private Handler worker;

    /**
     * Set only after super.start() returned without throwing.
     */
    boolean isStarted;

    public QueryWorker(String name) {
        super(name);
    }

    /**
     * Parses the order JSON and sends a Payquery request for its order id; a string that does not
     * parse ends the chain with no retry.
     */
    private void queryOrder(final int orderHashCode, final String payParamsStr) {
        final PayParams payParams = JsonUtils.fromJson(payParamsStr, PayParams.class);

        if (payParams == null) return;

        HttpUtils.getInstance().postPay_URL()
                .addParams("op", "Payquery")
                .addParams("oi", payParams.getOrderID())
                .addParams("gmi", BaseInfo.gAppId)
                .build().execute(new Callback<WebPayPayquery>(WebPayPayquery.class) {

            @Override
            protected void onNext(WebPayPayquery result) {
                // Only a success value of "1" counts as paid; any other answer, like a network
                // error below, re-queues the same order.
                if (result.getInfo() != null &&
                        result.getInfo().getSuccess().equals("1")) {
                    LogReportUtils.getDefault().onPayReport(payParams, BaseInfo.gChannelId, true);
                } else {
                    cummit(orderHashCode, payParamsStr, REPORT_INTERVAL);
                }
            }

            @Override
            protected void onError(int code, String msg, String data) {
                cummit(orderHashCode, payParamsStr, REPORT_INTERVAL);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        // workCounter is read and written only in this method, on the looper thread, so the map is
        // never touched from two threads.
        if (msg.what != REMOVE_QUERY) {
            // delegate message

            // check message should not be null
            if (msg.obj == null) return true;

            final int hashCode = msg.what;
            final String payParamsStr = (String) msg.obj;
            final AtomicInteger counter = workCounter.get(hashCode);

            // First delivery for this hash starts the count at 1.
            if (counter == null) {
                workCounter.put(hashCode, new AtomicInteger(1));
                // first query post
                queryOrder(hashCode, payParamsStr);
            } else {
                // Example: the second delivery makes the count 2 and queries again; a third makes
                // it 3, above the cap, so the order is removed with result code 11.
                if (counter.incrementAndGet() > LIMITED_COUNT_TIMES) {
                    removeCounter(hashCode, 11); // 11 ~ 查询失败
                } else {
                    queryOrder(hashCode, payParamsStr);
                }
            }
        } else {
            // remove query
            workCounter.remove(msg.arg1); // arg1 ~ hashCode
            Log.i("QueryWorker remove order");
        }

        return true;
    }

    public void removeCounter(int orderHashCode, int resultCode) {
        if (worker != null) {
            // Cancel any queued retry for this order first, so it cannot run after the removal.
            worker.removeMessages(orderHashCode);

            Message msg = Message.obtain(worker);
                msg.what = REMOVE_QUERY;
                msg.arg1 = orderHashCode;
                msg.arg2 = resultCode;
            msg.sendToTarget();
        }
    }

    /**
     * Both quit methods do nothing and return false, so this thread's looper cannot be stopped
     * through them.
     */
    @Override
    public boolean quit() {
        // 丢弃该方法的调用
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean quitSafely() {
        // 丢弃该方法的调用
        return false;
    }

    @Override
    protected void onLooperPrepared() {
        worker = new Handler(getLooper(), this);
    }

    @Override
    public synchronized void start() {
        // The exception Thread.start throws on a second call is swallowed, so isStarted only
        // reports whether a start succeeded.
        try {
            super.start();
            isStarted = true;
        } catch (Exception e) { }
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * 提交订单给worker
     *
     * @param orderHashCode payParams params id
     * @param payParamsStr payParams
     * @param delayed delayed action
     */
    public void cummit(int orderHashCode, String payParamsStr, long delayed) {
        // Removing messages with the same what first keeps at most one pending message per order;
        // a new commit replaces the old one along with its delay.
        if (worker != null) {
            // 如果存在相同的HashCode，移除
            worker.removeMessages(orderHashCode);

            Message msg = Message.obtain(worker);
                msg.what = orderHashCode;
                msg.obj = payParamsStr;
            worker.sendMessageDelayed(msg, delayed);
        }
    }
}
