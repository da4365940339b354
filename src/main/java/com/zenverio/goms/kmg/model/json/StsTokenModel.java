package com.zenverio.goms.kmg.model.json;

/**
 * Temporary OSS credentials, in the fields of the Aliyun STS reply; StatusCode is 200 on success
 * and Expiration is the ISO 8601 time the token ends.
 */
public class StsTokenModel {
    private int StatusCode;
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Expiration;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getExpiration() {
        return Expiration;
    }

    public boolean isSuccess() {
        return StatusCode == 200 && AccessKeyId != null && AccessKeySecret != null && SecurityToken != null;
    }
}
