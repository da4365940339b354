/*
 * Backend stand-in for the app's REST server (stubs/server): SMS verification codes, the forgotten
 * password (IAsendVerifyCodeApi, IApostVerifyCodeApi, IApostPswApi) and registration
 * (ApiUrls.checkTel, sendVerifyCode, verifyRegister); sendVerifyCode also serves the code for
 * unbinding a withdrawal account (WalletEndpoints).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * There is no SMS gateway here: a code "sent" to a phone is kept in the collection "sms" as
 * {tel, code, used}, where a person (or a test) reads it as the phone would. Only the newest code of
 * a phone counts, and once.
 */
final class VerifyCodeEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private VerifyCodeEndpoints() {
    }

    static void register(Server server) {
        server.route("*", "/account/verify_code/send", false, VerifyCodeEndpoints::sendForAccount);
        server.route("*", "/account/verify_code/verify", false, VerifyCodeEndpoints::verifyForAccount);
        server.any("/account/verify/change_psw", VerifyCodeEndpoints::changePassword);
        server.route("*", "/user/check/tel", false, VerifyCodeEndpoints::checkTel);
        server.route("*", "/user/send/verify/code", false, VerifyCodeEndpoints::sendForRegister);
        server.route("*", "/user/verify/register", false, VerifyCodeEndpoints::registerUser);
    }

    /** Forgotten password: only a phone that belongs to an account gets a code. */
    static Object sendForAccount(Request req) {
        String tel = req.require("tel");
        if (req.store().find("users", "mobile", tel) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "该手机号未注册");
        }
        return send(req, tel);
    }

    /** A right code opens a session for the phone's account and answers its login models. */
    static Object verifyForAccount(Request req) {
        String tel = req.require("tel");
        JsonObject user = req.store().find("users", "mobile", tel);
        if (user == null) {
            throw new ApiError(ApiError.NOT_FOUND, "该手机号未注册");
        }
        checkCode(req, tel, req.require("code"), false);
        return Reply.ok("验证成功", AccountEndpoints.loginModels(req, req.server().sessions().open(user)));
    }

    /** Signed by the session verify opened; the code is used up here. */
    static Object changePassword(Request req) {
        String tel = req.require("tel");
        String password = req.require("psw");
        JsonObject user = req.session().user;
        if (!user.has("mobile") || !tel.equals(user.get("mobile").getAsString())) {
            throw new ApiError(ApiError.NO_PERMISSION, "手机号与账号不符");
        }
        checkCode(req, tel, req.require("code"), true);
        JsonObject changes = new JsonObject();
        changes.addProperty("password", password);
        req.store().update("users", "uid", user.get("uid").getAsString(), changes);
        return Reply.ok("密码修改成功", null);
    }

    /** ModelCheckTel: is_exists 1 when an account has that phone. */
    static Object checkTel(Request req) {
        JsonObject data = new JsonObject();
        data.addProperty("is_exists", req.store().find("users", "mobile", req.require("tel")) == null ? 0 : 1);
        return data;
    }

    /** A phone of no account (registration), or the logged-in user's own (unbinding an account). */
    static Object sendForRegister(Request req) {
        String tel = req.require("tel");
        boolean own = req.session() != null && req.session().user.has("mobile")
                && tel.equals(req.session().user.get("mobile").getAsString());
        if (!own && req.store().find("users", "mobile", tel) != null) {
            throw new ApiError(ApiError.BAD_PARAMS, "账号已存在");
        }
        return send(req, tel);
    }

    /** A new account, named by its phone, with no airport system until one is given to it. */
    static Object registerUser(Request req) {
        String tel = req.require("tel");
        if (req.store().find("users", "mobile", tel) != null) {
            throw new ApiError(ApiError.BAD_PARAMS, "账号已存在");
        }
        String password = req.require("psw");
        if (password.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "请输入密码");
        }
        checkCode(req, tel, req.require("code"), true);
        int uid = 10000;
        for (JsonObject user : req.store().list("users")) {
            uid = Math.max(uid, user.get("uid").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid + 1);
        user.addProperty("user_id", "u" + (uid + 1));
        user.addProperty("username", tel);
        user.addProperty("mobile", tel);
        user.addProperty("password", password);
        user.addProperty("truename", req.param("truename", ""));
        user.addProperty("duty", req.param("duty", ""));
        user.addProperty("airport_text", req.param("airport_text", ""));
        user.add("airports", new JsonArray());
        req.store().insert("users", "uid", user);
        return Reply.ok("注册成功", null);
    }

    private static Object send(Request req, String tel) {
        JsonObject sms = new JsonObject();
        sms.addProperty("tel", tel);
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        sms.addProperty("used", false);
        req.store().insert("sms", "id", sms);
        return Reply.ok("验证码已发送", null);
    }

    /** The newest code sent to tel must be the one given and not used yet. */
    static void checkCode(Request req, String tel, String code, boolean useUp) {
        JsonObject newest = null;
        for (JsonObject sms : req.store().list("sms")) {
            if (tel.equals(sms.get("tel").getAsString())) {
                newest = sms;
            }
        }
        if (newest == null || newest.get("used").getAsBoolean() || !code.equals(newest.get("code").getAsString())) {
            throw new ApiError(ApiError.BAD_PARAMS, "验证码错误");
        }
        if (useUp) {
            JsonObject changes = new JsonObject();
            changes.addProperty("used", true);
            req.store().update("sms", "id", newest.get("id").getAsString(), changes);
        }
    }
}
