/*
 * Fetches the flight list's tab and sort configuration from the server and turns each tab into a
 * tab model plus a list of sort options. The options go to AppManager, the tab order goes to
 * UserDataStore under KEY_TAB_SORT, and both reach the caller through TabSortCallback on the main
 * thread. loadTabSorts only forwards to requestSortData. The static helpers are independent of the
 * request: a fallback tab list, the paging parameters for pulling earlier flights, the header text
 * with planned arrival and departure counts, and the label for a time type code.
 */
package com.zenverio.goms.kmg.util;

import android.app.Activity;
import android.content.Context;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.FlightListTabSortModel;
import com.zenverio.goms.kmg.model.json.FlightListTimeSortModel;
import com.zenverio.goms.kmg.model.json.FlightListTimeSortResponseModel;
import com.zenverio.goms.kmg.model.json.ModelFlightItem;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 航班列表的 tab 与排序：向服务端取 tab 列表（v5/flight/flight_list/get_tab_list），每个 tab 的
 * 排序字段各有升序、降序两项，另加“默认排序”。结果存入 AppManager（排序选项）和
 * UserDataStore（key_flight_list_tab_sort，tab 顺序）。
 */
public class FlightListHelper {

    /** tab 顺序的保存键，FlightListFragment 读取 */
    public static final String KEY_TAB_SORT = "key_flight_list_tab_sort";

    /** 没有配置时的默认 tab：全部进港、全部出港、进程中、异常航班 */
    private static final int[] DEFAULT_TABS = {1, 2, 3, 11};

    /** 默认 tab 列表 */
    public static ArrayList<FlightListTabSortModel> defaultTabSortList() {
        // A new list is built on every call, so callers may change it freely. Each tab's type
        // comes from FlightListTabSortModel.Companion.getType for its attribute, the same fallback
        // requestSortData uses when a tab has no order.
        ArrayList<FlightListTabSortModel> list = new ArrayList<>();
        for (int attribute : DEFAULT_TABS) {
            list.add(new FlightListTabSortModel(attribute, FlightListTabSortModel.Companion.getType(attribute)));
        }
        return list;
    }

    /**
     * 取 tab 与排序选项。
     *
     * @param showLoading 是否显示加载框
     */
    public void requestSortData(Activity activity, final TabSortCallback callback, boolean showLoading) {
        Map<String, Object> necessary = new HashMap<>();
        necessary.put("uid", UserDataStore.getInstance().getUid());
        // The request carries only the uid. It runs on the io scheduler and its result is handled
        // on the main thread, so the callback may touch views. LoadingObserver shows a loading
        // dialog on the activity only when showLoading is true.
        ServiceClient.getRetrofit().create(IFlightApi.class)
                .getFlightListTimeSort(HttpClient.buildParams(necessary, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ArrayList<FlightListTimeSortResponseModel>>(activity, showLoading) {
                    @Override
                    public void onSuccess(ArrayList<FlightListTimeSortResponseModel> result) {
                        ArrayList<FlightListTabSortModel> tabSortList = new ArrayList<>();
                        HashMap<Integer, ArrayList<FlightListTimeSortModel>> timeSortMap = new HashMap<>();
                        if (result != null) {
                            for (FlightListTimeSortResponseModel tab : result) {
                                FlightListTimeSortResponseModel.OrderModel order = tab.getOrder();
                                // A tab without an order block falls back to the type derived from
                                // its id. Tabs keep the server's order, and a repeated id adds a
                                // second tab while its sort options replace the first one's in the
                                // map.
                                tabSortList.add(new FlightListTabSortModel(tab.getId(), order == null
                                        ? FlightListTabSortModel.Companion.getType(tab.getId()) : order.getType()));
                                timeSortMap.put(tab.getId(), toTimeSorts(order));
                            }
                        }
                        // The map is stored even when empty (a null reply), replacing earlier sort
                        // options. The tab order below is saved only when at least one tab came
                        // back, so an empty reply keeps the previously saved order.
                        AppManager.getInstance().putTimeSortMap(timeSortMap);
                        if (!tabSortList.isEmpty()) {
                            UserDataStore.getInstance().setObject(KEY_TAB_SORT, tabSortList);
                        }
                        if (callback != null) {
                            callback.onSuccess(tabSortList, timeSortMap);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failures are only passed on; nothing is stored, so the saved tab order
                        // and AppManager's options stay as they were.
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }

    /** 同 requestSortData，FlightListFragment 用 */
    public void loadTabSorts(Activity activity, TabSortCallback callback, boolean showLoading) {
        requestSortData(activity, callback, showLoading);
    }

    /** 一个 tab 的排序选项：默认排序，再每个字段的升序、降序 */
    private static ArrayList<FlightListTimeSortModel> toTimeSorts(FlightListTimeSortResponseModel.OrderModel order) {
        // Index 0 is always the default entry, with a null field and a null direction. Example:
        // field_list ["a", "b"] gives five entries: default, a asc, a desc, b asc, b desc.
        ArrayList<FlightListTimeSortModel> list = new ArrayList<>();
        list.add(new FlightListTimeSortModel(null, null));
        if (order != null && order.getField_list() != null) {
            for (String field : order.getField_list()) {
                list.add(new FlightListTimeSortModel(field, "asc"));
                list.add(new FlightListTimeSortModel(field, "desc"));
            }
        }
        return list;
    }

    /**
     * 下拉加载前一页：以当前列表第一个航班为界（before_fid），loadType 2 为下拉。
     */
    public static void addPreviousPageParams(int loadType, Map<String, ? super String> params, List<ModelFlightItem> items) {
        // Any other loadType leaves params untouched. For a pull (2), is_previous is always set,
        // while before_fid is added only when the list has a first item with a fid; with an empty
        // list the request carries is_previous alone.
        if (loadType != 2) {
            return;
        }
        params.put("is_previous", "1");
        if (items != null && !items.isEmpty() && items.get(0).getFid() != null) {
            params.put("before_fid", items.get(0).getFid());
        }
    }

    /** 下拉头显示的进出港计划数，如“进港计划 12  出港计划 8” */
    public static String getPlanNumText(Context context, int inPlanNum, int outPlanNum) {
        // Two spaces separate the arrival and departure halves; e.g. 12 and 8 give the arrival
        // label, " 12", two spaces, the departure label, " 8".
        return context.getString(R.string.tab_in_plan) + " " + inPlanNum + "  "
                + context.getString(R.string.tab_out_plan) + " " + outPlanNum;
    }

    /** 时间列标题中一种时间的名称 */
    public static String getDepartTypeName(int departureTimeType) {
        // Codes outside 1 to 11 yield "--".
        switch (departureTimeType) {
            case 1:
                return "计划";
            case 2:
                return "预计";
            case 3:
                return "实际";
            case 4:
                return "CTOT";
            case 5:
                return "COBT";
            case 6:
                return "TOBT";
            case 7:
                return "计划起飞";
            case 8:
                return "预计起飞";
            case 9:
                return "实际起飞";
            case 10:
                return "关舱门";
            case 11:
                return "预计/实际";
            default:
                return "--";
        }
    }
}
