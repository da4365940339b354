package com.zenverio.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.http.modules.NetException;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.model.event.ReLoginEvent;
import com.zenverio.goms.server.Server;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import io.reactivex.Observable;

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

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Requests through ServiceClient to the backend stand-in, mapped by its Gson converter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServiceClientTest {

    /** The two account calls, as the app's IAcdmLoginApi and IAcdmSelectApi declare them. */
    interface AccountApi {
        @GET("/account/verify/login")
        Observable<List<AcdmLoginModel>> getLogin(@QueryMap Map<String, Object> params);

        @GET("/account/verify/system_selection")
        Observable<ModelHttpResponse> getSelect(@QueryMap Map<String, Object> params);
    }

    private final Server server = new Server();
    private final List<ReLoginEvent> reLogins = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        ServiceClient.setBaseUrl(server.baseUrl());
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

    private AccountApi api() {
        return ServiceClient.getRetrofit().create(AccountApi.class);
    }

    private static Map<String, Object> login(String name, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", name);
        params.put("password", password);
        return params;
    }

    @Test
    public void envelopeDataIsMappedToTheModel() {
        List<AcdmLoginModel> models = api().getLogin(login("zhangwei", "goms123")).blockingFirst();

        assertEquals(2, models.size());
        assertEquals(server.baseUrl(), models.get(0).getApi_domain());
    }

    @Test
    public void encryptedReplyIsDecryptedWithTheAppKey() throws Exception {
        ServiceClient.loadPrivateKey(RuntimeEnvironment.getApplication().getAssets().open("pkcs8_private_key.pem"));
        server.encryptReplies(true, true);

        List<AcdmLoginModel> models = api().getLogin(login("lina", "goms456")).blockingFirst();

        assertEquals(1, models.size());
        assertEquals(server.baseUrl(), models.get(0).getApi_domain());
    }

    @Test
    public void code105BecomesReLoginEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", "424242");
        try {
            api().getSelect(params).blockingFirst();
            fail("an unknown session must be refused");
        } catch (RuntimeException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            assertTrue(cause instanceof NetException);
            assertEquals(105, ErrorHandler.getErrorCode(cause));
            ErrorHandler.handleReLogin(cause);
        }
        assertEquals(1, reLogins.size());
    }

    @Test
    public void otherRefusalsDoNotAskForLogin() {
        try {
            api().getLogin(login("zhangwei", "wrong")).blockingFirst();
            fail("a wrong password must be refused");
        } catch (RuntimeException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            ErrorHandler.handleReLogin(cause);
            assertEquals("用户名或密码错误", cause.getMessage());
        }
        assertTrue(reLogins.isEmpty());
    }
}
