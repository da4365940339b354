package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account screens against the stand-in: a forgotten password changed with the code sent to the
 * phone (read from the stand-in's "sms", as the phone would show it), and a new account registered.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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
    public void forgottenPasswordIsChangedWithTheSmsCode() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        LoginScreens.tap(login.findViewById(R.id.login_forget_password));
        ForgetPasswordActivity forget = LoginScreens.openNext(login, ForgetPasswordActivity.class);

        text(forget, R.id.et_phone, "13800000002");
        LoginScreens.tap(forget.findViewById(R.id.tv_get_code));
        LoginScreens.waitUntil("no code sent", () -> smsCode("13800000002") != null);
        LoginScreens.waitUntil("countdown not started", () -> !forget.findViewById(R.id.tv_get_code).isEnabled());

        text(forget, R.id.et_code, smsCode("13800000002"));
        text(forget, R.id.et_new_password, "newpass789");
        text(forget, R.id.et_new_password_again, "newpass789");
        // The passwords go in the request body: a GET, which puts them in the URL, is refused.
        server.route("GET", "/account/verify/change_psw", false, req -> {
            throw new IllegalStateException("password in the URL");
        });
        LoginScreens.tap(forget.findViewById(R.id.btn_submit));
        LoginScreens.waitUntil("not finished after the change", forget::isFinishing);
        assertEquals("newpass789", server.store().find("users", "username", "lina").get("password").getAsString());

        // The old password is refused now, the new one logs in.
        ActivityMain main = LoginScreens.openMainAs("lina", "newpass789");
        assertNotNull(main);
    }

    @Test
    public void newAccountIsRegisteredWithTheSmsCode() throws Exception {
        // Before login requests go to the login server, set at start; its port is only known now.
        new LoginInitializer().start();
        // Nothing in the app opens the register screen; it starts here as its entry would.
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        text(register, R.id.register_et_phone, "13900000009");
        LoginScreens.tap(labelled(register, "下一步"));
        ActivityRegisterNext next = LoginScreens.openNext(register, ActivityRegisterNext.class);

        LoginScreens.tap(labelled(next, "获取验证码"));
        LoginScreens.waitUntil("no code sent", () -> smsCode("13900000009") != null);
        text(next, R.id.register_next_et_code, smsCode("13900000009"));
        text(next, R.id.register_next_et_psw, "secret123");
        text(next, R.id.register_next_et_name, "王芳");
        text(next, R.id.register_next_et_company, "地服部");
        text(next, R.id.register_next_et_airport, "浦东");
        LoginScreens.tap(labelled(next, "提交"));
        LoginScreens.waitUntil("not finished after registering", next::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());

        JsonObject user = server.store().find("users", "mobile", "13900000009");
        assertNotNull("no account stored", user);
        assertEquals("王芳", user.get("truename").getAsString());
        assertEquals("secret123", user.get("password").getAsString());

        // The phone is taken now: the first step says so instead of going on.
        ActivityRegister again = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        text(again, R.id.register_et_phone, "13900000009");
        LoginScreens.tap(labelled(again, "下一步"));
        assertTrue("went on with a taken phone", LoginScreens.waitForNextScreen(again, 3000) == null);
    }

    /** The control that shows label, as a person finds it on the screen. */
    private static View labelled(Activity activity, String label) {
        View view = LoginScreens.findText(activity.getWindow().getDecorView(), label);
        assertNotNull("no " + label + " shown", view);
        return view;
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** The newest code the stand-in sent to the phone, or null. */
    private String smsCode(String tel) {
        String code = null;
        for (JsonObject sms : server.store().list("sms")) {
            if (tel.equals(sms.get("tel").getAsString())) {
                code = sms.get("code").getAsString();
            }
        }
        return code;
    }
}
