/*
 * Holds the data, iv, key and version strings of an encrypted response, as filled from JSON, and
 * decrypts them with the private key held by ServiceClient, unzipping when a version is present.
 * Getters replace null fields with "", so the string arguments passed to decryption are never
 * null.
 */
package com.zenverio.android.http.modules;

import android.text.TextUtils;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.http.crypto.AesCipher;
import com.zenverio.android.ui.ZipUtils;

public class BaseServiceData {

    private final String TAG = BaseServiceData.class.getSimpleName();

    private String data;
    private String iv;
    private String key;
    private String version;

    public String getData() {
        if (data == null) {
            data = "";
        }
        return data;
    }

    public String getIv() {
        if (iv == null) {
            iv = "";
        }
        return iv;
    }

    public String getKey() {
        if (key == null) {
            key = "";
        }
        return key;
    }

    public byte[] getResponseBytes() throws Exception {
        // Needs ServiceClient to have loaded the private key first; otherwise null is passed as
        // the key.
        byte[] resultBytes = AesCipher.decrypt(getData(), getIv(), getKey(), ServiceClient.getPrivateKey());

        // Any non-empty version, whatever its value, marks the decrypted bytes as compressed.
        if (!TextUtils.isEmpty(getVersion())) {
            resultBytes = ZipUtils.unzip(resultBytes);
        }
        return resultBytes;
    }

    public String getResponseString() throws Exception {
        // Decodes with the platform default charset, then trim drops leading and trailing
        // whitespace and control characters.
        return new String(getResponseBytes()).trim();
    }

    public String getVersion() {
        if (version == null) {
            version = "";
        }
        return version;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
