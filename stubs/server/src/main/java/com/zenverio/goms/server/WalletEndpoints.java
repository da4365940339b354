/*
 * Backend stand-in for the app's REST server (stubs/server): the wallet (ApiUrls.getWalletOverview,
 * getWalletIncomeDetails, getWithdrawalRecord, applyWithdrawal, getBindAccountUrl,
 * getVerificationCodeUrl, removeBinding).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Earnings are kept in "wallet_income" ({uid, date yyyy-MM-dd, fnum, aircraft_num, forg, fdst,
 * parking, info, amount, sys_del}), withdrawals in "withdrawals" ({id, uid, amount, type, account,
 * status 0 pending / 1 paid / 2 failed, description, create_time, arrive_time in seconds, order_sn,
 * merchant_no}), the bound account and the page links in "wallets" ({uid, account, type, ...}) and
 * the codes sent by SMS for binding in "verify_codes" ({tel, code}); unbinding checks the code
 * sendVerifyCode kept in "sms". The balance is all earnings less every
 * withdrawal that has not failed.
 */
final class WalletEndpoints {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /** The smallest withdrawal ActivityExtractMoneyInput lets through. */
    private static final BigDecimal MIN_WITHDRAWAL = new BigDecimal(100);

    private WalletEndpoints() {
    }

    static void register(Server server) {
        server.any("/wallet/wallet/overview", WalletEndpoints::overview);
        server.any("/wallet/wallet/income/details", WalletEndpoints::income);
        server.any("/wallet/withdrawal/record", WalletEndpoints::record);
        server.any("/wallet/apply/withdrawal", WalletEndpoints::apply);
        server.any("/wallet/bind/account", WalletEndpoints::bind);
        // The app sends only the mobile number here (no uid), so this one needs no session.
        server.route("*", "/wallet/verification/code", false, WalletEndpoints::sendCode);
        server.any("/wallet/remove/binding", WalletEndpoints::unbind);
    }

    /** ModelWallet: today's and all earnings, the balance, the bound account (null when none). */
    static Object overview(Request req) {
        String uid = String.valueOf(req.session().uid);
        String today = LocalDate.now(ZONE).toString();
        BigDecimal todayEarnings = BigDecimal.ZERO;
        BigDecimal aggregate = BigDecimal.ZERO;
        for (JsonObject item : incomeOf(req.store(), uid)) {
            aggregate = aggregate.add(item.get("amount").getAsBigDecimal());
            if (today.equals(item.get("date").getAsString())) {
                todayEarnings = todayEarnings.add(item.get("amount").getAsBigDecimal());
            }
        }
        JsonObject wallet = walletOf(req.store(), uid);
        JsonObject data = wallet == null ? new JsonObject() : wallet;
        data.remove("uid");
        if (!data.has("account") || data.get("account").getAsString().isEmpty()) {
            data.add("account", JsonNull.INSTANCE);
        }
        data.addProperty("today_earnings", todayEarnings);
        data.addProperty("aggregate_amount", aggregate);
        data.addProperty("balance", balance(req.store(), uid));
        return data;
    }

    /** ModelInDetail list, newest first, one page (from 1, 20 a page). */
    static Object income(Request req) {
        List<JsonObject> items = incomeOf(req.store(), String.valueOf(req.session().uid));
        items.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        for (JsonObject item : items) {
            item.remove("uid");
        }
        return Store.page(items, req.params(), 1, 20);
    }

    /** ModelExtractMoneyRecord: the total of the withdrawals not failed and one page, newest first. */
    static Object record(Request req) {
        String uid = String.valueOf(req.session().uid);
        List<JsonObject> items = withdrawalsOf(req.store(), uid);
        items.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject item : items) {
            if (item.get("status").getAsInt() != 2) {
                total = total.add(item.get("amount").getAsBigDecimal());
            }
            item.remove("uid");
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : Store.page(items, req.params(), 1, 20)) {
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_amount", total);
        data.add("list", list);
        return data;
    }

    /** A pending withdrawal of amount to the bound account; at least 100, at most the balance. */
    static Object apply(Request req) {
        String uid = String.valueOf(req.session().uid);
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.require("amount").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAMS, "金额格式不对");
        }
        JsonObject wallet = walletOf(req.store(), uid);
        if (wallet == null || !wallet.has("account") || wallet.get("account").getAsString().isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "请先绑定提现账户");
        }
        if (amount.compareTo(MIN_WITHDRAWAL) < 0) {
            throw new ApiError(ApiError.BAD_PARAMS, "提现金额不能少于" + MIN_WITHDRAWAL + "元");
        }
        if (amount.compareTo(balance(req.store(), uid)) > 0) {
            throw new ApiError(ApiError.BAD_PARAMS, "提现金额超过可用金额");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject item = new JsonObject();
        item.addProperty("uid", uid);
        item.addProperty("amount", amount);
        item.addProperty("type", wallet.get("type").getAsInt());
        item.addProperty("account", wallet.get("account").getAsString());
        item.addProperty("status", 0);
        item.addProperty("description", "");
        item.addProperty("create_time", now);
        item.addProperty("arrive_time", 0);
        item.addProperty("order_sn", "W" + uid + now);
        item.addProperty("merchant_no", "");
        req.store().insert("withdrawals", "id", item);
        return Reply.ok("申请成功", null);
    }

    /** Binds account (type 0 Alipay, 1 WeChat) after checking the app password and the SMS code. */
    static Object bind(Request req) {
        String uid = String.valueOf(req.session().uid);
        checkPasswordAndCode(req, false);
        String account = req.require("account");
        String type = req.require("type");
        if (!type.equals("0") && !type.equals("1")) {
            throw new ApiError(ApiError.BAD_PARAMS, "账户类型不对");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("account", account);
        changes.addProperty("type", Integer.parseInt(type));
        changes.addProperty("truename", req.param("truename", ""));
        if (req.store().update("wallets", "uid", uid, changes) == null) {
            changes.addProperty("uid", uid);
            req.store().insert("wallets", null, changes);
        }
        return Reply.ok("绑定成功", null);
    }

    static Object unbind(Request req) {
        String uid = String.valueOf(req.session().uid);
        checkPasswordAndCode(req, true);
        JsonObject changes = new JsonObject();
        changes.addProperty("account", "");
        if (req.store().update("wallets", "uid", uid, changes) == null) {
            throw new ApiError(ApiError.BAD_PARAMS, "没有绑定提现账户");
        }
        return Reply.ok("解绑成功", null);
    }

    /** Keeps a new six-digit code for tel (a user's mobile): what the SMS would carry. */
    static Object sendCode(Request req) {
        String tel = req.require("tel");
        if (req.store().find("users", "mobile", tel) == null) {
            throw new ApiError(ApiError.BAD_PARAMS, "手机号未注册");
        }
        JsonObject item = new JsonObject();
        item.addProperty("tel", tel);
        item.addProperty("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        req.store().remove("verify_codes", "tel", tel);
        req.store().insert("verify_codes", null, item);
        return Reply.ok("验证码已发送", null);
    }

    /** sms: the code was sent by sendVerifyCode into "sms" (VerifyCodeEndpoints), as for unbinding. */
    private static void checkPasswordAndCode(Request req, boolean sms) {
        JsonObject user = req.session().user;
        if (!req.require("psw").equals(user.get("password").getAsString())) {
            throw new ApiError(ApiError.BAD_PARAMS, "密码错误");
        }
        String tel = user.get("mobile").getAsString();
        if (sms) {
            VerifyCodeEndpoints.checkCode(req, tel, req.require("code"), true);
            return;
        }
        JsonObject sent = req.store().find("verify_codes", "tel", tel);
        if (sent == null || !req.require("code").equals(sent.get("code").getAsString())) {
            throw new ApiError(ApiError.BAD_PARAMS, "验证码错误");
        }
        req.store().remove("verify_codes", "tel", tel);
    }

    private static BigDecimal balance(Store store, String uid) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject item : incomeOf(store, uid)) {
            balance = balance.add(item.get("amount").getAsBigDecimal());
        }
        for (JsonObject item : withdrawalsOf(store, uid)) {
            if (item.get("status").getAsInt() != 2) {
                balance = balance.subtract(item.get("amount").getAsBigDecimal());
            }
        }
        return balance;
    }

    private static JsonObject walletOf(Store store, String uid) {
        return store.find("wallets", "uid", uid);
    }

    private static List<JsonObject> incomeOf(Store store, String uid) {
        return mine(store.list("wallet_income"), uid);
    }

    private static List<JsonObject> withdrawalsOf(Store store, String uid) {
        return mine(store.list("withdrawals"), uid);
    }

    private static List<JsonObject> mine(List<JsonObject> items, String uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject item : items) {
            if (uid.equals(item.get("uid").getAsString())) {
                mine.add(item);
            }
        }
        return mine;
    }
}
