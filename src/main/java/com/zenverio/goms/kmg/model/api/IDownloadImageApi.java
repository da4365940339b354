/*
 * Declares a streamed Retrofit GET to any URL; the caller runs the Call, reads the body and then
 * closes it.
 */
package com.zenverio.goms.kmg.model.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IDownloadImageApi {
    @Streaming
    @GET
    Call<ResponseBody> downloadImage(@Url String url);
}
