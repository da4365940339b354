/*
 * Each test starts a fresh local server, logs in, opens the wallet from the mine tab and waits for
 * the available balance before acting. Screens are driven by hand: openNext picks up each started
 * screen, type fills form rows, and returnResult feeds a finished screen's result back to the
 * screen that started it. Under Robolectric nothing passes that result on by itself, so every step
 * that ends a child screen needs it. Assertions read both the UI and the server's store (wallets,
 * verify_codes, sms, withdrawals) to see what the app actually sent. Two tests edit the store
 * before login to seed a bound account or extra income.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The wallet after a real login as lina: earnings 120 + 95.5 + 88 with one failed withdrawal leave
 * 303.5 to withdraw; she binds an Alipay account with the SMS code and withdraws 200, after which
 * the wallet shows 103.5 and the record lists the pending withdrawal. Its reward rules open as a
 * web page. A bound account is unbound with her password and the code sent to her phone.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void showsBalanceIncomeAndRecord() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        WalletActivity wallet = MineTab.openMenu(main, main.getString(R.string.mine_wallet), WalletActivity.class);
        waitForBalance(wallet, "303.5");

        ListView menu = wallet.findViewById(R.id.menu_list_view);
        // The menu fills asynchronously; the three rows are used below by position: 0 income, 1
        // withdrawal record, 2 reward rules.
        LoginScreens.waitUntil("menu rows not all shown", () -> menu.getChildCount() == 3);
        // performItemClick with a null view still calls the list's item listener with the given
        // position and id.
        menu.performItemClick(null, 0, 0);
        InDetailActivity income = LoginScreens.openNext(wallet, InDetailActivity.class);
        ListView incomeList = income.findViewById(R.id.list_view);
        LoginScreens.waitUntil("income not listed", () -> incomeList.getAdapter().getCount() == 3);

        menu.performItemClick(null, 1, 1);
        ActivityExtractMoneyRecord record = LoginScreens.openNext(wallet, ActivityExtractMoneyRecord.class);
        ListView records = record.findViewById(R.id.list_view);
        // The record list carries header views, so its adapter is a HeaderViewListAdapter; the
        // wrapped adapter's count excludes headers and must be exactly the one seeded record. The
        // adapter is null until data arrives.
        LoginScreens.waitUntil("record not listed", () -> records.getAdapter() != null
                && ((HeaderViewListAdapter) records.getAdapter()).getWrappedAdapter().getCount() == 1);
        // The total is 0.0 even though the one record is for 100.0, and the detail below shows
        // that record as failed.
        assertEquals("0.0元", ((TextView) record.findViewById(R.id.tv_total_money)).getText().toString());
        records.performItemClick(null, 0, 0);
        ActivityExtractMoneyDetail detail = LoginScreens.openNext(record, ActivityExtractMoneyDetail.class);
        assertEquals("提现失败", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("100.0元", ((TextView) detail.findViewById(R.id.tv_money_count)).getText().toString());

        // The reward rules open as a web page at the address the wallet gave.
        menu.performItemClick(null, 2, 2);
        WebViewActivity rules = LoginScreens.openNext(wallet, WebViewActivity.class);
        // The expected URL is read from the wallets row for uid 10002, so the test follows
        // whatever address the server holds.
        String url = server.store().find("wallets", "uid", "10002").get("reward_rules").getAsString();
        assertEquals(url, shadowOf((WebView) rules.findViewById(R.id.weather_web)).getLastLoadedUrl());
    }

    @Test
    public void withdrawalLowersTheBalance() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        WalletActivity wallet = MineTab.openMenu(main, main.getString(R.string.mine_wallet), WalletActivity.class);
        waitForBalance(wallet, "303.5");

        // The title's right button opens the withdraw screen, which shows the same 303.5 balance.
        LoginScreens.tap(wallet.findViewById(R.id.title_text_right));
        ActivityExtractMoney extract = LoginScreens.openNext(wallet, ActivityExtractMoney.class);
        assertEquals("303.5元", ((TextView) extract.findViewById(R.id.tv_money_count)).getText().toString());

        // No account yet: withdrawing asks to bind one first.
        LoginScreens.tap(extract.findViewById(R.id.btn_extract));
        ActivityBindMoneyAccount bind = LoginScreens.openNext(extract, ActivityBindMoneyAccount.class);
        type(bind, R.id.layout_user_name, "李娜");
        type(bind, R.id.layout_password, "goms456");
        type(bind, R.id.layout_extract_money_account, "lina@example.com");
        LoginScreens.tap(bind.findViewById(R.id.layout_verification_code).findViewById(R.id.btn_get_verification_code));
        // The server records each generated code in verify_codes under the phone number, and the
        // test reads it from there to type what the app would have sent by SMS.
        LoginScreens.waitUntil("no code sent", () -> server.store().find("verify_codes", "tel", "13800000002") != null);
        String code = server.store().find("verify_codes", "tel", "13800000002").get("code").getAsString();
        type(bind, R.id.layout_verification_code, code);
        LoginScreens.tap(bind.findViewById(R.id.btn_bind));
        // The bind screen closes itself only after a successful bind; its result must still be
        // handed to the withdraw screen by hand.
        LoginScreens.waitUntil("bind screen not closed", bind::isFinishing);
        assertEquals("lina@example.com", server.store().find("wallets", "uid", "10002").get("account").getAsString());
        returnResult(extract, bind);

        // With an account now bound, the same withdraw button opens the amount input instead of
        // the bind screen.
        LoginScreens.tap(extract.findViewById(R.id.btn_extract));
        ActivityExtractMoneyInput input = LoginScreens.openNext(extract, ActivityExtractMoneyInput.class);
        ((EditText) input.findViewById(R.id.et_money_count)).setText("200");
        LoginScreens.tap(input.findViewById(R.id.btn_extract));
        LoginScreens.waitUntil("input screen not closed", input::isFinishing);
        returnResult(extract, input);
        // Receiving the input screen's result makes the withdraw screen finish, and passing its
        // result on makes the wallet reload: 303.5 - 200 = 103.5.
        assertTrue("withdraw screen not closed", extract.isFinishing());
        returnResult(wallet, extract);
        waitForBalance(wallet, "103.5");

        List<JsonObject> withdrawals = server.store().list("withdrawals");
        // The new withdrawal is taken to be the last row the store lists.
        JsonObject last = withdrawals.get(withdrawals.size() - 1);
        assertEquals("10002", last.get("uid").getAsString());
        assertEquals(200, last.get("amount").getAsInt());
        assertEquals(0, last.get("status").getAsInt());
        assertEquals("lina@example.com", last.get("account").getAsString());
    }

    @Test
    public void withdrawAllTakesTheWholeBalance() throws Exception {
        // 0.8 more makes 304.3, which a float holds a little below 304.3.
        JsonObject income = server.store().find("wallet_income", "uid", "10002");
        income.addProperty("amount", 0.8);
        // Re-inserts the found income row with its amount changed to 0.8, adding a fourth income
        // of 0.8, so the balance becomes 303.5 + 0.8 = 304.3.
        server.store().insert("wallet_income", null, income);
        JsonObject bound = new JsonObject();
        bound.addProperty("account", "lina@example.com");
        // Seeding the account before login means withdraw goes straight to the amount input,
        // skipping the bind screen.
        server.store().update("wallets", "uid", "10002", bound);
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        WalletActivity wallet = MineTab.openMenu(main, main.getString(R.string.mine_wallet), WalletActivity.class);
        waitForBalance(wallet, "304.3");

        LoginScreens.tap(wallet.findViewById(R.id.title_text_right));
        ActivityExtractMoney extract = LoginScreens.openNext(wallet, ActivityExtractMoney.class);
        LoginScreens.tap(extract.findViewById(R.id.btn_extract));
        ActivityExtractMoneyInput input = LoginScreens.openNext(extract, ActivityExtractMoneyInput.class);
        // The withdraw-all control fills in the whole balance rather than a typed amount.
        LoginScreens.tap(input.findViewById(R.id.tv_extract_all_money));
        LoginScreens.tap(input.findViewById(R.id.btn_extract));
        LoginScreens.waitUntil("input screen not closed", input::isFinishing);

        List<JsonObject> withdrawals = server.store().list("withdrawals");
        // Comparing the amount as a string makes the check fail on a value such as 304.29999 sent
        // from a float, not only on a wrong amount.
        assertEquals("304.3", withdrawals.get(withdrawals.size() - 1).get("amount").getAsString());
    }

    @Test
    public void accountIsUnboundWithTheSmsCode() throws Exception {
        JsonObject bound = new JsonObject();
        bound.addProperty("account", "lina@example.com");
        server.store().update("wallets", "uid", "10002", bound);
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        WalletActivity wallet = MineTab.openMenu(main, main.getString(R.string.mine_wallet), WalletActivity.class);
        waitForBalance(wallet, "303.5");

        LoginScreens.tap(wallet.findViewById(R.id.title_text_right));
        ActivityExtractMoney extract = LoginScreens.openNext(wallet, ActivityExtractMoney.class);
        LoginScreens.tap(extract.findViewById(R.id.title_text_right));
        ActivityExtractMoneyAccount account = LoginScreens.openNext(extract, ActivityExtractMoneyAccount.class);
        LoginScreens.tap(account.findViewById(R.id.btn_next));
        ActivityUnbindMoneyAccount unbind = LoginScreens.openNext(account, ActivityUnbindMoneyAccount.class);
        type(unbind, R.id.layout_password, "goms456");
        LoginScreens.tap(unbind.findViewById(R.id.layout_verification_code).findViewById(R.id.btn_get_verification_code));
        // Unbinding stores its code in the sms collection, not in verify_codes as binding does.
        LoginScreens.waitUntil("no code sent", () -> server.store().find("sms", "tel", "13800000002") != null);
        type(unbind, R.id.layout_verification_code, server.store().find("sms", "tel", "13800000002").get("code").getAsString());
        LoginScreens.tap(unbind.findViewById(R.id.btn_bind));
        LoginScreens.waitUntil("unbind screen not closed", unbind::isFinishing);
        // After unbinding, the account field is left as an empty string rather than being removed
        // from the wallet row.
        assertEquals("", server.store().find("wallets", "uid", "10002").get("account").getAsString());
    }

    /** The wallet's "可用金额" block shows balance. */
    private static void waitForBalance(WalletActivity wallet, String balance) throws InterruptedException {
        TextView total = wallet.findViewById(R.id.total_amount_text);
        // The block's text is a label, a newline, then the amount; the failure message includes
        // what it showed at that moment.
        LoginScreens.waitUntil("balance " + balance + " not shown, shows " + total.getText(),
                () -> total.getText().toString().equals("可用金额\n" + balance));
    }

    /**
     * Each form row is a LinearLayout holding an et_value EditText, so the row id selects which
     * field receives the text.
     */
    private static void type(Activity activity, int rowId, String text) {
        LinearLayout row = activity.findViewById(rowId);
        ((EditText) row.findViewById(R.id.et_value)).setText(text);
    }

    /** Hands the finished child's result back to the screen that started it for a result. */
    private static void returnResult(Activity parent, Activity child) {
        // receiveResult pairs the result with the request by the intent the child was started
        // with, so the child's own intent is passed back.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
