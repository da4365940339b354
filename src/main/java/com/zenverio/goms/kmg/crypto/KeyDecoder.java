package com.zenverio.goms.kmg.crypto;

import android.util.Base64;

/**
 * Decodes the base64 text a reply carries its wrapped AES key in.
 */
public class KeyDecoder {

    private KeyDecoder() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
