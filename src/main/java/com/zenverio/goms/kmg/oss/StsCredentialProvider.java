/*
 * Supplies temporary OSS credentials by asking the server for an STS token for the current user's
 * uid and turning the reply into an OSSFederationToken. The observer writes the reply into the
 * stsToken field, and the field is read back right after subscribe returns. So the returned token
 * reflects this request only when the observer ran before subscribe returned; otherwise it is
 * whatever an earlier call left there.
 */
package com.zenverio.goms.kmg.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.ICommonApi;
import com.zenverio.goms.kmg.model.json.StsTokenModel;

import java.util.HashMap;
import java.util.Map;

public class StsCredentialProvider extends OSSFederationCredentialProvider {
    private StsTokenModel stsToken;

    @Override
    public OSSFederationToken getFederationToken() {
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("uid", UserDataStore.getInstance().getUid());
        ICommonApi apiService = ServiceClient.getRetrofit().create(ICommonApi.class);
        apiService.getStsToken(HttpClient.buildParams(postBody, null)).subscribe(new LoadingObserver<StsTokenModel>() {
            @Override
            public void onSuccess(StsTokenModel stsTokenModel) {
                stsToken = stsTokenModel;
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Clearing the field on failure makes this call return null instead of reusing an
                // older token.
                stsToken = null;
            }
        });

        // Null when the request failed, nothing has arrived yet, or the model does not report
        // success.
        return stsToken != null && stsToken.isSuccess()
                ? new OSSFederationToken(stsToken.getAccessKeyId(), stsToken.getAccessKeySecret(),
                stsToken.getSecurityToken(), stsToken.getExpiration())
                : null;
    }

}
