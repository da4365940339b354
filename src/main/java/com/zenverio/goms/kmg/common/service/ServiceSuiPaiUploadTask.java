/*
 * Uploads one locally stored SuiPai record, picked by the "database_id" extra. The service loads
 * the record from SuiPaiDao, marks its status as 1 and compresses its images unless all are
 * already compressed. It then posts the text unless text_upload_status is nonzero, uploads each
 * image starting from the saved uploading index, and finally calls the complete endpoint. The text
 * id and the uploading index are written back to the database as each step succeeds. When
 * processUpload returns false, onHandleIntent calls notifyFailure, which sets status 2 and
 * broadcasts a failure intent. The static running flag is true from the start of handling until
 * onDestroy.
 */
package com.zenverio.goms.kmg.common.service;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.database.dao.SuiPaiDao;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelHttpResponseMsg;
import com.zenverio.goms.kmg.model.json.ModelSuiPai;
import com.zenverio.goms.kmg.model.json.ModelSuiPaiImage;
import com.zenverio.goms.kmg.model.json.ModelSuipaiText;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  随拍上传服务：依次上传文本、图片，最后提交完成
 */
public class ServiceSuiPaiUploadTask extends BaseBroadcastIntentService {

  private final String serviceName = "SuiPaiUploadIntentService";

  /**
   * Static so other components can check it without a reference to the service; it is set in
   * onHandleIntent and cleared in onDestroy.
   */
  public static boolean running = false;
  ModelSuiPai suiPai;
  /**
   * Also reused in processUpload as the success flag for the image loop.
   */
  boolean textUploaded = false;
  boolean imageUploaded;
  /**
   * Set true only by the complete-step observer when it gets code 0; processUpload returns it.
   */
  boolean taskFinished = false;

  /**
   * "database_id" is the local row id; processUpload reads it with a default of 0.
   */
  public static Intent createIntent(Context context, long id) {
    Intent intent = new Intent(context, ServiceSuiPaiUploadTask.class);
    intent.putExtra("database_id", id);//数据库ID
    return intent;
  }

  public ServiceSuiPaiUploadTask() {
    super("ServiceSuiPaiUploadTask");
  }

  @Override public void onDestroy() {
    running = false;
    super.onDestroy();
  }

  @Override protected void onHandleIntent(Intent intent) {
    running = true;
    // notifyFailure does nothing if no record was loaded.
    if (!processUpload(intent)) {
      notifyFailure();
    }
  }

  private void markUploading() {
    // Status 1 while uploading; notifyFailure sets 2.
    SuiPaiDao.updateStatus(suiPai.getDatabase_id(), 1);
  }

  /**
   *  图片  完成适当的压缩的 path
   */
  private void compressImages(final List<ModelSuiPaiImage> list) {
    // Depends on suiPai having been set by processUpload.
    if (suiPai == null) return;

    List<String> imagePaths = new ArrayList<>();
    for (ModelSuiPaiImage img : list) {
      imagePaths.add(img.getImg());
    }

    // No scheduler is given, so just, map and subscribe all run on this worker thread. The thumbs
    // are therefore set before this method returns, which lets processUpload save them right
    // after.
    Flowable.just(list).map(new Function<List<ModelSuiPaiImage>, List<File>>() {
      @Override public List<File> apply(List<ModelSuiPaiImage> modelSuiPaiImages) throws Exception {
        return Luban.with(getApplicationContext())
            .load(imagePaths) //源文件路径
            .get();
      }
    }).subscribe(new Consumer<List<File>>() {
      @Override public void accept(List<File> files) throws Exception {
        for (int i = 0; i < files.size(); i++) {
          // Matches compressed files to images by position; extra files are ignored. For example,
          // with 3 images, files 0 to 2 set the thumbs of images 0 to 2.
          if (list.size() > i) list.get(i).setThumb(files.get(i).getAbsolutePath());
        }
      }
    }, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        // Images that could not be compressed keep their previous thumb.
        Logger.logError(serviceName, "compress failed: " + throwable);
      }
    });
  }

  /**
   * 上传图片
   */
  private boolean uploadImage(int index, String path) {
    // Reset so a success left over from the previous image cannot count for this one.
    imageUploaded = false;
    Map<String, String> param = new HashMap<>();
    param.put("uid", String.valueOf(suiPai.getUid()));
    param.put("text_id", String.valueOf(suiPai.getId()));
    // The caller passes the 1-based server number.
    param.put("number", String.valueOf(index));

    Map<String, String> file = new HashMap<>();
    try {
      File file4Upload = new File(path);
      Logger.logInfo(serviceName, "上传图片的大小："+file4Upload.length()/1024);
      FileInputStream in = new FileInputStream(file4Upload);
      // The whole file is read into memory before Base64 encoding; the size logged just above is
      // in KB by integer division, so 1536 bytes logs as 1.
      byte[] buffer = new byte[(int) file4Upload.length()];
      in.read(buffer);
      in.close();

      /**
       *  eg.    "image":"image/jpg,数据流字符"
       */
      String picData = "image/jpg," + Base64.encodeToString(buffer, Base64.DEFAULT);
      file.put("image", picData);

    } catch (Exception e) {
      e.printStackTrace();
      // A read failure returns false without sending any request, which makes the caller stop the
      // image loop.
      return imageUploaded;
    }
    imageDisposable = (Disposable) HttpClient
        .request(ApiUrls.postContentImage(), param, file, ModelHttpResponseMsg.class)
        .subscribeWith(new ResponseObserver<ModelHttpResponse>() {
          @Override public void onResponse(Object data) {
            super.onResponse(data);
            // Both 0 and 805 count as success for an image.
            if (code == 0 || code == 805) {
              imageUploaded = true;
            } else {
              Logger.logError(serviceName, "imge - msg:" + msg);
            }
          }
        });

    return imageUploaded;
  }

  /**
   *  上传文本、图片并提交完成
   */
  private boolean processUpload(Intent intent) {
    // A missing extra gives 0. If no record is found, this returns false, and notifyFailure skips
    // because suiPai stays null.
    this.suiPai = SuiPaiDao.getByDatabaseId(intent.getLongExtra("database_id", 0));

    if (this.suiPai == null)/* 没有待上传的任务 */ return false;

    markUploading();

    Logger.logInfo(serviceName, "compress image"); //----------------0 压缩图片
    if (!suiPai.isImageAllCompressed()) {
      compressImages(suiPai.getImage_data());
      // Writes the image list with its new thumb paths back to the record.
      SuiPaiDao.updateImages(suiPai.getDatabase_id(), suiPai.getImage_data());
    }

    textUploaded = false; //----------------------------------------1 上传文本内容
    // The text is posted only when the status is 0; otherwise the id already on the loaded record
    // is used as text_id.
    if (suiPai.getText_upload_status() == 0) {

      boolean hasImages = false;
      if (suiPai.getImage_data() != null && suiPai.getImage_data().size() > 0) {
        hasImages = true;
      }

      Map<String, String> param = new HashMap<>();
      param.put("uid", String.valueOf(suiPai.getUid()));
      // has_picture is 1 when there is at least one image, else 0.
      param.put("has_picture", String.valueOf(hasImages ? 1 : 0));
      param.put("text", suiPai.getText());

      mainDisposable =
          (Disposable) HttpClient.request(ApiUrls.postContentText(), param, null, ModelSuipaiText.class)
              .subscribeWith(new ResponseObserver<ModelHttpResponse>() {
                @Override public void onResponse(Object data) {
                  super.onResponse(data);
                  // Null data (an error, no data, or an empty list) leaves textUploaded false, so
                  // the step below returns false.
                  if (data == null) return;
                  ModelSuipaiText text = (ModelSuipaiText) data;

                  /**  将text_id存下來以便  备用 */
                  suiPai.setId(text.getId());
                  // The returned id is persisted as soon as the text succeeds.
                  SuiPaiDao.updateTextId(suiPai.getDatabase_id(), suiPai.getId());
                  Logger.logInfo(serviceName, "text upload success");
                  textUploaded = true;
                }
              });
      if (!textUploaded) return false;
      textUploaded = false;
    }

    /**  上传图片,但已经上传的会被跳过 */ //----------------------2 上传图片内容
    Logger.logInfo(serviceName, "upload image");
    // Starts true, so when no images remain the loop is skipped and the flow goes on to the
    // complete step.
    textUploaded = true;
    // The saved index holds the last 1-based server number uploaded, which equals the 0-based
    // index of the next image. For example, after saving 2 (i=1), the next run resumes at i=2, the
    // third image.
    for (int i = suiPai.getImg_uploading_index(); i < suiPai.getImage_data().size(); i++) {
      /* server的序号从1开始 */
      int serverIndex = i + 1;
      if (uploadImage(serverIndex, suiPai.getImage_data().get(i).getThumb())) {
        textUploaded = true;
        // Saved after each image so that a failure at image k resumes at k on the next run.
        SuiPaiDao.updateUploadingIndex(suiPai.getDatabase_id(), serverIndex);
      } else {
        textUploaded = false;
        // Stops at the first failure; later images are not attempted.
        break;
      }
    }
    if (!textUploaded) return false;
    Logger.logInfo(serviceName, "image upload success");

    Map<String, String> param = new HashMap<>(); //------------3 完成上传
    param.put("uid", String.valueOf(suiPai.getUid()));
    param.put("text_id", String.valueOf(suiPai.getId()));
    mainDisposable =
        (Disposable) HttpClient.request(ApiUrls.completeContent(), param, null, ModelHttpResponseMsg.class)
            .subscribeWith(new ResponseObserver<ModelHttpResponse>() {
              @Override public void onResponse(Object data) {
                super.onResponse(data);
                // Only code 0 counts here, unlike the image step, which also accepts 805.
                if (code == 0) {
                  SuiPaiDao.delete(suiPai.getDatabase_id());
                  // Context.sendBroadcast sends a global broadcast, not one through the local
                  // overloads of the base class.
                  sendBroadcast(new Intent("com.zenverio.goms.kmg.suipai.finished"));
                  taskFinished = true;
                  Logger.logInfo(serviceName, "task has finished");
                } else {
                  Logger.logError(serviceName, "last - msg:" + msg);
                }
              }
            });
    return taskFinished;
  }

  private void notifyFailure() {
    if (suiPai != null) {
      // Status 2 and a global failure broadcast that carries database_id, so receivers can tell
      // which record failed.
      SuiPaiDao.updateStatus(suiPai.getDatabase_id(), 2);
      sendBroadcast(new Intent("com.zenverio.goms.kmg.suipai.failure").putExtra("database_id", suiPai.getDatabase_id()));
      Logger.logInfo(serviceName, "send failure, stop upload()");
    }
  }
}
