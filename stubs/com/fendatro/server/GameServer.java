/*
 * Stand-in for the game's server (the FACE / ADNOTIFY / IMAGE / BDLOGS hosts the SDK talks to). It listens on the
 * loopback address, answers every request the SDK sends with JSON in the model shapes, computed from the request
 * (state in memory, see Routes), and keeps every request it receives so a run or a test can read it.
 * Orders stay UNPAID unless a test calls markPaid(orderId). main: port 18080, args "uname:pwd" add accounts.
 */
package com.fendatro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public class GameServer {
    /** One received request: method, path, its query + form params (later keys win) and arrival time (ms). */
    public record Req(String method, String path, Map<String, String> params, long time) {
        public String get(String key) {
            return params.get(key);
        }

        /** True when sel is the path (or its end, e.g. "/sdk/heart") or this request's do / op / a value. */
        public boolean is(String sel) {
            return path.equals(sel) || path.endsWith(sel) || sel.equals(get("do")) || sel.equals(get("op")) || sel.equals(get("a"));
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    final Routes routes = new Routes(this);
    private final List<Req> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private ExecutorService pool;

    /** Starts listening on the loopback address; port 0 picks a free port (see port()). */
    public GameServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "game-server");
            t.setDaemon(true); // main() joins; tests end without stop()
            return t;
        }));
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port(); }

    public static void main(String[] args) throws Exception {
        GameServer s = new GameServer();
        for (String a : args) {
            int i = a.indexOf(':');
            if (i > 0) s.addAccount(a.substring(0, i), a.substring(i + 1));
        }
        s.start(18080);
        System.out.println("game server stand-in on " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Routes.Out out;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), Collections.unmodifiableMap(p), System.currentTimeMillis());
            received.add(r);
            synchronized (routes) {
                out = routes.route(r);
            }
        } catch (Exception e) {
            out = Routes.json(Routes.err("服务器错误: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", out.type());
        ex.sendResponseHeaders(out.status(), out.body().length == 0 ? -1 : out.body().length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body());
        }
    }

    /** Lenient form parsing: split on & and the first =; URL-decode only what decodes cleanly (values come raw). */
    static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(dec(i < 0 ? kv : kv.substring(0, i)), dec(i < 0 ? "" : kv.substring(i + 1)));
        }
    }

    private static String dec(String v) {
        if (v.indexOf('%') < 0) return v;
        try {
            return URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    // ---------------------------------------------------------------- test API
    private <T> T on(Supplier<T> f) {
        synchronized (routes) {
            return f.get();
        }
    }

    private void set(Runnable f) {
        synchronized (routes) {
            f.run();
        }
    }

    public List<Req> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The received requests matching sel (a path, its end, or a do / op / a value), oldest first. */
    public List<Req> requests(String sel) {
        List<Req> l = requests();
        l.removeIf(r -> !r.is(sel));
        return l;
    }

    public Req lastRequest(String sel) {
        List<Req> l = requests(sel);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    public void clearRequests() { received.clear(); }

    /** Sets an order paid (the only way an order becomes paid); false for an unknown order. */
    public boolean markPaid(String orderId) { return on(() -> routes.markPaid(orderId)); }

    /** The newest order id, or null. */
    public String lastOrderId() { return on(() -> routes.orders.keySet().stream().reduce((a, b) -> b).orElse(null)); }

    public void addAccount(String uname, String pwd) { set(() -> routes.addAccount(uname, pwd)); }

    /** The SMS code last sent to a phone (do=bind_phone_code), or null once used. */
    public String smsCode(String phone) { return on(() -> routes.sms.get(phone)); }

    /** A valid one-use web-captcha ticket {csession_id, sig, token}, as the /captcha page hands to AndExt. */
    public String[] issueTicket() { return on(routes::issueTicket); }

    /** Sets (null blanks) one field of the init config's info (Initialation.InfoBean), e.g. "kf_info", "can_normal_reg". */
    public void setInit(String key, Object value) { set(() -> routes.initSet.put(key, value)); }

    /** check_login_virtual (0/1) and virtual_check_type (1 web captcha, 2 tap captcha). */
    public void setCaptcha(int checkLoginVirtual, int virtualCheckType) {
        setInit("check_login_virtual", checkLoginVirtual);
        setInit("virtual_check_type", virtualCheckType);
    }

    /** do=forcedUpdate answers update=1 (with this type) when versionCode > the app's game_version_code. */
    public void setLatestVersion(int versionCode, String type) { set(() -> { routes.latestVersion = versionCode; routes.updateType = type; }); }

    /** Heartbeat notice (HeartBeat.info) instead of the computed one; a null message goes back to computed. */
    public void setHeartNotice(int isSmPop, String message, String... buttons) {
        set(() -> routes.heartNotice = message == null ? null : Routes.m("is_sm_pop", isSmPop, "sm_message", message, "sm_buttons", List.of(buttons)));
    }

    /** Anti-addiction: 0 off, 1 prompt unverified users, 2 forced (unverified users and minors can't pay, minors play only Fri-Sun 20-21h). */
    public void setFcmMode(int mode) { set(() -> routes.fcmMode = mode); }

    /** Adds a notice (listed first); returns its notice_id. */
    public String addNotice(String title, String content) { return on(() -> routes.addNotice(title, content)); }

    /** Adds a custom message (message_list); returns its id. */
    public String addMessage(String title, String content) { return on(() -> routes.addMessage(title, content)); }

    /** Reply to a channel switch ("wx_switch" / "ali_switch" / "hb_switch"): the app op and the QR-code op. */
    public void setPayDo(String switchDo, String payDo, String payDoCode) { set(() -> routes.payDo.put(switchDo, new String[]{payDo, payDoCode})); }

    /**
     * Sets another option by its Routes field name: "pmd" (marquee), "discount" (percent of price, 90 = 9折), "payOptions"
     * (List of "ymStr" / "htmStr" / "hbStr"), "imeis" (List), "news" (boolean), "useHeart", "customRedPoint",
     * "customStatus", "msgStatus" (ints), "thirdSalt" (loginSign salt, the SDK's "LOGIN_SIGN_SALT").
     */
    public void setOption(String name, Object value) {
        set(() -> {
            try {
                Routes.class.getDeclaredField(name).set(routes, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(name, e);
            }
        });
    }
}
