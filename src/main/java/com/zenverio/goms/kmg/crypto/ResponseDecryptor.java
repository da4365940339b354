/*
 * Turns an encrypted service response into plain text and then into a model. decryptResponse
 * decrypts the response's decoded key field with a private key read from a classpath resource. It
 * then hands that clear key, the IV and the data to CipherHelper. parseResponse runs that step and
 * maps the resulting JSON onto ModelHttpResponse.
 */
package com.zenverio.goms.kmg.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.zenverio.android.http.crypto.CipherHelper;
import com.zenverio.android.http.crypto.KeyLoader;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.android.http.modules.BaseServiceData;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;

import java.io.InputStream;
import java.security.PrivateKey;

public class ResponseDecryptor {
    public static String decryptResponse(Context context, BaseServiceData originalResponse) throws Exception {
        // The key is reloaded on every call, and it comes through the class loader, so the PEM
        // must be packaged on the classpath under exactly this path.
        InputStream privateKeyStream = context.getClass().getClassLoader().getResourceAsStream("assets/pkcs8_private_key.pem");
        PrivateKey privateKey = KeyLoader.loadPrivateKey(privateKeyStream);

        String aesKeyData = originalResponse.getKey();
        byte[] decodedAesKeyData = KeyDecoder.decode(aesKeyData);
        byte[] clearAesKey = KeyLoader.decryptKey(decodedAesKeyData, privateKey);

        String ivData = originalResponse.getIv();
        String encryptedData = originalResponse.getData();

        return CipherHelper.decrypt(clearAesKey, ivData, encryptedData);
    }

    public static ModelHttpResponse parseResponse(Context context, BaseServiceData originalResponse) throws Exception {
        String jsonString = decryptResponse(context, originalResponse);

        ModelHttpResponse response = null;
        // A null or empty decrypted string yields a null result with no parse attempt, though it
        // is still logged below.
        if (!TextUtils.isEmpty(jsonString)) {
            response = JsonHelper.getInstance().fromJson(jsonString, ModelHttpResponse.class);
        }
        Logger.logJson("httpResponse", jsonString);
        return response;
    }
}
