package com.zenverio.goms.kmg.util;

import android.app.Activity;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.widget.ActionSheet;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.ModelFlightBase;
import com.zenverio.goms.kmg.model.json.SimpleResponseModel;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 航班的关注操作：关注或取消关注航班动态（fid）和航班计划（航班号、起降站）。
 * show 弹出操作菜单（长按航班），其余方法直接提交；成功后回调 ActionMenuCallback。
 */
public class FlightActionMenu {

    /**
     * 关注操作成功后的回调，各方法按调用方需要覆写。
     */
    public interface ActionMenuCallback {
        /** 一次关注或取消关注提交成功 */
        default void onComplete() {
        }

        /** 同 onComplete */
        default void onSuccess() {
        }

        /** 菜单中的关注状态改变（模型已更新） */
        default void onAttentionChanged() {
        }

        /** 菜单选项执行成功（模型已更新） */
        default void onActionSelected() {
        }

        /** 菜单选项执行完成（模型已更新） */
        default void onActionFinished() {
        }
    }

    private final Activity mActivity;

    public FlightActionMenu(Activity activity) {
        mActivity = activity;
    }

    /** 长按航班的菜单：关注/取消关注航班，关注/取消关注计划 */
    public void show(final ModelFlightBase model, final ActionMenuCallback callback) {
        new ActionSheet(mActivity).builder()
                .setTitle(StringUtil.formatFlightNumber(model.getFnum()))
                .addSheetItem(model.getAttentionFlightStr(mActivity), new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(int which) {
                        if (model.isFlightAttention()) {
                            cancelAttention(model, menuCallback(callback));
                        } else {
                            addAttention(model, menuCallback(callback));
                        }
                    }
                })
                .addSheetItem(model.getAttentionScheduleStr(mActivity), new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(int which) {
                        if (model.isFlightSchedultAttention()) {
                            cancelScheduleAttention(model, menuCallback(callback));
                        } else {
                            addScheduleAttention(model, menuCallback(callback));
                        }
                    }
                })
                .show();
    }

    /** 菜单选项成功后依次回调 */
    private static ActionMenuCallback menuCallback(final ActionMenuCallback callback) {
        return new ActionMenuCallback() {
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                    callback.onSuccess();
                    callback.onAttentionChanged();
                    callback.onActionSelected();
                    callback.onActionFinished();
                }
            }
        };
    }

    /** 关注航班动态 */
    public void addAttention(String fid, ActionMenuCallback callback) {
        submit(api().attentionFlight(params(fid, null)), R.string.attention_success, callback, null);
    }

    /** 同 addAttention(String, ActionMenuCallback) */
    public void setAttention(String fid, ActionMenuCallback callback) {
        addAttention(fid, callback);
    }

    /** 关注航班动态，成功后模型标为已关注 */
    public void addAttention(final ModelFlightBase model, ActionMenuCallback callback) {
        submit(api().attentionFlight(params(model.getFid(), null)), R.string.attention_success, callback, new Runnable() {
            @Override
            public void run() {
                model.setFlightAttention(true);
            }
        });
    }

    /** 取消关注航班动态 */
    public void cancelAttention(String fid, ActionMenuCallback callback) {
        submit(api().cancelAttentionFlight(params(fid, null)), R.string.cancel_attention_success, callback, null);
    }

    /** 取消关注航班动态，成功后模型标为未关注 */
    public void cancelAttention(final ModelFlightBase model, ActionMenuCallback callback) {
        submit(api().cancelAttentionFlight(params(model.getFid(), null)), R.string.cancel_attention_success, callback,
                new Runnable() {
                    @Override
                    public void run() {
                        model.setFlightAttention(false);
                    }
                });
    }

    /** 关注航班计划（航班号和起降站） */
    public void addScheduleAttention(String fid, String fnum, String forg, String fdst, ActionMenuCallback callback) {
        submit(api().attentionFlightSchedule(params(fid, scheduleParams(fnum, forg, fdst))), R.string.attention_success,
                callback, null);
    }

    /** 取消关注航班计划 */
    public void cancelScheduleAttention(String fid, String fnum, String forg, String fdst, ActionMenuCallback callback) {
        submit(api().cancelAttentionSchedule(params(fid, scheduleParams(fnum, forg, fdst))),
                R.string.cancel_attention_success, callback, null);
    }

    private void addScheduleAttention(final ModelFlightBase model, ActionMenuCallback callback) {
        submit(api().attentionFlightSchedule(params(model.getFid(), scheduleParams(model.getFnum(), model.getForg(), model.getFdst()))),
                R.string.attention_success, callback, new Runnable() {
                    @Override
                    public void run() {
                        model.setFlightSchedultAttention(true);
                    }
                });
    }

    private void cancelScheduleAttention(final ModelFlightBase model, ActionMenuCallback callback) {
        submit(api().cancelAttentionSchedule(params(model.getFid(), scheduleParams(model.getFnum(), model.getForg(), model.getFdst()))),
                R.string.cancel_attention_success, callback, new Runnable() {
                    @Override
                    public void run() {
                        model.setFlightSchedultAttention(false);
                    }
                });
    }

    private static IFlightApi api() {
        return ServiceClient.getRetrofit().create(IFlightApi.class);
    }

    private static Map<String, Object> scheduleParams(String fnum, String forg, String fdst) {
        Map<String, Object> normal = new HashMap<>();
        normal.put("fnum", fnum);
        normal.put("forg", forg);
        normal.put("fdst", fdst);
        return normal;
    }

    private static Map<String, Object> params(String fid, Map<String, Object> normal) {
        Map<String, Object> necessary = new HashMap<>();
        necessary.put("uid", UserDataStore.getInstance().getUid());
        necessary.put("fid", fid);
        return HttpClient.buildParams(necessary, normal);
    }

    /**
     * 提交；成功后先更新模型（onSuccessModel），提示，再回调 onComplete 和 onSuccess。
     */
    private void submit(Observable<SimpleResponseModel> call, final int successText, final ActionMenuCallback callback,
                        final Runnable onSuccessModel) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<SimpleResponseModel>(mActivity, true) {
                    @Override
                    public void onSuccess(SimpleResponseModel value) {
                        if (onSuccessModel != null) {
                            onSuccessModel.run();
                        }
                        ToastUtils.showToastThrottled(mActivity.getString(successText));
                        if (callback != null) {
                            callback.onComplete();
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorHandler.logAndShowError(mActivity, e);
                    }
                });
    }
}
