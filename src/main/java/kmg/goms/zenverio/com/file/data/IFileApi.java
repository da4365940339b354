/*
 * Retrofit declarations for the document file endpoints. Listing and directory lookups use GET,
 * and collect, cancel-collect and delete use POST with every parameter in the query string. There
 * is also a streamed raw download from a full URL.
 */
package kmg.goms.zenverio.com.file.data;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IFileApi {
    @GET("document/file/file_index")
    Observable<List<FileModel>> getFileList(@QueryMap Map<String, Object> map);

    @GET("document/file/get_dir_list")
    Observable<ArrayList<DirectoryModel>> getDirectory(@QueryMap Map<String, Object> map);

    @POST("document/file/collect")
    Observable<Object> collectFiles(@QueryMap Map<String, Object> map);

    @POST("document/file/cancel_collect")
    Observable<Object> ccancelCollectFiles(@QueryMap Map<String, Object> map);

    @POST("document/file/delete_file")
    Observable<Object> deleteFiles(@QueryMap Map<String, Object> map);

    /**
     * Returns a Call, not an Observable, so callers execute it themselves; Streaming keeps the
     * body from being read fully into memory.
     */
    @Streaming
    @Headers({"header_process:true"})
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
