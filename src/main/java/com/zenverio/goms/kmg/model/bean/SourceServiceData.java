/*
 * Holds an encrypted, compressed payload with its key, iv and version, and turns it back into
 * text: parseJson decrypts data with iv and key through CipherUtil, unzips the bytes, and builds a
 * String. Each getter replaces a null field with a default and keeps it (empty text, or "1" for
 * version), so the cipher never receives null.
 */
package com.zenverio.goms.kmg.model.bean;

import com.zenverio.android.ui.ZipUtils;
import com.zenverio.goms.kmg.http.crypto.CipherUtil;

public class SourceServiceData {

    private String data;  //密文
    private String version;
    private String key;
    private String iv;


    private String getIv() {
        if (iv == null) {
            iv = "";
        }
        return iv;
    }

    public String getData() {
        if (data == null) {
            data = "";
        }
        return data;
    }

    public String getKey() {
        if (key == null) {
            key = "";
        }
        return key;
    }

    public String getVersion() {
        if (version == null) {
            version = "1";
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


    public String parseJson() throws Exception {
        byte[] decrypted = CipherUtil.decrypt(getData(), getIv(), getKey());
        decrypted = ZipUtils.unzip(decrypted);
        // The String is built with the platform's default charset.
        return new String(decrypted);
    }

}
