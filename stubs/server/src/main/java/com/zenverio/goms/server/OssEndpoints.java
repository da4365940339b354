/*
 * Backend stand-in for the app's REST server (stubs/server): the object store the app's photos and
 * recordings go to (OssStorage, with the OSS endpoint pointed at this server) and its temporary
 * credentials (ICommonApi.getStsToken).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;

/**
 * An object is reached as /{bucket}/{object key} (its public URL) or, as the SDK sends it to an
 * endpoint given by IP address, as /{object key} with the bucket in the Host header. Objects are
 * kept in "oss_objects" ({key "bucket/object key", uid, data base64}): PUT stores the body, GET
 * sends it back, DELETE removes it. Signatures are not checked.
 */
final class OssEndpoints {
    static final String BUCKET = "/gomsfile/";

    private OssEndpoints() {
    }

    static void register(Server server) {
        server.any("/v5/oss/sts", OssEndpoints::sts);
        server.files(BUCKET, OssEndpoints::object);
    }

    /** StsTokenModel: credentials for the session's user, valid for an hour. */
    static Object sts(Request req) {
        JsonObject token = new JsonObject();
        token.addProperty("StatusCode", 200);
        token.addProperty("AccessKeyId", "STS.stand-in." + req.session().uid);
        token.addProperty("AccessKeySecret", Sessions.md5Hex("secret" + req.session().apiKey));
        token.addProperty("SecurityToken", Sessions.md5Hex("token" + req.session().apiKey));
        token.addProperty("Expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        return token;
    }

    static Object object(Request req) {
        String key = req.path().startsWith(BUCKET) ? req.path().substring(1) : BUCKET.substring(1) + req.path().substring(1);
        switch (req.method()) {
            case "PUT":
                JsonObject object = new JsonObject();
                object.addProperty("key", key);
                object.addProperty("data", Base64.getEncoder().encodeToString(req.body()));
                req.store().remove("oss_objects", "key", key);
                req.store().insert("oss_objects", null, object);
                return new byte[0];
            case "DELETE":
                req.store().remove("oss_objects", "key", key);
                return new byte[0];
            default:
                JsonObject stored = req.store().find("oss_objects", "key", key);
                return stored == null ? null : Base64.getDecoder().decode(stored.get("data").getAsString());
        }
    }
}
