/*
 * Backend stand-in for the app's REST server (stubs/server): a small HTTP server on 127.0.0.1 that
 * answers the app's calls in its {code, msg, data} envelope, plain or encrypted.
 */
package com.zenverio.goms.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Envelope (GsonResponseBodyConverter, ResponseBean, HttpObserver): {"code": int, "msg": string,
 * "data": any}; code 0 is success, anything else reaches the app as an error carrying msg, 105
 * makes it log in again (ErrorHandler), 406 shows "no permission" (ActivityBase/FragmentBase), 1210
 * asks to confirm a forced entry (ProcessNodeHelper). With {@link #encryptReplies} on, that JSON is
 * sent sealed by {@link ReplyCipher}.
 *
 * <pre>
 *   Server server = new Server();            // seed.json from the class path
 *   server.get("/v4/x/list", req -> ...);    // needs a session (uid + key)
 *   server.route("*", "/open", false, h);    // any method, no session
 *   int port = server.start(0);              // 0: a free port
 *   String url = server.baseUrl();           // "http://127.0.0.1:PORT/"
 *   server.stop();
 * </pre>
 */
public final class Server {
    public static final int DEFAULT_PORT = 8866;
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final class Route {
        final boolean needsSession;
        final Handler handler;

        Route(boolean needsSession, Handler handler) {
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    private final Store store;
    private final Sessions sessions;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> fileRoutes = new ConcurrentHashMap<>();
    private final Map<String, Handler> redirects = new ConcurrentHashMap<>();
    private final List<Runnable> stopHooks = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private ExecutorService executor;
    private volatile ReplyCipher cipher;
    private volatile boolean zip = true;
    private final GroupChatServer chat;

    public Server() {
        this(Store.fromResource("seed.json"));
    }

    public Server(Store store) {
        this.store = store;
        this.sessions = new Sessions(store);
        AccountEndpoints.register(this);
        VerifyCodeEndpoints.register(this);
        ConfigEndpoints.register(this);
        SignInEndpoints.register(this);
        FlightEndpoints.register(this);
        FlightDetailEndpoints.register(this);
        FlightRelatedEndpoints.register(this);
        FlightAirportEndpoints.register(this);
        WeatherEndpoints.register(this);
        WeatherDetailEndpoints.register(this);
        StatisticsEndpoints.register(this);
        TaskEndpoints.register(this);
        DutyEndpoints.register(this);
        NotificationEndpoints.register(this);
        WalletEndpoints.register(this);
        SuiPaiEndpoints.register(this);
        RankEndpoints.register(this);
        MaintenanceEndpoints.register(this);
        WarningEndpoints.register(this);
        MessageEndpoints.register(this);
        UserEndpoints.register(this);
        FileEndpoints.register(this);
        LostEndpoints.register(this);
        OssEndpoints.register(this);
        TalentEndpoints.register(this);
        TalentDraftEndpoints.register(this);
        TalentUserEndpoints.register(this);
        FlightSettingEndpoints.register(this);
        AreaEndpoints.register(this);
        AreaAirEndpoints.register(this);
        AdsbSocket.register(this);
        FidsEndpoints.register(this);
        FlightDynamicEndpoints.register(this);
        EventMessageEndpoints.register(this);
        ProcessEndpoints.register(this);
        ElectronicBillEndpoints.register(this);
        CargoEndpoints.register(this);
        RadarEndpoints.register(this);
        GroupMessageEndpoints.register(this);
        chat = new GroupChatServer(this);
        FlightPickerEndpoints.register(this);
    }

    public Store store() { return store; }

    public Sessions sessions() { return sessions; }

    // ---- registration ----

    /** GET endpoint that needs a session; returns this server for chaining. */
    public Server get(String path, Handler handler) { return route("GET", path, true, handler); }

    /** POST endpoint that needs a session. */
    public Server post(String path, Handler handler) { return route("POST", path, true, handler); }

    /** Endpoint for any method that needs a session (HttpClient-style calls). */
    public Server any(String path, Handler handler) { return route("*", path, true, handler); }

    /**
     * method "GET", "POST", ... or "*"; path as the app names it ("/account/verify/login"); with
     * needsSession, a call without a valid uid/key session gets code 105 and the handler is not run.
     * Registering the same method and path again replaces the handler.
     */
    public Server route(String method, String path, boolean needsSession, Handler handler) {
        routes.put(method.toUpperCase() + " " + normalizePath(path), new Route(needsSession, handler));
        return this;
    }

    /**
     * Files under a path prefix ("/document/files/"), or any path on a Host named after it
     * ("gomsfile.…" for "/gomsfile/", a bucket addressed by host), no session needed: the handler
     * returns the bytes of the request's path, or null for 404; sent as they are, never sealed.
     */
    public Server files(String prefix, Handler handler) {
        fileRoutes.put(normalizePath(prefix) + "/", handler);
        return this;
    }

    /**
     * A path answered with 307 to the address the handler returns, no session needed: a WebSocket
     * listening on its own port (OkHttp follows the redirect with its upgrade headers).
     */
    public Server redirect(String path, Handler handler) {
        redirects.put(normalizePath(path), handler);
        return this;
    }

    /** Run when the server stops (what an endpoint keeps open besides the HTTP server). */
    public Server onStop(Runnable hook) {
        stopHooks.add(hook);
        return this;
    }

    /** Seal every reply (ReplyCipher with public_key.pem); zip adds GZIP and "version": "1". */
    public Server encryptReplies(boolean encrypt, boolean zip) {
        try {
            this.cipher = encrypt ? ReplyCipher.fromResource("public_key.pem") : null;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load public_key.pem", e);
        }
        this.zip = zip;
        return this;
    }

    // ---- life cycle ----

    /** Binds 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started on " + baseUrl());
        }
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "goms-server");
            t.setDaemon(true);
            return t;
        });
        created.setExecutor(executor);
        created.createContext("/", this::serve);
        created.start();
        http = created;
        chat.start();
        return port();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            for (Runnable hook : stopHooks) {
                hook.run();
            }
            chat.stop();
        }
    }

    public synchronized int port() {
        if (http == null) {
            throw new IllegalStateException("not started");
        }
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": what the login reply gives the app as api_domain. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The group chat's WebSocket address, what the login reply gives the app as im_domain. */
    public String imUrl() {
        return chat.url();
    }

    // ---- dispatch ----

    static String normalizePath(String path) {
        String p = path == null || path.isEmpty() ? "/" : path.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) p = "/" + p;
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject envelope;
        try {
            Request request = new Request(exchange, this);
            Handler redirect = redirects.get(request.path());
            if (redirect != null) {
                exchange.getResponseHeaders().set("Location", String.valueOf(redirect.handle(request)));
                exchange.sendResponseHeaders(307, -1);
                exchange.close();
                return;
            }
            String host = request.header("host") == null ? "" : request.header("host");
            for (Map.Entry<String, Handler> files : fileRoutes.entrySet()) {
                String name = files.getKey().substring(1, files.getKey().length() - 1);
                if (request.path().startsWith(files.getKey()) || host.startsWith(name + ".")) {
                    serveFile(exchange, files.getValue(), request);
                    return;
                }
            }
            Route route = routes.get(request.method() + " " + request.path());
            if (route == null) {
                route = routes.get("* " + request.path());
            }
            if (route == null) {
                status = 404;
                envelope = envelope(ApiError.NOT_FOUND, "接口不存在: " + request.method() + " " + request.path(), null);
            } else {
                envelope = call(route, request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            envelope = envelope(ApiError.SERVER_ERROR, "服务器内部错误: " + e, null);
        }
        String text = GSON.toJson(envelope);
        try {
            ReplyCipher sealer = cipher;
            if (sealer != null && status == 200) {
                text = GSON.toJson(sealer.seal(text, zip));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange exchange, Handler handler, Request request) throws Exception {
        byte[] bytes = (byte[]) handler.handle(request);
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject call(Route route, Request request) {
        try {
            request.session = sessions.check(request.params());
            if (route.needsSession && request.session == null) {
                throw new ApiError(ApiError.RELOGIN, "登录已失效，请重新登录");
            }
            Object result = route.handler.handle(request);
            if (result instanceof Reply) {
                Reply reply = (Reply) result;
                return envelope(reply.code, reply.msg, reply.data);
            }
            return envelope(ApiError.OK, "成功", result);
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), e.data);
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(ApiError.SERVER_ERROR, "服务器内部错误: " + e, null);
        }
    }

    /** {"code": code, "msg": msg, "data": data as JSON, null kept}. */
    public static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        JsonElement json = data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        o.add("data", json);
        return o;
    }

    /** Arguments: [port] [--encrypt] [--no-zip]; port defaults to 8866, 0 picks a free one. */
    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        boolean encrypt = false;
        boolean zip = true;
        for (String arg : args) {
            if (arg.equals("--encrypt")) encrypt = true;
            else if (arg.equals("--no-zip")) zip = false;
            else port = Integer.parseInt(arg);
        }
        Server server = new Server();
        if (encrypt) server.encryptReplies(true, zip);
        server.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("GOMS backend stand-in listening on " + server.baseUrl()
                + (encrypt ? " (encrypted replies" + (zip ? ", zipped)" : ")") : ""));
        new CountDownLatch(1).await();
    }
}
