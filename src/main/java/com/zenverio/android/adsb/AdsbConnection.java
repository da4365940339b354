package com.zenverio.android.adsb;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenverio.android.adsb.modules.ValidateFailedEvent;
import com.zenverio.goms.appfmk.util.Logger;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * ADS-B 长连接（WebSocket），全应用一条。
 * <p>
 * Protocol: the server first sends the text frame {"type":"validate","code":0,"msg":""}; code 0
 * accepts the connection, any other code refuses it (a {@link ValidateFailedEvent} is posted on
 * EventBus and the link is closed). Once accepted, the client sends its subscription as the text
 * frame {"type":"subscribe","data":{..SubParameter..}}, and sends it again after every
 * reconnection; each new subscription replaces the previous one. After a refusal the next
 * connection is tried no sooner than {@link #RECONNECT_DELAY_MS} later. The server then sends one
 * binary frame per position, a protobuf {@code proto.FlightLocProto.FlightLoc}, which is handed to
 * the frame listener (AdsbManager) on OkHttp's reader thread. A link that fails or is closed by
 * the server is opened again after {@link #RECONNECT_DELAY_MS}, until {@link #close()}.
 */
public final class AdsbConnection {
    private static final String TAG = "AdsbConnection";
    public static final long RECONNECT_DELAY_MS = 5000;

    interface FrameListener {
        void onFrame(byte[] frame);
    }

    private static final AdsbConnection INSTANCE = new AdsbConnection();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    private String url;
    private WebSocket webSocket;
    private volatile boolean validated;
    private boolean wanted;
    /**
     * When the server last refused the link (uptime ms), 0 if never; a connect within
     * RECONNECT_DELAY_MS of it waits out the rest of that time.
     */
    private long refusedAt;
    private String subscription;
    private volatile FrameListener frameListener;

    private AdsbConnection() {
    }

    public static AdsbConnection getInstance() {
        return INSTANCE;
    }

    /**
     * The socket address (ws://, wss://, http:// or https://), set by SocketInitializer. A new
     * address takes effect at once if the link is open.
     */
    public synchronized void setUrl(String url) {
        boolean changed = !TextUtils.equals(this.url, url);
        this.url = url;
        if (changed && webSocket != null) {
            reconnect();
        }
    }

    void setFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }

    /**
     * 已连接并通过验证
     */
    public boolean isConnected() {
        return validated;
    }

    /**
     * Opens the link unless it is open or opening; without an address nothing happens.
     */
    public synchronized void connect() {
        wanted = true;
        handler.removeCallbacks(reconnectTask);
        if (webSocket != null) {
            return;
        }
        long wait = refusedAt == 0 ? 0 : refusedAt + RECONNECT_DELAY_MS - SystemClock.uptimeMillis();
        if (wait > 0) {
            handler.postDelayed(reconnectTask, wait);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Logger.w(TAG, "no adsb socket url");
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "bad adsb socket url: " + url);
            return;
        }
        Logger.logInfo(TAG, "connect " + url);
        webSocket = client.newWebSocket(request, new Listener());
    }

    /**
     * 断开并立即重连
     */
    public synchronized void reconnect() {
        dropSocket();
        connect();
    }

    /**
     * Closes the link and stops reconnecting; the subscription is kept for the next connect.
     */
    public synchronized void close() {
        wanted = false;
        handler.removeCallbacks(reconnectTask);
        dropSocket();
    }

    private void dropSocket() {
        validated = false;
        if (webSocket != null) {
            webSocket.close(1000, "closed by client");
            webSocket = null;
        }
    }

    /**
     * Sends the subscription (a SubParameter JSON object) now if the link is accepted, and again
     * after each reconnection.
     */
    public synchronized void subscribe(String json) {
        subscription = json;
        if (validated && webSocket != null) {
            sendSubscription(webSocket);
        }
    }

    private void sendSubscription(WebSocket socket) {
        if (TextUtils.isEmpty(subscription)) return;
        JsonElement data;
        try {
            data = JsonParser.parseString(subscription);
        } catch (RuntimeException e) {
            Logger.w(TAG, "bad subscription: " + subscription);
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", "subscribe");
        message.add("data", data);
        socket.send(message.toString());
    }

    private synchronized void onValidate(WebSocket socket, int code, String msg) {
        if (socket != webSocket) return;
        if (code == 0) {
            validated = true;
            refusedAt = 0;
            Logger.logInfo(TAG, "validated");
            sendSubscription(socket);
        } else {
            Logger.w(TAG, "validate failed: " + code + " " + msg);
            close();
            refusedAt = SystemClock.uptimeMillis();
            EventBus.getDefault().post(new ValidateFailedEvent(code, msg));
        }
    }

    private synchronized void onLost(WebSocket socket) {
        if (socket != webSocket) return;
        webSocket = null;
        validated = false;
        if (wanted) {
            handler.postDelayed(reconnectTask, RECONNECT_DELAY_MS);
        }
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                String type = message.has("type") ? message.get("type").getAsString() : null;
                if ("validate".equals(type)) {
                    int code = message.has("code") ? message.get("code").getAsInt() : -1;
                    String msg = message.has("msg") && !message.get("msg").isJsonNull()
                            ? message.get("msg").getAsString() : null;
                    onValidate(socket, code, msg);
                } else {
                    Logger.d(TAG, "ignored: " + text);
                }
            } catch (RuntimeException e) {
                Logger.w(TAG, "bad message: " + text);
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            FrameListener listener = frameListener;
            if (listener != null && socket == webSocket) {
                listener.onFrame(bytes.toByteArray());
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            onLost(socket);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            onLost(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            Logger.w(TAG, "failure: " + t);
            onLost(socket);
        }
    }
}
