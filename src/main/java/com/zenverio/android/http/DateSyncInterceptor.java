/*
 * Adds a fixed set of headers to every outgoing request, then reads the server's Date response
 * header and records how far the server clock is from the device clock through
 * LocaleUtils.setTimeOffset. Headers must be registered with addHeader before requests run;
 * ServiceClient adds Accept-Language this way.
 */
package com.zenverio.android.http;

import android.content.Context;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.ui.LocaleUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DateSyncInterceptor implements Interceptor {
    private Map<String,String> headers = new HashMap<>();

    public void addHeader(String k,String v){
        headers.put(k,v);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        /* 非空header */
        if (!headers.isEmpty()){
            Iterator<String> iterator = headers.keySet().iterator();
            Request.Builder builder = request.newBuilder();
            while (iterator.hasNext()){
                String key = iterator.next();
                // header() replaces any value of the same name already on the request, so these
                // fixed values override per-call ones.
                builder = builder.header(key,headers.get(key));
            }
            request = builder.build();
        }

        Context context = BaseApplication.getAppContext();
        Response originalResponse = chain.proceed(request);
        // OkHttp looks up header names case-insensitively, so this matches the usual "Date"
        // header.
        String date = originalResponse.header("DATE");
        System.out.println("header date:"+date);
        if (date != null) {
            try {
                // Locale.US lets English day and month names parse whatever the device locale is.
                SimpleDateFormat inputFormat = new SimpleDateFormat(
                        "EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                Date d = inputFormat.parse(date);
                //parsed in GMT, so this is already epoch time
                long serverTime = d.getTime();
                System.out.println("header time:"+serverTime);
                // Positive when the server is ahead: a server time of 1,000,500 ms against a
                // device reading of 1,000,000 stores 500. Network delay is included in the
                // difference.
                LocaleUtils.setTimeOffset(context,(serverTime - System.currentTimeMillis()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return originalResponse;
    }
}
