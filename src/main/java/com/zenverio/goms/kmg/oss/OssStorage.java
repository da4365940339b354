/*
 * Wraps an OSS client for the single bucket "gomsfile": it uploads local files, downloads objects
 * into local files, and deletes objects named by their public URL. getInstance builds one shared
 * client on first use, from getEndpoint, with StsCredentialProvider supplying temporary
 * credentials. getBaseUrl derives the public URL prefix from the same endpoint, and deleteObject
 * strips that prefix to get the object key. Every transfer is asynchronous: results reach callers
 * only through DownloadCallback or UploadCallback, and deletes report only to the log. Upload
 * progress is throttled through a timestamp that all uploads share.
 */
package com.zenverio.goms.kmg.oss;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenverio.android.ui.FileUtils;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.pvg.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OssStorage {
    /** OSS 地址的系统属性，设置时替代 R.string.oss_endpoint */
    public static final String PROPERTY_OSS_ENDPOINT = "goms.oss_endpoint";

    /**
     * Built on the first getInstance call, and the endpoint is read only then, while getBaseUrl
     * reads it anew on each call, so a later change to goms.oss_endpoint reaches URLs but not this
     * client.
     */
    private static OssStorage instance;

    /**
     * Minimum gap, in milliseconds, between two progress reports forwarded to an upload callback.
     */
    private final int reportIntervalMs = 15;

    /**
     * Time of the last forwarded progress report; every upload on this instance shares it, so
     * overlapping uploads throttle each other's reports.
     */
    private long lastReportTime;

    private OSS oss;

    /**
     * Takes an already built client; getInstance uses this, and other code can supply its own
     * client.
     */
    public OssStorage(OSS oss) {
        this.oss = oss;
    }

    public static OssStorage getInstance() {
        if (instance == null) {
            //初始化OSSClient
            ClientConfiguration conf = new ClientConfiguration();
            // The Host header the SDK sends when the endpoint is an IP address: the bucket's host.
            conf.setIpWithHeader("gomsfile." + Uri.parse(getEndpoint()).getAuthority());
            // getEndpoint is read a second time here, so the Host header and the client agree only
            // while the property stays unchanged between the two reads.
            OSS oss = new OSSClient(GOMSApplication.appContext, getEndpoint(), new StsCredentialProvider(), conf);
            instance = new OssStorage(oss);
        }
        return instance;
    }

    /**
     * OSS 的地址：系统属性 goms.oss_endpoint，没有时为 R.string.oss_endpoint。
     */
    public static String getEndpoint() {
        String endpoint = System.getProperty(PROPERTY_OSS_ENDPOINT);
        return TextUtils.isEmpty(endpoint) ? GOMSApplication.appContext.getString(R.string.oss_endpoint) : endpoint;
    }

    /**
     * Public URL prefix of an object: scheme, bucket as subdomain, endpoint host, trailing slash;
     * an endpoint given by IP address (this machine's stand-in) takes the bucket as the first path
     * segment.
     * deleteObject strips exactly this prefix, so the two must stay in step.
     */
    public static String getBaseUrl() {
        Uri endpoint = Uri.parse(getEndpoint());
        boolean byAddress;
        try {
            // If the host check throws, the endpoint is treated as a named host and the subdomain
            // form below is used.
            byAddress = OSSUtils.isValidateIP(endpoint.getHost());
        } catch (Exception e) {
            byAddress = false;
        }
        if (byAddress) {
            return endpoint.getScheme() + "://" + endpoint.getAuthority() + "/gomsfile/";
        }
        return new StringBuffer()
                .append(endpoint.getScheme())
                .append("://")
                .append("gomsfile")
                .append(".")
                .append(endpoint.getAuthority())
                .append("/")
                .toString();
    }

    public void deleteObject(final String url) {
        // A null or empty URL returns silently, and no request is sent.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String deleteObjectKey = url.replace(getBaseUrl(), "");

        Logger.logInfo("Oss-Aliyun", "delete sucess, delete url is " + deleteObjectKey);
        DeleteObjectRequest deleteRequest = new DeleteObjectRequest("gomsfile", deleteObjectKey);
        // Completion arrives asynchronously and is only logged, so the caller never learns whether
        // the delete worked.
        oss.asyncDeleteObject(deleteRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                Logger.logInfo("Oss-Aliyun", "delete sucess, image url is " + url);
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                String errInfo = "";
                // The client exception's message wins over the service error code; with neither
                // present, the logged reason is empty.
                if (clientException != null) {
                    errInfo = clientException.getMessage();
                } else {
                    if (serviceException != null) {
                        errInfo = serviceException.getErrorCode();
                    }
                }
                Logger.logInfo("Oss-Aliyun", "delete failure, " + errInfo);
            }

        });
    }

    public void downloadObject(String downLoadObjectKey, String localFilePath, DownloadCallback callback) {
        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest("gomsfile", downLoadObjectKey);
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                Logger.logInfo("Oss-Aliyun", "downLoad  Success--" + localFilePath + "--" + result.getContentLength());
                // The success callback copies the object body itself, in 4 KB chunks, so the file
                // is written on whatever thread delivers this result.
                InputStream in = result.getObjectContent();
                FileOutputStream out = null;
                File file = new File(localFilePath);
                String error = null;
                try {
                    // Opened without append, so an existing file at localFilePath is replaced
                    // rather than extended.
                    out = new FileOutputStream(file);
                    byte[] bs = new byte[4096];
                    int n;
                    while ((n = in.read(bs)) != -1) {
                        out.write(bs, 0, n);
                    }
                    out.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    error = e.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                    error = e.toString();
                } finally {
                    FileUtils.closeQuietly(out);
                    FileUtils.closeQuietly(in);
                }

                // The streams are already closed by now, so the partly written file can be
                // deleted, leaving no truncated file at localFilePath before onFailure gets the
                // exception text.
                if (error != null) {
                    file.delete();
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                    Logger.logInfo("Oss-Aliyun", "downLoad failure " + error);
                    return;
                }

                // The callback is optional on every path; null only skips the notification.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            // Request errors land here before any file is opened, so localFilePath is left
            // untouched.
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                String errorInformation = "";
                if (clientException != null) {
                    // 客户端异常，如网络异常等
                    clientException.printStackTrace();
                    errorInformation = clientException.toString();
                }
                // When both exceptions are present, the service exception's text replaces the
                // client one because it is assigned last.
                if (serviceException != null) {
                    // 服务端异常
                    Logger.logError("downLoad:ErrorCode ", serviceException.getErrorCode());
                    Logger.logError("downLoad:RequestId", serviceException.getRequestId());
                    Logger.logError("downLoad:HostId", serviceException.getHostId());
                    Logger.logError("downLoad:RawMessage", serviceException.getRawMessage());
                    errorInformation = serviceException.toString();
                }

                if (callback != null) {
                    callback.onFailure(errorInformation);
                }

                Logger.logInfo("Oss-Aliyun", "downLoad failure " + errorInformation);
            }

        });
    }

    public void uploadObject(String objectKey, String localFilePath, final UploadCallback callback) {
        // objectKey must not be null, since equals is called on it; an empty key returns before
        // any request, and neither callback method is ever called.
        if (objectKey.equals("")) {
            Log.w("AsyncPutObject", "ObjectNull");
            return;
        }

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("gomsfile", objectKey, localFilePath);

        // 异步进度回调查看上传进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                long cur = System.currentTimeMillis();
                // A report within reportIntervalMs of the last forwarded one is dropped: with
                // progress at 100 ms and 110 ms, only the first reaches the callback.
                if (cur - lastReportTime > reportIntervalMs) {
                    lastReportTime = cur;

                    if (callback != null) {
                        // The percentage is computed in long arithmetic before the int cast: 512
                        // of 2048 bytes gives 51200 / 2048 = 25.
                        callback.onUploadProgress((int) (currentSize * 100 / totalSize));
                    }
                }
            }

        });

        // 异步上传时可以设置进度回调
        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The caller is told of success before the ETag and request id are logged.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        Logger.logInfo("Oss-Aliyun", "image upload success, ETag = " + result.getETag() + ", RequestId = " + result.getRequestId());
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // 请求异常
                        String errorInformation = "";
                        if (clientException != null) {
                            // 客户端异常，如网络异常等
                            clientException.printStackTrace();
                            errorInformation = clientException.toString();
                        }
                        // Same precedence as in downloadObject: the service exception's text,
                        // assigned last, overrides the client exception's text.
                        if (serviceException != null) {
                            // 服务端异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            errorInformation = serviceException.toString();
                        }

                        if (callback != null) {
                            callback.onFailure(errorInformation);
                        }

                        Logger.logInfo("Oss-Aliyun", "upload failure " + errorInformation);
                    }
                });
    }
}
