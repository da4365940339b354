/*
 * Backend stand-in for the app's REST server (stubs/server): the in-memory data, seeded from JSON
 * resources, plus the filter and paging helpers list endpoints use.
 */
package com.zenverio.goms.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named collections (lists of JSON objects) and named documents (any other JSON value). A seed file
 * is {"collections": {name: [...] or {...}}, "include": ["other.json", ...]}: arrays become
 * collections, other values documents; included files are merged in after, a collection named again
 * is appended to. Readers get deep copies; writes go through insert/update/remove/putDoc, so the
 * next read sees them.
 */
public final class Store {
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, JsonElement> docs = new LinkedHashMap<>();

    /** An empty store, or one loaded from a class-path seed and what it includes. */
    public Store() {
    }

    public static Store fromResource(String name) {
        Store store = new Store();
        store.loadResource(name);
        return store;
    }

    public synchronized void loadResource(String name) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing seed resource " + name);
            }
            JsonObject seed = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            load(seed);
            if (seed.has("include")) {
                for (JsonElement include : seed.getAsJsonArray("include")) {
                    loadResource(include.getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void load(JsonObject seed) {
        if (!seed.has("collections")) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("collections").entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> list = collection(e.getKey());
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    list.add(item.getAsJsonObject().deepCopy());
                }
            } else {
                docs.put(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    private List<JsonObject> collection(String name) {
        List<JsonObject> list = collections.get(name);
        if (list == null) {
            list = new ArrayList<>();
            collections.put(name, list);
        }
        return list;
    }

    /** Copies of every item, in insertion order; empty for an unknown name. */
    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject o : collection(name)) {
            copy.add(o.deepCopy());
        }
        return copy;
    }

    /** The first item whose field reads as value, or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonObject o : collection(name)) {
            if (matches(o.get(field), value)) {
                return o.deepCopy();
            }
        }
        return null;
    }

    /** Adds the item; when it lacks idField, gives it the largest numeric id there plus one. */
    public synchronized JsonObject insert(String name, String idField, JsonObject item) {
        JsonObject stored = item.deepCopy();
        if (idField != null && !stored.has(idField)) {
            long max = 0;
            for (JsonObject o : collection(name)) {
                JsonElement id = o.get(idField);
                if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) {
                    max = Math.max(max, id.getAsLong());
                }
            }
            stored.addProperty(idField, max + 1);
        }
        collection(name).add(stored);
        return stored.deepCopy();
    }

    /** Merges changes into the first item whose idField reads as id; returns it, or null. */
    public synchronized JsonObject update(String name, String idField, String id, JsonObject changes) {
        for (JsonObject o : collection(name)) {
            if (matches(o.get(idField), id)) {
                for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                    o.add(e.getKey(), e.getValue().deepCopy());
                }
                return o.deepCopy();
            }
        }
        return null;
    }

    public synchronized boolean remove(String name, String idField, String id) {
        return collection(name).removeIf(o -> matches(o.get(idField), id));
    }

    /** A stored document (a seed value that is not an array), copied, or null. */
    public synchronized JsonElement doc(String name) {
        JsonElement doc = docs.get(name);
        return doc == null ? null : doc.deepCopy();
    }

    public synchronized void putDoc(String name, JsonElement value) {
        docs.put(name, value.deepCopy());
    }

    // ---- helpers for list endpoints ----

    /**
     * Keeps the items that match every named field the request carries with a non-empty value. A
     * field matches when its text equals the parameter, or, for an array field, when the array holds
     * it; a parameter with commas ("a,b") matches any of its parts.
     */
    public static List<JsonObject> filter(List<JsonObject> items, Map<String, String> params, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject o : items) {
            for (String field : fields) {
                String wanted = params.get(field);
                if (wanted == null || wanted.isEmpty()) {
                    continue;
                }
                boolean any = false;
                for (String part : wanted.split(",")) {
                    any |= matches(o.get(field), part.trim());
                }
                if (!any) {
                    continue next;
                }
            }
            out.add(o);
        }
        return out;
    }

    /** Parameter names callers use for the page size; "limit" is what the app's list calls send. */
    public static final String[] LIMIT_NAMES = {"limit", "page_size", "pageSize", "size", "rows"};

    /**
     * The requested page: "page" counted from firstPage (1 for most of the app's calls, 0 for a
     * few), a missing or smaller page meaning the first; the size from LIMIT_NAMES or defaultLimit.
     */
    public static List<JsonObject> page(List<JsonObject> items, Map<String, String> params, int firstPage, int defaultLimit) {
        int page = Math.max(0, intOf(params.get("page"), firstPage) - firstPage);
        int limit = defaultLimit;
        for (String name : LIMIT_NAMES) {
            if (params.containsKey(name)) {
                limit = intOf(params.get(name), defaultLimit);
                break;
            }
        }
        if (limit <= 0) {
            return new ArrayList<>(items);
        }
        int from = (int) Math.min((long) page * limit, items.size());
        return new ArrayList<>(items.subList(from, Math.min(from + limit, items.size())));
    }

    static boolean matches(JsonElement field, String value) {
        if (field == null || field.isJsonNull() || value == null) {
            return false;
        }
        if (field.isJsonArray()) {
            for (JsonElement e : field.getAsJsonArray()) {
                if (matches(e, value)) {
                    return true;
                }
            }
            return false;
        }
        if (!field.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive p = field.getAsJsonPrimitive();
        if (p.isNumber()) {
            try {
                return p.getAsBigDecimal().compareTo(new java.math.BigDecimal(value.trim())) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return p.getAsString().equalsIgnoreCase(value);
    }

    static int intOf(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
