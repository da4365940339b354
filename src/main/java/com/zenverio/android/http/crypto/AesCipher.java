package com.zenverio.android.http.crypto;

import android.util.Base64;

import java.security.PrivateKey;

/**
 * Decrypts a reply's data: the base64 key is the AES key wrapped with the app's RSA public key.
 */
public class AesCipher {

    public static byte[] decrypt(String data, String iv, String key, PrivateKey privateKey) throws Exception {
        byte[] aesKey = KeyLoader.decryptKey(Base64.decode(key, Base64.DEFAULT), privateKey);
        return CipherHelper.decryptBytes(aesKey, iv, data);
    }
}
