/*
 * Keeps one OkHttp WebSocket to the chat server for as long as the service lives and relays local
 * broadcasts to and from it. Outgoing JSON from pages arrives through sendReceiver and leaves via
 * sendText, while incoming frames and the open event go out through deliver. When the socket
 * closes or fails, onLost drops it, marks the state disconnected, broadcasts the bad-connection
 * action and schedules connect again five seconds later on the main thread. connect and onLost
 * synchronize on the service, so callbacks from a replaced socket change nothing.
 */
package com.zenverio.goms.kmg.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.UserDataStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 航班群的长连接（登录回复里的 im_domain）。
 * <p>
 * 页面把要发的消息（JSON）以本地广播 "com.zenverio.goms.kmg.socket.send.msg" 的 "msg" 交给这里，
 * 收到的消息以本地广播 "com.zenverio.goms.kmg.socket.receive.msg" 的 "json" 发出；
 * 连接断开时发 "im.contect.bad"，连上（或重连上）时发一条 type 为 "connection" 的消息，
 * 群页面据此重新加入群并补取离线消息。
 */
public class ServiceBackground extends Service {

    private static final String TAG = "ServiceBackground";

    public static final String ACTION_SEND = "com.zenverio.goms.kmg.socket.send.msg";
    public static final String ACTION_RECEIVE = "com.zenverio.goms.kmg.socket.receive.msg";
    public static final String ACTION_BAD_CONNECTION = "im.contect.bad";

    private static final int STATE_CONNECTED = 0;
    private static final int STATE_DISCONNECTED = 1;

    /** 断线后重连的间隔 */
    private static final long RECONNECT_DELAY_MS = 5000L;

    /**
     * Static and volatile because other components read these from any thread, while OkHttp's
     * threads write connectState.
     */
    private static volatile boolean running = false;
    private static volatile int connectState = STATE_DISCONNECTED;

    /**
     * 当前打开着的群（加入时设置，离开时清掉），推送据此决定点开群还是航班详情。
     */
    public static volatile String currentGroupId;

    /**
     * Main-thread handler that carries the delayed reconnects; onDestroy empties it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private WebSocket webSocket;
    /**
     * Set once in onDestroy. After that, connect and scheduleReconnect do nothing, which stops a
     * late socket callback from reopening the link.
     */
    private boolean destroyed = false;

    private final BroadcastReceiver sendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            send(intent.getStringExtra("msg"));
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, ServiceBackground.class));
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * 0 为已连接，其他为未连接。
     */
    public static int getConnectState() {
        return connectState;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // Pings every 30 seconds, so a dead link is reported through onFailure instead of going
        // quiet.
        client = new OkHttpClient.Builder()
                .pingInterval(30, TimeUnit.SECONDS)
                .build();
        LocalBroadcastManager.getInstance(this).registerReceiver(sendReceiver, new IntentFilter(ACTION_SEND));
        connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the link is down tries again at once.
        if (webSocket == null) {
            connect();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and connects again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        running = false;
        connectState = STATE_DISCONNECTED;
        currentGroupId = null;
        // Drops any pending reconnect so it cannot fire after the service is gone.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sendReceiver);
        if (webSocket != null) {
            webSocket.close(1000, "service stopped");
            // Nulling before the close completes makes onLost treat this socket's own onClosed as
            // stale, so no bad-connection broadcast or reconnect follows.
            webSocket = null;
        }
        if (client != null) {
            client.dispatcher().executorService().shutdown();
        }
        super.onDestroy();
    }

    /**
     * 长连接的地址：im_domain 加上 uid。没有登录或没有 im_domain 时为 null。
     */
    private HttpUrl socketUrl() {
        AcdmLoginModel loginModel = UserDataStore.getInstance().getLoginModel();
        if (loginModel == null || TextUtils.isEmpty(loginModel.getIm_domain())) {
            return null;
        }
        String domain = loginModel.getIm_domain();
        // OkHttp takes ws:// and wss:// too; a bare host is taken as http.
        if (domain.startsWith("ws://")) {
            domain = "http://" + domain.substring("ws://".length());
        } else if (domain.startsWith("wss://")) {
            domain = "https://" + domain.substring("wss://".length());
        } else if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
            domain = "http://" + domain;
        }
        // HttpUrl.parse accepts only http and https, hence the rewrite above. A value that still
        // fails to parse leaves the service offline, the same as a missing im_domain.
        HttpUrl url = HttpUrl.parse(domain);
        if (url == null) {
            return null;
        }
        return url.newBuilder()
                .addQueryParameter("uid", UserDataStore.getInstance().getUid())
                .build();
    }

    /**
     * Synchronized with onLost, so a new socket is never created while a lost one is being
     * cleared. The webSocket check keeps a second call from opening a duplicate link.
     */
    private synchronized void connect() {
        if (destroyed || webSocket != null) {
            return;
        }
        HttpUrl url = socketUrl();
        if (url == null) {
            Logger.logInfo(TAG, "no im_domain, group chat stays offline");
            return;
        }
        Logger.logInfo(TAG, "connect " + url);
        // newWebSocket returns at once and connects in the background. Until onOpen runs,
        // connectState stays disconnected and sendText refuses to send.
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new SocketListener());
    }

    private void scheduleReconnect() {
        if (destroyed) {
            return;
        }
        // If onStartCommand reconnects first, the webSocket check in connect turns this delayed
        // call into a no-op.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }, RECONNECT_DELAY_MS);
    }

    /**
     * 发出一条页面给的消息。图片消息（ModelSocketSendImage：map 与 imgPath）按图逐条发送，
     * body 为 "image/jpg,Base64"。
     */
    private void send(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject message = new JSONObject(json);
            trackGroup(message);
            // A message with imgPath becomes one frame per path. For example, three paths give
            // three frames, each holding every top-level key of map plus its own body. If map or
            // imgPath is not an object or array, nothing is sent and no notice is given.
            if (message.has("imgPath")) {
                JSONObject fields = message.optJSONObject("map");
                JSONArray paths = message.optJSONArray("imgPath");
                if (fields == null || paths == null) {
                    return;
                }
                for (int i = 0; i < paths.length(); i++) {
                    JSONObject imageMessage = copy(fields);
                    imageMessage.put("body", "image/jpg," + ImageLoader.encodeImage(paths.optString(i)));
                    sendText(imageMessage.toString());
                }
            } else {
                sendText(json);
            }
        } catch (JSONException e) {
            Logger.logError(TAG, "bad message: " + e);
        }
    }

    /**
     * Copies the top-level keys into a fresh object, so each image frame gets its own body without
     * altering map.
     */
    private static JSONObject copy(JSONObject source) throws JSONException {
        JSONObject result = new JSONObject();
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(key, source.get(key));
        }
        return result;
    }

    /** 记下当前打开的群 */
    private static void trackGroup(JSONObject message) {
        // optString gives an empty string for a missing key. A leave_group without group_id
        // therefore clears only a current group that was stored as empty.
        String type = message.optString("type");
        String groupId = message.optString("group_id");
        if ("join_group".equals(type)) {
            currentGroupId = groupId;
        } else if ("leave_group".equals(type) && groupId.equals(currentGroupId)) {
            currentGroupId = null;
        }
    }

    private void sendText(String text) {
        WebSocket socket = webSocket;
        // Sends only when a socket exists and onOpen has run. OkHttp's send also returns false
        // once the socket is closing or its outgoing buffer is full.
        boolean sent = socket != null && connectState == STATE_CONNECTED && socket.send(text);
        if (!sent) {
            // Not queued: the page shows the bad-network banner and, after "connection", joins
            // again and fetches what it missed.
            notifyBadConnection();
        }
    }

    private void notifyBadConnection() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_BAD_CONNECTION));
    }

    private void deliver(String json) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.putExtra("json", json);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private class SocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket socket, Response response) {
            connectState = STATE_CONNECTED;
            Logger.logInfo(TAG, "connected");
            try {
                // The connection message goes out through the same receive broadcast as server
                // frames, on the first connect and on every reconnect.
                deliver(new JSONObject().put("type", "connection").toString());
            } catch (JSONException ignored) {
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            deliver(text);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Answering the server's close completes the handshake. After that, onClosed runs and
            // onLost schedules a reconnect.
            socket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            onLost(socket, "closed " + code + " " + reason);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            onLost(socket, "failure " + t);
        }

        private void onLost(WebSocket socket, String why) {
            Logger.logInfo(TAG, why);
            synchronized (ServiceBackground.this) {
                // A socket that was already replaced, or dropped in onDestroy, is ignored here.
                // One lost link therefore yields at most one notice and one reconnect.
                if (webSocket != socket) {
                    return;
                }
                webSocket = null;
            }
            connectState = STATE_DISCONNECTED;
            notifyBadConnection();
            scheduleReconnect();
        }
    }
}
