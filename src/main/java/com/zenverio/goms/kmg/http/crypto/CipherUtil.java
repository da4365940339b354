package com.zenverio.goms.kmg.http.crypto;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.http.crypto.AesCipher;

/**
 * Decrypts an encrypted reply's data with the private key loaded in ServiceClient.
 */
public class CipherUtil {

    private CipherUtil() {
    }

    /**
     * @param data base64 AES/CBC ciphertext
     * @param iv   base64 IV
     * @param key  base64 AES key, wrapped with the app's RSA public key
     */
    public static byte[] decrypt(String data, String iv, String key) throws Exception {
        return AesCipher.decrypt(data, iv, key, ServiceClient.getPrivateKey());
    }
}
