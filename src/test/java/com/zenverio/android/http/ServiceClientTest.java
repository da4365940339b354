/*
 * Exercises ServiceClient against a local Server started before each test. setUp points
 * ServiceClient at the server's baseUrl and registers this test on the default EventBus so
 * ReLoginEvent posts land in reLogins; tearDown unregisters the test and stops the server. The
 * tests cover mapping a login reply into AcdmLoginModel, an encrypted reply read after a private
 * key is loaded from assets, error code 105 becoming a ReLoginEvent through ErrorHandler, and an
 * ordinary refusal that posts none.
 */
package com.zenverio.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.http.modules.NetException;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.model.event.ReLoginEvent;
import com.zenverio.goms.kmg.model.api.IAcdmLoginApi;
import com.zenverio.goms.kmg.model.api.IAcdmSelectApi;
import com.zenverio.goms.server.Server;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Requests through ServiceClient to the backend stand-in, mapped by its Gson converter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServiceClientTest {

    private final Server server = new Server();
    /**
     * Collects each ReLoginEvent posted while this test object is registered; JUnit gives every
     * test a fresh instance and so a fresh list.
     */
    private final List<ReLoginEvent> reLogins = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        ServiceClient.setBaseUrl(server.baseUrl());
        // Registered after the base URL is set and unregistered before the server stops, so events
        // from one test do not reach the next.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(ReLoginEvent event) {
        reLogins.add(event);
    }

    private IAcdmLoginApi loginApi() {
        return ServiceClient.getRetrofit().create(IAcdmLoginApi.class);
    }

    private static Map<String, Object> login(String name, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", name);
        params.put("password", password);
        return params;
    }

    @Test
    public void envelopeDataIsMappedToTheModel() {
        // blockingFirst waits for the first emission, so the assertions run after the request and
        // its Gson mapping have finished.
        List<AcdmLoginModel> models = loginApi().getLogin(login("zhangwei", "goms123")).blockingFirst();

        assertEquals(2, models.size());
        // The expected api_domain is the server's own base URL, which shows the value was read
        // from the reply.
        assertEquals(server.baseUrl(), models.get(0).getApi_domain());
    }

    @Test
    public void encryptedReplyIsDecryptedWithTheAppKey() throws Exception {
        // The key is loaded before the request is made, so it is in place when the encrypted reply
        // arrives.
        ServiceClient.loadPrivateKey(RuntimeEnvironment.getApplication().getAssets().open("pkcs8_private_key.pem"));
        server.encryptReplies(true, true);

        List<AcdmLoginModel> models = loginApi().getLogin(login("lina", "goms456")).blockingFirst();

        assertEquals(1, models.size());
        assertEquals(server.baseUrl(), models.get(0).getApi_domain());
    }

    @Test
    public void code105BecomesReLoginEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", "424242");
        try {
            ServiceClient.getRetrofit().create(IAcdmSelectApi.class).getSelect(params).blockingFirst();
            fail("an unknown session must be refused");
        } catch (RuntimeException e) {
            // blockingFirst rethrows checked errors wrapped in a RuntimeException, so the cause is
            // unwrapped when there is one.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            assertTrue(cause instanceof NetException);
            assertEquals(105, ErrorHandler.getErrorCode(cause));
            // handleReLogin posts the event, and the test expects exactly one for code 105.
            ErrorHandler.handleReLogin(cause);
        }
        assertEquals(1, reLogins.size());
    }

    @Test
    public void otherRefusalsDoNotAskForLogin() {
        try {
            loginApi().getLogin(login("zhangwei", "wrong")).blockingFirst();
            fail("a wrong password must be refused");
        } catch (RuntimeException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            ErrorHandler.handleReLogin(cause);
            // The server's message text comes through as the exception message.
            assertEquals("用户名或密码错误", cause.getMessage());
        }
        // handleReLogin was still called, so an empty list shows that this error code does not ask
        // for a new login.
        assertTrue(reLogins.isEmpty());
    }
}
