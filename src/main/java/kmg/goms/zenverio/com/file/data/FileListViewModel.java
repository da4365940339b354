/*
 * Backs a file list screen. Each method builds a parameter map holding the session uid and sends
 * one IFileApi request, with the work run on an IO thread and results delivered on the main
 * thread. The outcome is published to a SingleLiveEvent that the screen observes. Listing
 * publishes the returned list, or passes the error to the base exception event. Collect,
 * cancel-collect and delete publish the caller's item position so the screen can update that row.
 * Failures in those three actions are logged and shown through ErrorHandler instead of being
 * published.
 */
package kmg.goms.zenverio.com.file.data;

import android.app.Activity;
import android.app.Application;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.app.BaseViewModelObserver;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.base.RequestParams;
import com.zenverio.goms.appfmk.base.SingleLiveEvent;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.SessionCache;

import java.util.HashMap;
import java.util.List;

public final class FileListViewModel extends BaseViewModel {
    private final SingleLiveEvent<List<FileModel>> mFileList = new SingleLiveEvent<>();
    /**
     * The three action events carry the adapter position given by the caller, not a server value,
     * and it may be null.
     */
    private final SingleLiveEvent<Integer> mCollectAction = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> mCancelCollectAction = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> mDeleteAction = new SingleLiveEvent<>();

    public FileListViewModel(Application application) {
        super(application);
    }

    public final SingleLiveEvent<List<FileModel>> getMFileList() {
        return this.mFileList;
    }

    public final SingleLiveEvent<Integer> getMCollectAction() {
        return this.mCollectAction;
    }

    public final SingleLiveEvent<Integer> getMCancelCollectAction() {
        return this.mCancelCollectAction;
    }

    public final SingleLiveEvent<Integer> getMDeleteAction() {
        return this.mDeleteAction;
    }

    /**
     * Sends page every time and adds each filter only when it is non-null. For example, page 2
     * with sort 1 and the other filters null gives a query of {page: 2, sort: 1}. silence is
     * passed to the observer.
     */
    public final void getFileList(int page, String data_type, String file_type, String dir_id, Integer sort, String keyword, boolean silence) {
        HashMap<String, Object> params = new HashMap<>();
        // The uid goes in params, kept apart from the optional query values;
        // RequestParams.addRequestParams combines the two into the map sent.
        params.put("uid", SessionCache.instance.getUid());

        HashMap<String, Object> query = new HashMap<>();
        query.put("page", Integer.valueOf(page));
        if (data_type != null) {
            query.put("data_type", data_type);
        }
        if (file_type != null) {
            query.put("file_type", file_type);
        }

        if (sort != null) {
            query.put("sort", sort.intValue());
        }

        if (dir_id != null) {
            query.put("dir_id", dir_id);
        }

        if (keyword != null) {
            query.put("keyword", keyword);
        }

        RxHelper.ioToMain(ServiceClient.getRetrofit().create(IFileApi.class).getFileList(RequestParams.addRequestParams(params, query))).subscribe(new BaseViewModelObserver<List<FileModel>>(this, silence) {
            public void onSuccess(List<FileModel> t) {
                // The base observer handles success first, then the list is published.
                super.onSuccess(t);
                FileListViewModel.this.getMFileList().setValue(t);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error is also passed to the base exception event so the screen can react,
                // for example to an empty state.
                FileListViewModel.this.getException().setValue(e);
            }
        });
    }

    /**
     * fileIds is passed as one files_id string. model may be null, in which case only the position
     * event fires.
     */
    public final void collectFile(Activity activity, String fileIds, FileModel model, Integer itemPosition) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("uid", SessionCache.instance.getUid());
        params.put("files_id", fileIds);
        RxHelper.ioToMain(ServiceClient.getRetrofit().create(IFileApi.class).collectFiles(RequestParams.addRequestParams(params, null))).subscribe(new LoadingObserver<Object>(activity) {
            public void onSuccess(Object t) {
                FileModel fileModel = model;
                if (fileModel != null) {
                    // The model is updated before the position is published, so an observer that
                    // rebinds the row sees the new state.
                    fileModel.onCollect();
                }
                FileListViewModel.this.getMCollectAction().setValue(itemPosition);
            }

            public void onFailure(Throwable e) {
                ErrorHandler.logAndShowError(BaseApplication.getAppContext(), e);
            }
        });
    }

    public final void cancelCollectFile(Activity activity, String fileIds, FileModel model, Integer itemPosition) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("uid", SessionCache.instance.getUid());
        params.put("files_id", fileIds);
        // Follows the same flow as collectFile, against the cancel endpoint.
        RxHelper.ioToMain(ServiceClient.getRetrofit().create(IFileApi.class).ccancelCollectFiles(RequestParams.addRequestParams(params, null))).subscribe(new LoadingObserver<Object>(activity) {
            public void onSuccess(Object t) {
                FileModel fileModel = model;
                if (fileModel != null) {
                    fileModel.onCancelCollect();
                }
                FileListViewModel.this.getMCancelCollectAction().setValue(itemPosition);
            }

            public void onFailure(Throwable e) {
                ErrorHandler.logAndShowError(BaseApplication.getAppContext(), e);
            }
        });
    }

    /**
     * Changes no model; the screen acts on the published position alone.
     */
    public final void deleteFile(Activity activity, String fileIds, Integer itemPosition) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("uid", SessionCache.instance.getUid());
        params.put("files_id", fileIds);
        // LoadingObserver is bound to the given activity for the request's duration.
        RxHelper.ioToMain(ServiceClient.getRetrofit().create(IFileApi.class).deleteFiles(RequestParams.addRequestParams(params, null))).subscribe(new LoadingObserver<Object>(activity) {
            public void onSuccess(Object t) {
                FileListViewModel.this.getMDeleteAction().setValue(itemPosition);
            }

            public void onFailure(Throwable e) {
                ErrorHandler.logAndShowError(BaseApplication.getAppContext(), e);
            }
        });
    }
}
