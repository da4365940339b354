/*
 * Decrypts base64 text with AES in CBC mode; the IV and the ciphertext are both base64-decoded,
 * and decrypt turns the plaintext bytes from decryptBytes into UTF-8 text.
 */
package com.zenverio.android.http.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding over base64 text: the IV and the data arrive base64-encoded.
 */
public class CipherHelper {

    public static byte[] decryptBytes(byte[] aesKey, String iv, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"),
                new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
        // doFinal removes the PKCS5 padding, so a wrong key or IV usually fails here with a
        // padding error.
        return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
    }

    public static String decrypt(byte[] aesKey, String iv, String data) throws Exception {
        return new String(decryptBytes(aesKey, iv, data), "UTF-8");
    }
}
