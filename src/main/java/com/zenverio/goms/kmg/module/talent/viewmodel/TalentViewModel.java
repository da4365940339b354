/*
 * Serves the task centre's personal-centre screens. Each public load or update method builds a uid
 * parameter map and passes it to RequestParams for signing. It then calls TalentTaskApi through
 * RxHelper's schedulers and publishes the outcome through one of the exposed live values. user
 * holds the latest profile; statusResult, scores and trains carry one result per request; and
 * loadMore, written by both paged loads, tells the list whether another page exists. A successful
 * status change is also stored in TalentDataManager so other screens see it.
 */
package com.zenverio.goms.kmg.module.talent.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.app.BaseViewModelObserver;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.goms.appfmk.base.RequestParams;
import com.zenverio.goms.appfmk.base.SingleLiveEvent;
import com.zenverio.goms.appfmk.util.SessionCache;
import com.zenverio.goms.kmg.module.talent.data.TalentDataManager;
import com.zenverio.goms.kmg.module.talent.data.api.TalentTaskApi;
import com.zenverio.goms.kmg.module.talent.data.model.LoadMore;
import com.zenverio.goms.kmg.module.talent.data.model.ScoreModel;
import com.zenverio.goms.kmg.module.talent.data.model.TrainModel;
import com.zenverio.goms.kmg.module.talent.data.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务中心个人中心：用户信息、人员状态的修改、积分记录和培训记录（分页）。
 */
public final class TalentViewModel extends BaseViewModel {

    /**
     * Changes only on success; a failed loadUser leaves the previous profile in place.
     */
    private final MutableLiveData<UserModel> user = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> statusResult = new SingleLiveEvent<>();
    private final SingleLiveEvent<List<ScoreModel>> scores = new SingleLiveEvent<>();
    private final SingleLiveEvent<List<TrainModel>> trains = new SingleLiveEvent<>();
    /**
     * Written by both loadScores and loadTrains, so it reflects whichever paged request finished
     * last.
     */
    private final MutableLiveData<LoadMore> loadMore = new MutableLiveData<>();

    public TalentViewModel(Application application) {
        super(application);
    }

    public final MutableLiveData<UserModel> getUser() {
        return user;
    }

    /**
     * 修改人员状态的结果，true 为已修改
     */
    public final SingleLiveEvent<Boolean> getStatusResult() {
        return statusResult;
    }

    public final SingleLiveEvent<List<ScoreModel>> getScores() {
        return scores;
    }

    public final SingleLiveEvent<List<TrainModel>> getTrains() {
        return trains;
    }

    /**
     * 分页加载后是否还有下一页
     */
    public final MutableLiveData<LoadMore> getLoadMore() {
        return loadMore;
    }

    private TalentTaskApi api() {
        // Builds a new Retrofit service proxy on every call from the shared Retrofit instance.
        return ServiceClient.getRetrofit().create(TalentTaskApi.class);
    }

    private Map<String, Object> uidParams() {
        // A new map on each call, so one request's extra fields never reach another. The uid is
        // read from SessionCache at call time.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SessionCache.instance.getUid());
        return params;
    }

    /**
     * 加载用户信息（资质、等级、综合评分）
     */
    public final void loadUser() {
        // Overrides no onError, so a failure is left to BaseViewModelObserver's own handling and
        // user is not touched.
        RxHelper.applySchedulers(api().getUserInfo(RequestParams.signParams(uidParams(), null, true, null)))
                .subscribe(new BaseViewModelObserver<UserModel>(this, false) {
                    @Override
                    public void onSuccess(UserModel data) {
                        super.onSuccess(data);
                        user.setValue(data);
                    }
                });
    }

    /**
     * 修改人员状态（TalentStatusConstant 的值）；成功后记入 TalentDataManager。silent 为 true 时不显示加载框
     */
    public final void updateStatus(final int status, boolean silent) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("talent_user_status", status);
        RxHelper.applySchedulers(api().changeStatus(RequestParams.signParams(uidParams(), extra, true, null)))
                .subscribe(new BaseViewModelObserver<Boolean>(this, silent) {
                    @Override
                    public void onSuccess(Boolean data) {
                        super.onSuccess(data);
                        // Only an explicit false counts as a refusal; true and a null body are
                        // both taken as changed.
                        boolean changed = !Boolean.FALSE.equals(data);
                        if (changed) {
                            // The cached status changes only after the server accepts it, so a
                            // failure leaves TalentDataManager as it was.
                            TalentDataManager.Companion.getInstance().setStatus(status);
                        }
                        statusResult.setValue(changed);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Observers get a result for every call: false on any error.
                        statusResult.setValue(false);
                    }
                });
    }

    /**
     * 加载第 page 页积分记录（从 1 开始）
     */
    public final void loadScores(final int page, boolean silent) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("page", page);
        RxHelper.applySchedulers(api().getUserScoreRecord(RequestParams.signParams(uidParams(), extra, true, null)))
                .subscribe(new BaseViewModelObserver<List<ScoreModel>>(this, silent) {
                    @Override
                    public void onSuccess(List<ScoreModel> data) {
                        super.onSuccess(data);
                        // Example: page 3 returning 10 rows gives LoadMore(true, true); page 1
                        // returning none gives LoadMore(false, false).
                        loadMore.setValue(new LoadMore(page > 1, data != null && !data.isEmpty()));
                        // A null body becomes an empty list, so observers never receive null.
                        scores.setValue(data != null ? data : new ArrayList<ScoreModel>());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed page publishes an empty list but leaves loadMore unchanged.
                        scores.setValue(new ArrayList<ScoreModel>());
                    }
                });
    }

    /**
     * 加载第 page 页培训记录（从 1 开始）
     */
    public final void loadTrains(final int page, boolean silent) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("page", page);
        RxHelper.applySchedulers(api().getUserTrainingRecord(RequestParams.signParams(uidParams(), extra, true, null)))
                .subscribe(new BaseViewModelObserver<List<TrainModel>>(this, silent) {
                    @Override
                    public void onSuccess(List<TrainModel> data) {
                        super.onSuccess(data);
                        // Same rule as loadScores: the first argument is whether the page is past
                        // the first, the second whether this page returned rows.
                        loadMore.setValue(new LoadMore(page > 1, data != null && !data.isEmpty()));
                        trains.setValue(data != null ? data : new ArrayList<TrainModel>());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // As with scores, an error yields an empty list and loadMore keeps its
                        // last value.
                        trains.setValue(new ArrayList<TrainModel>());
                    }
                });
    }
}
