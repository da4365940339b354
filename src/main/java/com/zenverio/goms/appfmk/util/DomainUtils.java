package com.zenverio.goms.appfmk.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 域名转换
 */
public class DomainUtils {

    private static final String TEST_PREFIX = "test.";

    /**
     * 正式域名转测试域名: the host gets the prefix "test.", scheme, port and path are kept, e.g.
     * "https://goms.example.com/api" becomes "https://test.goms.example.com/api". A domain that is
     * already a test domain, an IP address or a single-label host (localhost) is returned
     * unchanged, since no test host can be named for it.
     */
    public static String toTestDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return domain;
        }
        // Without a scheme the whole text is parsed as a path, so one is added for parsing only.
        boolean hasScheme = domain.contains("://");
        Uri uri = Uri.parse(hasScheme ? domain : "http://" + domain);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host) || host.startsWith(TEST_PREFIX) || !host.contains(".")
                || host.matches("[0-9.]+") || host.contains(":")) {
            return domain;
        }
        int hostStart = domain.indexOf(host);
        if (hostStart < 0) {
            return domain;
        }
        return domain.substring(0, hostStart) + TEST_PREFIX + domain.substring(hostStart);
    }
}
