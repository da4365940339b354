/*
 * Backend stand-in for the app's REST server (stubs/server): one incoming call, its parameters
 * merged from the query string and the body (form, multipart or JSON object).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters: Retrofit @QueryMap (query string, also on POST), @FieldMap (form body), @Part
 * (multipart: text parts become parameters, file parts go to {@link #files()}) and a JSON object
 * body (its top-level values become parameters; the whole object is {@link #json()}). A body value
 * wins over a query value of the same name.
 */
public final class Request {
    /** A multipart file part. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final String method;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final byte[] body;
    private final Server server;
    private JsonObject json;
    Sessions.Session session;

    Request(HttpExchange exchange, Server server) throws IOException {
        this.server = server;
        this.method = exchange.getRequestMethod().toUpperCase();
        // "//task/x" (ApiConfig's base URL ends in "//") and "//PVG/a.jpg" (the OSS SDK) read as
        // an authority: keep it in the path.
        java.net.URI uri = exchange.getRequestURI();
        this.path = Server.normalizePath(uri.getScheme() == null && uri.getAuthority() != null
                ? "/" + uri.getAuthority() + uri.getPath() : uri.getPath());
        for (String name : exchange.getRequestHeaders().keySet()) {
            headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        this.body = Store.readAll(exchange.getRequestBody());
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = header("content-type") == null ? "" : header("content-type").toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(header("content-type"));
        } else if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
            parseJson();
        } else if (body.length > 0 && !type.startsWith("image/") && !type.startsWith("audio/") && !type.contains("octet-stream")) {
            // a file's bytes (an object store PUT) stay in body()
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String method() { return method; }

    public String path() { return path; }

    /** Every parameter by name. */
    public Map<String, String> params() { return Collections.unmodifiableMap(params); }

    public String param(String name) { return params.get(name); }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    /** The first of the names that is present and non-empty, or null. */
    public String firstParam(String... names) {
        for (String name : names) {
            String v = params.get(name);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    public int intParam(String name, int fallback) { return Store.intOf(params.get(name), fallback); }

    /** The value, or an ApiError 400 "缺少参数 name". */
    public String require(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 " + name);
        }
        return v;
    }

    public Map<String, Part> files() { return Collections.unmodifiableMap(files); }

    /** A header by case-insensitive name, or null. */
    public String header(String name) { return headers.get(name.toLowerCase()); }

    public byte[] body() { return body; }

    /** The body as a JSON object, or null when it is not one. */
    public JsonObject json() { return json; }

    /** The caller's session (uid + key), or null on an endpoint that does not need one. */
    public Sessions.Session session() { return session; }

    public Server server() { return server; }

    public Store store() { return server.store(); }

    /** A repeated name keeps its last value; "name[]" is stored as "name". */
    private void put(String name, String value) {
        params.put(name.endsWith("[]") ? name.substring(0, name.length() - 2) : name, value);
    }

    private void parseForm(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseJson() {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) return;
            json = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : json.entrySet()) {
                JsonElement v = f.getValue();
                put(f.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException notJson) {
            // leave the body to body()
        }
    }

    /** Splits on the boundary working on ISO-8859-1 text, which keeps every byte as one char. */
    private void parseMultipart(String contentType) {
        int at = contentType.toLowerCase().indexOf("boundary=");
        if (at < 0) return;
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name");
            if (name == null) continue;
            String fileName = attribute(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                String type = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                }
                files.put(name, new Part(fileName, type, bytes));
            } else {
                put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[;\\s]" + name + "=\"([^\"]*)\"", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
