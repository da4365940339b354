/*
 * Backend stand-in for the app's REST server (stubs/server): the ADS-B socket (AdsbConnection, at
 * /adsb/socket?uid=.. as SocketInitializer builds it), a WebSocket (RFC 6455) on a loopback port of
 * its own, to which the HTTP server redirects.
 */
package com.zenverio.goms.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * On connecting, the socket sends {"type":"validate","code":0,"msg":""} when "uid" has a session
 * (else code 105, and closes). The app then sends {"type":"subscribe","data":{..SubParameter..}},
 * which is kept in "adsb_subscriptions" ({uid, data}) and replaces the one before; from then on,
 * every FEED_MS, each flight in the air that passes it is sent as one binary frame, a FlightLoc
 * (protobuf) of where AreaAirEndpoints puts it now.
 */
final class AdsbSocket {
    static final long FEED_MS = 1000;
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final Server server;
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private ServerSocket listener;
    private ScheduledExecutorService feed;

    private AdsbSocket(Server server) {
        this.server = server;
    }

    static void register(Server server) {
        AdsbSocket socket = new AdsbSocket(server);
        server.redirect("/adsb/socket", socket::address);
        server.onStop(socket::close);
    }

    /** Where the socket listens, for this request's uid; it starts listening on the first call. */
    private synchronized String address(Request req) throws IOException {
        if (listener == null) {
            listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            feed = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "adsb-feed"));
            feed.scheduleAtFixedRate(this::sendPlanes, FEED_MS, FEED_MS, TimeUnit.MILLISECONDS);
            ServerSocket accepting = listener;
            daemon(() -> accept(accepting), "adsb-accept").start();
        }
        return "http://127.0.0.1:" + listener.getLocalPort() + "/adsb/socket?uid=" + req.param("uid", "");
    }

    private synchronized void close() {
        if (listener == null) {
            return;
        }
        feed.shutdownNow();
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        for (Link link : links) {
            link.close();
        }
        listener = null;
    }

    private void accept(ServerSocket accepting) {
        while (!accepting.isClosed()) {
            try {
                Socket socket = accepting.accept();
                daemon(() -> new Link(socket).run(), "adsb-link").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void sendPlanes() {
        long now = System.currentTimeMillis();
        for (Link link : links) {
            JsonObject sub = link.subscription;
            if (sub != null) {
                link.sendPlanes(sub, now);
            }
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** One app connected. */
    private final class Link {
        private final Socket socket;
        private OutputStream out;
        private String uid;
        volatile JsonObject subscription;

        Link(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                if (!handshake(in)) {
                    socket.close();
                    return;
                }
                links.add(this);
                boolean valid = server.sessions().byUid(uid) != null;
                JsonObject validate = new JsonObject();
                validate.addProperty("type", "validate");
                validate.addProperty("code", valid ? ApiError.OK : ApiError.RELOGIN);
                validate.addProperty("msg", valid ? "" : "登录已失效，请重新登录");
                send(0x1, validate.toString().getBytes(StandardCharsets.UTF_8));
                if (!valid) {
                    send(0x8, new byte[]{0x03, (byte) 0xE8});
                }
                readFrames(in);
            } catch (IOException ignored) {
                // the app went away
            } finally {
                links.remove(this);
                close();
            }
        }

        /** Reads the upgrade request and answers 101; false when it is not one. */
        private boolean handshake(InputStream in) throws IOException {
            String requestLine = line(in);
            String key = null;
            // Only Sec-WebSocket-Key is read. Upgrade, Connection and Sec-WebSocket-Version are
            // not checked here, while RFC 6455 has a server refuse a handshake that lacks or
            // mismatches them before it answers 101.
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = header.substring(colon + 1).trim();
                }
            }
            int query = requestLine.indexOf("uid=");
            if (query >= 0) {
                String rest = requestLine.substring(query + 4);
                uid = rest.split("[& ]")[0];
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return false;
            }
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return true;
        }

        /** Client frames (masked): text is a subscription, ping gets its pong, close is answered. */
        private void readFrames(DataInputStream in) throws IOException {
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                long length = b1 & 0x7F;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                // An unmasked client frame is taken here as if masked with zeros, whereas RFC 6455
                // has a server close the connection when a client frame arrives unmasked.
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                // Only the close, ping and text opcodes act, and continuation frames (opcode 0)
                // are dropped. A text message sent in fragments therefore reaches onText as its
                // first fragment alone, where RFC 6455 joins the fragments into one message.
                int opcode = b0 & 0x0F;
                if (opcode == 0x8) {
                    send(0x8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                    return;
                } else if (opcode == 0x9) {
                    send(0xA, payload);
                } else if (opcode == 0x1) {
                    onText(new String(payload, StandardCharsets.UTF_8));
                }
            }
        }

        private void onText(String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            if (!message.has("type") || !"subscribe".equals(message.get("type").getAsString())) {
                return;
            }
            JsonObject data = message.getAsJsonObject("data");
            JsonObject kept = new JsonObject();
            kept.addProperty("uid", uid);
            kept.add("data", data);
            Store store = server.store();
            synchronized (store) {
                if (store.update("adsb_subscriptions", "uid", uid, kept) == null) {
                    store.insert("adsb_subscriptions", null, kept);
                }
            }
            subscription = data;
            sendPlanes(data, System.currentTimeMillis());
        }

        void sendPlanes(JsonObject sub, long now) {
            Store store = server.store();
            for (JsonObject f : AreaAirEndpoints.flying(store, now)) {
                JsonObject plane = AreaAirEndpoints.planeAt(store, f, now);
                if (plane != null && AreaAirEndpoints.subscribed(sub, f, plane.get("alt").getAsDouble())) {
                    try {
                        send(0x2, flightLoc(plane));
                    } catch (IOException e) {
                        close();
                        return;
                    }
                }
            }
        }

        /** One unmasked frame, FIN set. */
        private synchronized void send(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else if (payload.length < 65536) {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length);
            } else {
                frame.write(127);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    frame.write((int) ((long) payload.length >> shift));
                }
            }
            frame.write(payload);
            out.write(frame.toByteArray());
            out.flush();
        }

        void close() {
            links.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A header line of the upgrade request, without its CRLF. */
    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /**
     * proto.FlightLocProto.FlightLoc of the point, in protobuf wire format: anum 1, fnum 2, lng 3,
     * lat 5, time 7, ang 8, spd 10, vspd 12, alt 14 (each double followed by its Status field, 1 =
     * VALID), squawk 16, airline 17, org 18, dst 19.
     */
    static byte[] flightLoc(JsonObject p) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        string(out, 1, p.get("anum").getAsString());
        string(out, 2, p.get("fnum").getAsString());
        real(out, 3, p.get("lng").getAsDouble());
        real(out, 5, p.get("lat").getAsDouble());
        varint(out, 7, p.get("time").getAsLong());
        real(out, 8, p.get("ang").getAsDouble());
        real(out, 10, p.get("spd").getAsDouble());
        real(out, 12, p.get("vspd").getAsDouble());
        real(out, 14, p.get("alt").getAsDouble());
        varint(out, 16, p.get("squawk").getAsLong());
        string(out, 17, p.get("airline").getAsString());
        string(out, 18, p.get("org").getAsString());
        string(out, 19, p.get("dst").getAsString());
        return out.toByteArray();
    }

    /** A double field followed by its status field (the next number), VALID. */
    private static void real(ByteArrayOutputStream out, int field, double value) {
        raw(out, field << 3 | 1);
        long bits = Double.doubleToLongBits(value);
        for (int i = 0; i < 8; i++) {
            out.write((int) (bits >>> (8 * i)));
        }
        varint(out, field + 1, 1);
    }

    private static void string(ByteArrayOutputStream out, int field, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        raw(out, field << 3 | 2);
        raw(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void varint(ByteArrayOutputStream out, int field, long value) {
        raw(out, field << 3);
        raw(out, value);
    }

    private static void raw(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
