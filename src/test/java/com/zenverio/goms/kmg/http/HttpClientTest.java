/*
 * Logs in against a local server through the Retrofit login API and stores the returned user. The
 * tests then send signed sign-in requests through HttpClient and check the parsed responses. The
 * sign-in checks depend on order: the first completion answers code 0 and a repeat answers 400
 * with a message. Replacing the user's public key makes the server answer 105.
 */
package com.zenverio.goms.kmg.http;

import static org.junit.Assert.assertEquals;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.api.IAcdmLoginApi;
import com.zenverio.goms.kmg.model.json.ModelSignInCount;
import com.zenverio.goms.server.Server;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signed requests through HttpClient to the backend stand-in, for the user logged in there.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final Server server = new Server();
    private AcdmLoginModel user;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // Points Retrofit calls at this test's server before the login request is made.
        ServiceClient.setBaseUrl(server.baseUrl());
        Map<String, Object> login = new HashMap<>();
        login.put("username", "lina");
        login.put("password", "goms456");
        // blockingFirst waits for the login response; the first user in it is kept so that tests
        // can change its key.
        user = ServiceClient.getRetrofit().create(IAcdmLoginApi.class).getLogin(login).blockingFirst().get(0);
        UserDataStore.getInstance().setLoginModel(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ModelHttpResponse signIn(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        // Waits for the request to finish and returns the whole response, with its data parsed as
        // ModelSignInCount.
        return HttpClient.request(url, params, null, ModelSignInCount.class).blockingFirst();
    }

    @Test
    public void signedRequestIsAnsweredAndParsed() {
        // Before this test signs in, is_sign is 0.
        assertEquals(0, ((ModelSignInCount) signIn(ApiUrls.getSignInCount()).getData()).getIs_sign());

        ModelHttpResponse done = signIn(ApiUrls.completeSignIn());
        assertEquals(0, done.getCode());

        ModelSignInCount count = (ModelSignInCount) signIn(ApiUrls.getSignInCount()).getData();
        assertEquals(1, count.getIs_sign());
        // Rank and count are both 1 because this fresh server has seen only this one sign-in.
        assertEquals(1, count.getRank());
        assertEquals(1, count.getCount());
    }

    @Test
    public void refusalKeepsTheServersCodeAndMessage() {
        signIn(ApiUrls.completeSignIn());

        ModelHttpResponse again = signIn(ApiUrls.completeSignIn());

        // The refusal comes back as a response that keeps the server's code and message, not as an
        // error.
        assertEquals(400, again.getCode());
        assertEquals("今天已经签到过了", again.getMsg());
    }

    @Test
    public void wrongSignatureIsRefusedAsAnotherLogin() {
        // A changed key makes the request signature differ from what the server computes for this
        // user.
        user.api_public_key = "not-the-key";
        UserDataStore.getInstance().setLoginModel(user);

        assertEquals(105, signIn(ApiUrls.getSignInCount()).getCode());
    }
}
