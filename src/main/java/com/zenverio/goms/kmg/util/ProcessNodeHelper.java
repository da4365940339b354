/*
 * Runs flight process node operations against IFlightApi: building request maps, adding nodes,
 * deleting nodes, uploading node images, opening the node editor and picking a time. Each request
 * runs on an IO thread and delivers on the main thread, with results going back through the
 * listener interfaces. Adding a node can loop: a 1210 error opens showForcedEntryDialog, which
 * sets forced_entry to 1 and, when confirmed, resubmits the same maps through addProcessNode,
 * while cancelling ends in onFailure. Image uploads keep their disposable in a Ref so that
 * cancelling the loading dialog stops the request, and a failed upload offers a retry.
 */
package com.zenverio.goms.kmg.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.ui.DialogHelper;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.activity.FlightProcessNodeEditActivity;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.AddNodeResponseModel;
import com.zenverio.goms.kmg.model.json.ModelDeleteNodeResponse;
import com.zenverio.goms.kmg.model.json.ProcessNodeModel;
import com.zenverio.goms.kmg.model.json.RedEnvelopeModel;
import com.zenverio.goms.kmg.model.json.StateModel;
import com.zenverio.goms.kmg.model.json.UploadNodeImageResponseModel;
import com.zenverio.goms.kmg.view.picker.PickerHelper;
import com.zenverio.goms.pvg.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessNodeHelper {
  /**
   * The companion holds no state or methods; it only has its constructors.
   */
  public static final Companion companion = new Companion((DefaultConstructorMarker) null);
  /**
   * Receives the node_pic_id the server returns for an uploaded image.
   */
  public interface ImageUploadListener {
    void onImageUploaded(int picId);
  }
  /**
   * Called on the main thread, since each request observes on AndroidSchedulers.mainThread.
   */
  public interface ProcessNodeResponseListener {
    void onAddNodeSuccess(AddNodeResponseModel addNodeResponseModel);
    void onDeleteNodeSuccess(ModelDeleteNodeResponse modelDeleteNodeResponse);
    void onFailure();
  }
  public interface ProcessStateListener {
    void onStatesLoaded(List<StateModel> list);
    void onRedEnvelope(RedEnvelopeModel redEnvelopeModel, boolean show);
  }
  public static final class Companion {
    private Companion() {}
    public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
  /**
   * Changes normalParams in place, so the caller's map keeps forced_entry 1 after this; another
   * 1210 on the resubmit opens the dialog again.
   */
  private final void showForcedEntryDialog(Activity activity, HashMap<String, Object> necessaryParams, HashMap<String, Object> normalParams, String message, ProcessNodeResponseListener responseListener) {
    normalParams.put("forced_entry", 1);
    DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialogInterface, int which) {
        addProcessNode(activity, necessaryParams, normalParams, responseListener);
      }
    };
    DialogInterface.OnClickListener negativeClickListener = (DialogInterface.OnClickListener) new NegativeClickListener(responseListener);
    // The dialog has no title; the server message from the error is its text.
    DialogHelper.getInstance().showDialogWithNeutral((Context) activity, (String) null, message, activity.getString(R.string.confirm), listener, activity.getString(R.string.cancel), negativeClickListener);
  }
  /**
   * Example: processId 3 and nodeId 7 give uid from UserDataStore, process_id 3 and node_id 7.
   */
  public final HashMap<String, Object> buildNodeParams(int processId, int nodeId) {
    HashMap hashMap = new HashMap();
    Map map = (Map) hashMap;
    UserDataStore instance = UserDataStore.getInstance();
    String userId = instance.getUid();
    map.put("uid", userId);
    map.put("process_id", Integer.valueOf(processId));
    map.put("node_id", Integer.valueOf(nodeId));
    return hashMap;
  }
  /**
   * node_data_list is a JSON string, not a nested map, holding a one-element array whose object
   * has node_time, node_data_id 0 and node_content when it is non-null; forced_entry starts at 0,
   * and node_info is left out when null or empty.
   */
  public final HashMap<String, Object> buildAddNodeParams(String nodeInfo, long nodeTime, String nodeContent, int useClientTime) {
    HashMap nodeMsg = new HashMap();
    HashMap hashMap = new HashMap();
    Map map = (Map) nodeMsg;
    map.put("node_time", Long.valueOf(nodeTime));
    map.put("node_data_id", 0);
    if (nodeContent != null) {
      map.put("node_content", nodeContent);
    }
    ArrayList arrayList = new ArrayList();
    arrayList.add(nodeMsg);
    Map map2 = (Map) hashMap;
    map2.put("use_client_time", Integer.valueOf(useClientTime));
    map2.put("forced_entry", 0);
    String json = JsonUtils.toJson(arrayList);
    map2.put("node_data_list", json);
    if (!TextUtils.isEmpty(nodeInfo)) {
      map2.put("node_info", nodeInfo);
    }
    return hashMap;
  }
  /**
   * Deletes by node_data_id rather than node_id; DeleteNodeObserver shows loading on the activity
   * and reports to the listener.
   */
  public final void deleteProcessNode(Activity activity, int processId, int nodeDataId, ProcessNodeResponseListener responseListener) {
    Map params = (Map) new HashMap();
    UserDataStore instance = UserDataStore.getInstance();
    String userId = instance.getUid();
    params.put("uid", userId);
    params.put("process_id", Integer.valueOf(processId));
    params.put("node_data_id", Integer.valueOf(nodeDataId));
    ServiceClient.getRetrofit().create(IFlightApi.class).deleteProcessNode(HttpClient.buildParams(params, (Map) null)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteNodeObserver(activity, responseListener, activity, true));
    // The event is tracked as soon as the request is subscribed, before any result, and under the
    // same name addProcessNode uses.
    UiUtils.trackEvent("Flight_Process_Operate_KMG");
  }
  /**
   * The loading dialog here is handled by hand: it is shown after subscribing and dismissed on
   * both success and failure.
   */
  public final void uploadNodeImage(Activity activity, int processId, int nodeId, String imageUrl, ImageUploadListener imageUploadListener) {
    // holds the request's disposable so that cancelling the loading dialog can stop it
    Ref.ObjectRef disposableRef = new Ref.ObjectRef();
    disposableRef.element = null;
    Map params = (Map) new HashMap();
    UserDataStore instance = UserDataStore.getInstance();
    String userId = instance.getUid();
    params.put("uid", userId);
    params.put("process_id", Integer.valueOf(processId));
    params.put("node_id", Integer.valueOf(nodeId));
    params.put("node_pic", imageUrl);
    ServiceClient.getRetrofit().create(IFlightApi.class).sendImageUrl(HttpClient.buildParams(params, (Map) null)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver() {
      @Override
      public void onSubscribe(Disposable disposable) {
        super.onSubscribe(disposable);
        // Lets DialogCancelListener dispose this request if the user cancels the loading dialog.
        disposableRef.element = disposable;
      }

      public void handleUploadResponse(UploadNodeImageResponseModel model) {
        // A null model skips the listener, but the dialog is still dismissed.
        if (model != null) {
          imageUploadListener.onImageUploaded(model.getNode_pic_id());
        }
        LoadingDialog.getInstance().dismiss();
      }

      @Override
      public void onFailure(Throwable throwable) {
        LoadingDialog.getInstance().dismiss();
        // offer to retry the upload
        new AlertDialog.Builder((Context) activity).setMessage(R.string.upload_image_url_failure)
                .setPositiveButton(R.string.confirm, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialogInterface, int which) {
            // Retry runs the whole upload again with the same arguments, making a new Ref and
            // showing a new dialog.
            uploadNodeImage(activity, processId, nodeId, imageUrl, imageUploadListener);
          }
        }).setNegativeButton(R.string.cancel, null).show();
      }

      @Override
      public void onSuccess(Object response) {
        handleUploadResponse((UploadNodeImageResponseModel) response);
      }
    });
    // onSubscribe runs during subscribe(), so the Ref is normally set before the dialog can be
    // cancelled.
    LoadingDialog.getInstance().show(activity, (DialogInterface.OnCancelListener) new DialogCancelListener(disposableRef));
  }
  /**
   * Request code 100; the result comes back through the activity's onActivityResult.
   */
  public final void openNodeEditor(Activity activity, ProcessNodeModel processNodeModel, String flightNum, String aircrftNumAndParking) {
    activity.startActivityForResult(FlightProcessNodeEditActivity.getIntent((Context) activity, processNodeModel, flightNum, aircrftNumAndParking), 100);
  }
  /**
   * necessaryParams and normalParams are merged by HttpClient.buildParams, and the same map
   * objects are reused if a forced entry is confirmed.
   */
  public final void addProcessNode(Activity activity, HashMap<String, Object> necessaryParams, HashMap<String, Object> normalParams, ProcessNodeResponseListener responseListener) {
    ServiceClient.getRetrofit().create(IFlightApi.class).addProcessNode(HttpClient.buildParams(necessaryParams, normalParams)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver(activity, true) {
      @Override
      public void onFailure(Throwable throwable) {
        // 1210: the server asks the user to confirm a forced entry
        if (ErrorHandler.getResponseCode(throwable) == 1210) {
          // The server's message becomes the confirmation text.
          String message = ErrorHandler.getResponseMsg(throwable);
          showForcedEntryDialog(activity, necessaryParams, normalParams, message, responseListener);
        } else {
          ErrorHandler.logAndShowError((Context) activity, throwable);
          // A null listener is allowed here; the error is still shown.
          if (responseListener != null) {
            responseListener.onFailure();
          }
        }
      }

      public void handleAddResponse(AddNodeResponseModel model) {
        if (responseListener != null) {
          responseListener.onAddNodeSuccess(model);
        }
      }

      @Override
      public void onSuccess(Object response) {
        handleAddResponse((AddNodeResponseModel) response);
      }
    });
    UiUtils.trackEvent("Flight_Process_Operate_KMG");
  }
  public final void showTimePicker(Context context, OnTimeSelectListener onTimeSelectListener) {
    // selectable range: one year back to one year ahead
    Calendar startCalendar = Calendar.getInstance();
    // The range starts at the same moment one year earlier.
    startCalendar.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR) - 1);
    Calendar endCalendar = Calendar.getInstance();
    // E.g. opened in mid-March of one year, the range runs to the same moment in March two years
    // on.
    endCalendar.set(Calendar.YEAR, endCalendar.get(Calendar.YEAR) + 1);
    TimePickerBuilder builder = new TimePickerBuilder(context, onTimeSelectListener);
      TimePickerView timePickerView = builder
              .setRangDate(startCalendar, endCalendar)
              .setDate(DateUtils.getShanghaiCalendar())
              .setType(new boolean[]{true, true, true, true, true, false})
              .isDialog(true)
              .setSubmitColor(context.getResources().getColor(R.color.bg_title))
              .setCancelColor(context.getResources().getColor(R.color.bg_title))
              .build();

    PickerHelper.register(timePickerView);
    timePickerView.show();
  }
}
