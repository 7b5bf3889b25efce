/*
 * Replacement backend for local runs and tests: a small working server for every path of
 * api/ApiService.java (host_main and host_main_ZB), listening on 127.0.0.1. Content comes from the
 * seed file; users, purchases, comments and the rest are kept in memory and every answer is
 * computed from that state and the request. Written from the app's callers; see the README for
 * how the app is pointed at it (system properties torvaro.host / torvaro.host_zb).
 */
package com.torvaro.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement backend. Start with {@link #start(int)} (seed from the class path resource
 * "seed.json", else the file stubs/server/seed.json), {@link #start(int, InputStream)} or
 * {@link #start(int, String)}; point the app at {@link #baseUrl()}; stop with {@link #stop()}.
 *
 * <p>Test hooks: {@link #users} (accounts with public fields, coins included), {@link #board}
 * (comments, live feed and discussion, feedback, orders, uploads), {@link #content} (the seed),
 * {@link #codeFor(String)} (last SMS code per phone, also printed to stdout),
 * {@link #clockOffsetMillis} (moves the server's clock, e.g. to the next day for sign-in),
 * {@link #offline} (drops every request, as when the network is down), {@link #broken} (one path's faults).
 * Handlers run under this object's lock; synchronize on the server to read state consistently.
 */
public class StubServer {
    /** Accounts, SMS codes, reset tickets. */
    public final Users users = new Users();
    /** Shared user-written state. */
    public final Board board = new Board();
    /** The seed's content. */
    public final Content content;
    /** Added to the system clock for every "now" the server uses. */
    public volatile long clockOffsetMillis;
    /** While true every request is dropped unanswered (its connection is closed), as when the network is down. */
    public volatile boolean offline;
    /**
     * Paths answered as by a broken server: "" drops the request unanswered, "500" or "200 text" answers that
     * status and text instead of the path's answer.
     */
    public final Map<String, String> broken = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private ContentApi contentApi;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** A path handler; returns an object to send as JSON, or a {@link Raw} answer. */
    interface Route {
        Object handle(Request r) throws Exception;
    }

    /** A non-JSON answer. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private StubServer(int port, InputStream seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            content = Content.load(seed, base, now());
        } finally {
            seed.close();
        }
        new AccountApi(this).register();
        contentApi = new ContentApi(this);
        contentApi.register();
        new ShopApi(this).register();
        new MemberApi(this).register();
        new LiveApi(this).register();
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        log("listening on " + base + "/");
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the seed found by {@link #defaultSeed()}. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, defaultSeed());
    }

    /** Starts with the given seed stream (closed after reading). */
    public static StubServer start(int port, InputStream seed) throws IOException {
        return new StubServer(port, seed);
    }

    /** Starts with the seed file at seedPath. */
    public static StubServer start(int port, String seedPath) throws IOException {
        return new StubServer(port, new FileInputStream(seedPath));
    }

    /** The class path resource "seed.json", else the file stubs/server/seed.json. */
    public static InputStream defaultSeed() throws IOException {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream("seed.json");
        if (in == null) {
            in = StubServer.class.getResourceAsStream("/seed.json");
        }
        if (in == null) {
            in = new FileInputStream("stubs/server/seed.json");
        }
        return in;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the value for torvaro.host and torvaro.host_zb. */
    public String baseUrl() {
        return base + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    /** The last SMS code issued for the phone, or null. */
    public synchronized String codeFor(String phone) {
        return users.codeFor(phone);
    }

    /** The account with this uid, or null. */
    public synchronized User user(String uid) {
        return users.get(uid);
    }

    /** The account registered with this phone, or null. */
    public synchronized User userByPhone(String phone) {
        return users.byPhone(phone);
    }

    /** Adds a post to the live feed (word_live.php) now. */
    public synchronized Board.LivePost addLivePost(String text) {
        return board.addLivePost(text, now());
    }

    /**
     * Standalone run: {@code java com.torvaro.stubserver.StubServer [port] [seed.json]}
     * (port missing = 8080, 0 = any free port; seed missing = {@link #defaultSeed()}).
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = args.length > 1 ? start(port, args[1]) : start(port);
        System.out.println("[stub-server] point the app at -Dtorvaro.host=" + s.baseUrl()
                + " -Dtorvaro.host_zb=" + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------

    long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    String base() {
        return base;
    }

    void route(String path, Route r) {
        routes.put(path, r);
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    static String fmt(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** An ordered JSON object from key/value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    private void serve(HttpExchange ex) throws IOException {
        if (offline) {
            ex.close();
            return;
        }
        Raw answer;
        String path = "";
        try {
            URI uri = ex.getRequestURI();
            path = uri.getPath() == null ? "" : uri.getPath();
            if (uri.getRawPath() != null && uri.getRawPath().toUpperCase().contains("%2F")) {
                path = uri.getRawPath(); // an encoded '/' separates no folders (as on a web server's defaults)
            }
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            String fault = broken.get(path);
            if ("".equals(fault)) {
                ex.close();
                return;
            }
            Map<String, String> query = Request.parseUrlEncoded(uri.getRawQuery());
            Map<String, String> form = new LinkedHashMap<>();
            String method = ex.getRequestMethod().toUpperCase();
            if ("POST".equals(method)) {
                byte[] body = Request.readAll(ex.getRequestBody());
                form = Request.parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
            Request req = new Request(method, path, query, form);
            answer = fault != null ? new Raw(Integer.parseInt(fault.substring(0, 3)), "text/html; charset=utf-8",
                    fault.substring(Math.min(4, fault.length())).getBytes(StandardCharsets.UTF_8)) : dispatch(req);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            answer = json(500, obj("code", 0, "msg", "server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(answer.status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        if (answer.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(answer.body);
            out.close();
        }
        ex.close();
    }

    private Raw dispatch(Request req) throws Exception {
        String path = req.path;
        if (path.startsWith("files/") || path.startsWith("web/") || path.startsWith("uploads/")) {
            return file(path);
        }
        Route r = routes.get(path);
        Object out;
        synchronized (this) {
            if (r != null) {
                out = r.handle(req);
            } else if (content.tabForPath(path) != null) {
                out = contentApi.channelList(req, content.tabForPath(path));
            } else if (path.isEmpty()) {
                out = contentApi.mediaList(req);
            } else {
                return json(404, obj("code", 0, "msg", "no such path: /" + path));
            }
        }
        if (out instanceof Raw) {
            return (Raw) out;
        }
        return json(200, out);
    }

    private Raw json(int status, Object o) {
        return new Raw(status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Files the seed's URLs point at, generated from the name. */
    private Raw file(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String lower = name.toLowerCase();
        if (path.startsWith("uploads/")) {
            byte[] b;
            synchronized (this) {
                b = board.uploads.get(name);
            }
            return b == null ? notFound(path) : new Raw(200, "image/jpeg", b);
        }
        if (path.startsWith("web/")) {
            String key = name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
            Content.WebPage page = content.pages.get(key);
            Content.News news = key.startsWith("news_") ? content.news(key.substring(5)) : null;
            if (page == null && news != null) {
                // a news row's share page: its title and summary (the full text stays in the app)
                return new Raw(200, "text/html; charset=utf-8", Files.html(news.title,
                        "<p>" + Files.escape(news.summary) + "</p>"));
            }
            if (page == null) {
                return new Raw(200, "text/html; charset=utf-8", Files.html(key, "<p>" + Files.escape(key) + "</p>"));
            }
            return new Raw(200, "text/html; charset=utf-8", Files.html(page.title, page.body));
        }
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            return new Raw(200, "image/png", Files.png(name));
        }
        if (lower.endsWith(".wav") || lower.endsWith(".mp3")) {
            return new Raw(200, "audio/wav", Files.wav(2));
        }
        if (lower.endsWith(".pdf")) {
            return new Raw(200, "application/pdf", Files.pdf(name.substring(0, name.length() - 4)));
        }
        if (lower.endsWith(".apk")) {
            return new Raw(200, "application/vnd.android.package-archive", Files.emptyZip());
        }
        if (lower.endsWith(".html")) {
            String id = name.substring(0, name.length() - 5);
            String src = base + "/files/video/" + id + ".wav";
            return new Raw(200, "text/html; charset=utf-8", Files.html(id,
                    "<video controls width=\"100%\" src=\"" + src + "\"></video>"));
        }
        return notFound(path);
    }

    private Raw notFound(String path) {
        return json(404, obj("code", 0, "msg", "no such file: /" + path));
    }
}
