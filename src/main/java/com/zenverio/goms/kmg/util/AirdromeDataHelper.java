/*
 * Static helpers behind airport picker lists, where each list mixes letter-label header rows with
 * airport rows. Search scores Latin input against code, pinyin and English name, and matches any
 * other input against the Chinese names. Index and selection helpers delegate to AirportUtils. The
 * followed codes stored by AirportUtils drive the default rows and pre-selection, and
 * handleAttentionChanges posts add and cancel changes, then merges them into that stored list on a
 * zero response code. Every code is read through iata(), which prefers the base airport.
 */
package com.zenverio.goms.kmg.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenverio.goms.appfmk.base.HttpObserver;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.UiUtils;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.ModelAirdrome;
import com.zenverio.goms.kmg.model.json.ModelHttpResponseMsg;
import com.zenverio.goms.kmg.model.json.SelectedAirdromeResultModel;
import com.zenverio.goms.kmg.module.flight.airport.AirportUtils;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 机场选择列表（ActivitySelectAridrome、航司选择）用的数据处理：搜索、字母索引、选中状态、
 * 关注的机场和关注变更的提交。列表由字母分组标题行（letterLabel）和机场行组成。
 */
public final class AirdromeDataHelper {

    private AirdromeDataHelper() {
    }

    /** 关注变更提交成功后的回调 */
    public interface AttentionCallback {
        /**
         * Called on the main thread, after the server accepted the change and the local follow
         * list was saved.
         */
        void onConfirmed();
    }

    /** 机场的三字码：新版取基础机场的，旧版取自身的 */
    private static String iata(ModelAirdrome airdrome) {
        // A base airport with a null or empty code falls back to the record's own code, which may
        // itself be null.
        if (airdrome.getBaseAirport() != null && !TextUtils.isEmpty(airdrome.getBaseAirport().getIata())) {
            return airdrome.getBaseAirport().getIata();
        }
        return airdrome.getAirport_iata();
    }

    /**
     * 搜索机场：输入字母时按三字码（权重 9）、拼音（6）、英文名（5）匹配并按权重排序，
     * 否则按中文名匹配，保持列表顺序。标题行不参与。
     */
    public static List<ModelAirdrome> searchAirdromes(String keyword, List<ModelAirdrome> list) {
        List<ModelAirdrome> result = new ArrayList<>();
        if (TextUtils.isEmpty(keyword) || list == null) {
            return result;
        }
        // Only all-Latin input takes the weighted path; mixed input such as "PEK1", and any
        // Chinese text, is matched by name.
        boolean letters = keyword.matches("[a-zA-Z]+");
        String lower = keyword.toLowerCase();
        for (ModelAirdrome airdrome : list) {
            if (airdrome.isLetterLabel()) {
                continue;
            }
            // The base airport's name wins when present, but the record's Chinese name is also
            // checked; a hit on either adds the airport once.
            String name = airdrome.getBaseAirport() != null && airdrome.getBaseAirport().getAirport_name() != null
                    ? airdrome.getBaseAirport().getAirport_name() : airdrome.getChineseName();
            if (!letters) {
                if ((name != null && name.contains(keyword))
                        || (airdrome.getChineseName() != null && airdrome.getChineseName().contains(keyword))) {
                    result.add(airdrome);
                }
                continue;
            }
            String code = iata(airdrome);
            String pinyin = airdrome.getBaseAirport() != null && airdrome.getBaseAirport().getPinyin() != null
                    ? airdrome.getBaseAirport().getPinyin() : airdrome.getPinyin2();
            String enName = airdrome.getBaseAirport() == null ? null : airdrome.getBaseAirport().getEn_name();
            // Only the first matching field counts, so weights never add up: an airport whose code
            // and pinyin both contain the keyword scores 9, not 15.
            int weight = 0;
            if (code != null && code.toLowerCase().contains(lower)) {
                weight = 9;
            } else if (pinyin != null && pinyin.toLowerCase().contains(lower)) {
                weight = 6;
            } else if (enName != null && enName.toLowerCase().contains(lower)) {
                weight = 5;
            }
            if (weight > 0) {
                // The weight is written onto the shared list item, so it stays on that object
                // after the search.
                airdrome.setWeidht(weight);
                result.add(airdrome);
            }
        }
        if (letters) {
            // Collections.sort is stable, so equal weights keep their list order. For "bj", code
            // hits (9) come first, then pinyin hits (6) in their original order.
            Collections.sort(result, new Comparator<ModelAirdrome>() {
                @Override
                public int compare(ModelAirdrome a, ModelAirdrome b) {
                    return b.getWeidht() - a.getWeidht();
                }
            });
        }
        return result;
    }

    /** 侧边字母栏的各个字母（按列表中标题行的顺序） */
    public static String[] getIndexItems(List<ModelAirdrome> list) {
        return AirportUtils.collectLetterLabels(list);
    }

    /** 字母 letter 的标题行在列表中的位置，没有时为 -1 */
    public static int findLetterPosition(char letter, List<ModelAirdrome> list) {
        return AirportUtils.findLetterIndex(letter, list);
    }

    /**
     * 单选时排在最前的机场：关注的机场，前面加一行“我的关注”标题；没有关注时为 null。
     */
    public static List<ModelAirdrome> getDefaultAirdromes(Context context) {
        // An empty or absent follow list returns before the database is read.
        List<String> follows = AirportUtils.getFollowAirports();
        if (follows == null || follows.isEmpty()) {
            return null;
        }
        // Stored attention rows are filtered by the current follow list, so a followed code with
        // no stored row produces no entry.
        List<ModelAirdrome> all = com.zenverio.goms.kmg.database.dao.AirdromeAttentionDao.loadAll();
        List<ModelAirdrome> result = new ArrayList<>();
        for (ModelAirdrome airdrome : all) {
            if (!airdrome.isLetterLabel() && follows.contains(iata(airdrome))) {
                result.add(airdrome);
            }
        }
        if (result.isEmpty()) {
            return null;
        }
        // The synthetic header row is added only when at least one followed airport was found; its
        // text comes from resources.
        ModelAirdrome label = new ModelAirdrome();
        label.setLetterLabel(true);
        label.setFirstLetter(context.getString(R.string.my_attention));
        result.add(0, label);
        return result;
    }

    /**
     * 航司单选时排在最前的机场：最近查询过的机场（带“查询记录”标题行），没有时为 null。
     */
    public static List<ModelAirdrome> getAirdromes(Context context) {
        return AirportUtils.getSelectedAirdromeHistory(context);
    }

    /**
     * 关注模式：把已关注的机场标为选中，返回它们的三字码（作为修改前的关注列表）。
     */
    public static List<String> getAttentionIds(List<ModelAirdrome> list) {
        // Matching items are marked in place, and items that are not followed keep whatever
        // selected state they had.
        List<String> follows = AirportUtils.getFollowAirports();
        List<String> ids = new ArrayList<>();
        if (follows == null || list == null) {
            return ids;
        }
        for (ModelAirdrome airdrome : list) {
            if (airdrome.isLetterLabel()) {
                continue;
            }
            String code = iata(airdrome);
            if (code != null && follows.contains(code)) {
                airdrome.setSelected(true);
                // A code may appear on several rows, but it is returned only once.
                if (!ids.contains(code)) {
                    ids.add(code);
                }
            }
        }
        return ids;
    }

    /** 多选：按上次结果的位置（JSON 数组）恢复选中 */
    public static void markSelected(String selectedIndexes, List<ModelAirdrome> list) {
        AirportUtils.restoreSelection(selectedIndexes, list);
    }

    /** 多选的结果：选中的机场和它们的位置 */
    public static SelectedAirdromeResultModel getSelectedResult(List<ModelAirdrome> list) {
        return AirportUtils.buildSelectedResult(list);
    }

    /**
     * 提交关注变更（add、cancel 为逗号分隔的三字码），成功后保存新的关注列表并回调。
     */
    public static Disposable handleAttentionChanges(final Activity activity, final String newAttention,
                                                    final String cancelAttention, final AttentionCallback callback) {
        // With nothing to add or cancel no request is made, and the caller receives null instead
        // of a Disposable.
        if (TextUtils.isEmpty(newAttention) && TextUtils.isEmpty(cancelAttention)) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        // The uid goes as a request parameter, while the add and cancel lists go in the body.
        params.put("uid", UserDataStore.getInstance().getUid());
        Map<String, String> body = new HashMap<>();
        if (!TextUtils.isEmpty(newAttention)) {
            body.put("add", newAttention);
        }
        if (!TextUtils.isEmpty(cancelAttention)) {
            body.put("cancel", cancelAttention);
        }
        Disposable disposable = HttpClient.request(ApiUrls.addAttentionAirport(), params, body, ModelHttpResponseMsg.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<ModelHttpResponse>(activity, true) {
                    @Override
                    public void onResult(Object data) {
                        // code is the response status field of HttpObserver; any nonzero value
                        // leaves the local follow list untouched and the callback uncalled.
                        if (code != 0) {
                            return;
                        }
                        saveFollows(newAttention, cancelAttention);
                        if (callback != null) {
                            callback.onConfirmed();
                        }
                    }

                    @Override
                    protected void onFinished() {
                        // Dismisses the shared loading dialog that was shown when the request
                        // started.
                        com.zenverio.goms.appfmk.view.dialog.LoadingDialog.getInstance().dismiss();
                    }
                });
        UiUtils.showLoadingDialog(activity, disposable);
        return disposable;
    }

    /** 关注列表（AirportUtils 的 key_follow_airport）加上新关注、去掉取消的 */
    private static void saveFollows(String newAttention, String cancelAttention) {
        // A null stored list starts empty, so the first additions create it.
        List<String> follows = AirportUtils.getFollowAirports();
        if (follows == null) {
            follows = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(newAttention)) {
            for (String code : newAttention.split(",")) {
                // Empty pieces from input such as "PEK,,SHA" are skipped, and so are codes already
                // followed, which keeps one entry per code.
                if (!code.isEmpty() && !follows.contains(code)) {
                    follows.add(code);
                }
            }
        }
        // Removals run after additions, so a code in both strings ends up not followed: add "KMG"
        // with cancel "KMG" leaves it out.
        if (!TextUtils.isEmpty(cancelAttention)) {
            for (String code : cancelAttention.split(",")) {
                // Codes that are not in the list are ignored.
                follows.remove(code);
            }
        }
        AirportUtils.saveFollowAirports(follows);
    }
}
