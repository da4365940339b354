/*
 * Backend stand-in for the app's REST server (stubs/server): who is logged in, and how a request
 * proves it (uid plus the MD5 "key" made by the app's RequestParams/ParamSigner).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One session per user: logging in again replaces it (a new api_public_key), so a device still
 * signing with the old key gets 105 ("logged in on another device"), as the app expects.
 */
public final class Sessions {
    /** Above this many parameters the signed subset is not searched (see {@link #signed}). */
    static final int MAX_SEARCHED_PARAMS = 18;
    /** Parameters the app adds to many requests unsigned (RequestParams.addCommonParams). */
    private static final List<String> COMMON_EXTRAS = Arrays.asList("device", "device_token", "device_info", "unique_id", "version");

    public static final class Session {
        public final int uid;
        public final String userId;
        /** Sent to the app as api_public_key; the app signs every request with it. */
        public final String apiKey;
        public final JsonObject user;
        public final List<String> airports;
        private volatile String airport;

        Session(JsonObject user, String apiKey, List<String> airports) {
            this.uid = user.get("uid").getAsInt();
            this.userId = user.has("user_id") ? user.get("user_id").getAsString() : String.valueOf(uid);
            this.user = user;
            this.apiKey = apiKey;
            this.airports = Collections.unmodifiableList(airports);
            this.airport = airports.isEmpty() ? null : airports.get(0);
        }

        /** The IATA code of the airport system chosen (system_selection), or the first allowed. */
        public String airport() {
            return airport;
        }

        public void selectAirport(String iata) {
            airport = iata;
        }
    }

    private final Store store;
    private final Map<String, Session> byUid = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean verifySignatures = true;

    public Sessions(Store store) {
        this.store = store;
    }

    /** When off, any uid with a session is accepted whatever its "key". */
    public void setVerifySignatures(boolean on) {
        verifySignatures = on;
    }

    /**
     * Checks a user of the "users" collection by login name (username, else mobile) and password
     * (as stored, or its MD5 hex) and opens a new session, replacing any older one.
     */
    public Session login(String name, String password) {
        JsonObject user = store.find("users", "username", name);
        if (user == null) {
            user = store.find("users", "mobile", name);
        }
        String stored = user == null || !user.has("password") ? null : user.get("password").getAsString();
        if (stored == null || !(stored.equals(password) || md5Hex(stored).equalsIgnoreCase(password))) {
            throw new ApiError(ApiError.LOGIN_REFUSED, "用户名或密码错误");
        }
        return open(user);
    }

    /** Opens a new session for a user of the "users" collection, replacing any older one. */
    public Session open(JsonObject user) {
        if (user.has("enabled") && !user.get("enabled").getAsBoolean()) {
            throw new ApiError(ApiError.LOGIN_REFUSED, "该账号已停用");
        }
        List<String> airports = new ArrayList<>();
        if (user.has("airports")) {
            for (JsonElement e : user.getAsJsonArray("airports")) {
                airports.add(e.getAsString());
            }
        }
        byte[] secret = new byte[16];
        random.nextBytes(secret);
        Session session = new Session(user, hex(secret), airports);
        byUid.put(String.valueOf(session.uid), session);
        return session;
    }

    public void logout(String uid) {
        if (uid != null) {
            byUid.remove(uid);
        }
    }

    public Session byUid(String uid) {
        return uid == null ? null : byUid.get(uid);
    }

    /**
     * The session the parameters belong to, or null: "uid" must have a session, and a "key", when
     * sent, must be that session's signature (requests without "key" pass on uid alone). Without
     * "uid", the session whose api key made the "key" is the one.
     */
    public Session check(Map<String, String> params) {
        if (!params.containsKey("uid") && params.containsKey("key")) {
            for (Session s : byUid.values()) {
                if (signed(s.apiKey, params)) {
                    return s;
                }
            }
            return null;
        }
        Session s = byUid(params.get("uid"));
        if (s == null || !verifySignatures || !params.containsKey("key")) {
            return s;
        }
        return signed(s.apiKey, params) ? s : null;
    }

    /**
     * ParamSigner: key = md5hex(apiKey + "&k1=v1&k2=v2..." over the signed parameters sorted by
     * name). The app merges unsigned extras (device_id, v, page ...) into the same request, so the
     * server tries the subsets of what it received, the whole set first; with more than
     * MAX_SEARCHED_PARAMS parameters it tries the whole set, then the subsets of the set without
     * COMMON_EXTRAS when that leaves at most MAX_SEARCHED_PARAMS.
     */
    static boolean signed(String apiKey, Map<String, String> params) {
        String key = params.get("key");
        List<String> names = new ArrayList<>(params.keySet());
        names.remove("key");
        Collections.sort(names);
        int n = names.size();
        if (n > MAX_SEARCHED_PARAMS) {
            if (key.equalsIgnoreCase(sign(apiKey, names, params))) {
                return true;
            }
            // The extras RequestParams.addCommonParams merges after signing are never signed.
            names.removeAll(COMMON_EXTRAS);
            n = names.size();
            if (n > MAX_SEARCHED_PARAMS) {
                return false;
            }
        }
        byte[] prefix = apiKey.getBytes(StandardCharsets.UTF_8);
        byte[][] pieces = new byte[n][];
        for (int i = 0; i < n; i++) {
            pieces[i] = ("&" + names.get(i) + "=" + params.get(names.get(i))).getBytes(StandardCharsets.UTF_8);
        }
        MessageDigest md5 = md5();
        for (int mask = (1 << n) - 1; mask >= 0; mask--) {
            md5.update(prefix);
            for (int i = 0; i < n; i++) {
                if ((mask & (1 << i)) != 0) {
                    md5.update(pieces[i]);
                }
            }
            if (key.equalsIgnoreCase(hex(md5.digest()))) {
                return true;
            }
        }
        return false;
    }

    /** The signature over the given (sorted) names, as ParamSigner.sign makes it. */
    public static String sign(String apiKey, List<String> sortedNames, Map<String, String> params) {
        StringBuilder content = new StringBuilder(apiKey);
        for (String name : sortedNames) {
            content.append('&').append(name).append('=').append(params.get(name));
        }
        return md5Hex(content.toString());
    }

    public static String md5Hex(String text) {
        return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
