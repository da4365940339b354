/*
 * Builds, searches, groups and persists lists of ModelAirline items, each wrapping a BaseAirline.
 * groupByInitial fills each item's first letter from its pinyin, then groupWithLetterLabels
 * inserts label rows; findLetterIndex and getFirstLetters read those label rows back.
 * searchAirlines filters by a keyword and ranks matches by weight, while selectByCodes and
 * collectSelected set and gather the selected flag on the same items. fetchLinkAirlines and
 * loadAllAirlines build lists on an io thread and store them on the main thread in UserDataStore,
 * under the keys that getLinkAirlines and getAllAirlines later read.
 */
package com.zenverio.goms.kmg.module.flight.airport;

import android.text.TextUtils;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import com.zenverio.android.http.ServiceClient;

import com.zenverio.android.ui.StringUtils;

import com.zenverio.goms.appfmk.observer.LoadingObserver;

import com.zenverio.goms.kmg.application.UserDataStore;

import com.zenverio.goms.kmg.http.HttpClient;

import com.zenverio.goms.kmg.model.api.IBasicConfigApi;

import com.zenverio.goms.kmg.model.green.BaseAirline;

import com.zenverio.goms.kmg.model.json.ModelAirline;

import com.zenverio.goms.kmg.model.json.SelectedAirlineResultModel;

import com.zenverio.goms.kmg.module.flight.data.event.LinkAirlinesUpdateEvent;

import com.zenverio.goms.kmg.util.AirlineDataLoader;

import com.zenverio.goms.kmg.util.PinyinUtils;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 航司工具类
 */
public class AirlineUtils {

    /**
     * 查找首字母标签所在位置
     */
    public static int findLetterIndex(int letter, List<ModelAirline> airlines) {
        // Only label rows (those groupWithLetterLabels inserts) are checked, so an ungrouped list
        // returns -1. The label's first character is upper-cased before the int comparison, so
        // letter 'C' (67) matches a label of "c" or "C"; the first match wins.
        int size = airlines.size();

        for (int i = 0; i < size; ++i) {
            ModelAirline airline = airlines.get(i);
            if (airline.isLetterLabel() && !TextUtils.isEmpty(airline.getFirstLetter())) {
                int firstLetter = airline.getFirstLetter().toUpperCase().charAt(0);
                if (letter == firstLetter) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 根据关键字搜索
     *
     * @param key      如“3u”
     * @param airlines 所有的航司列表
     * @return 匹配的航司
     */
    public static List<ModelAirline> searchAirlines(String key, List<ModelAirline> airlines) {
        List<ModelAirline> list = new ArrayList();
        // key must not be null, since matches is called on it. Pure letters and digits, such as
        // "3u", take the scored branch; anything else, for example Chinese characters, takes the
        // plain short-name branch below.
        if (key.matches("[0-9a-zA-Z]+")) {            // key只包含数字和英文字母
            // Lower-casing the key makes the code, pinyin and English-name checks
            // case-insensitive; the letter field at the next tier is compared as stored, so only
            // its lowercase characters can match.
            key = key.toLowerCase();
            for (int i = 0; i < airlines.size(); i++) {
                ModelAirline info = airlines.get(i);
                if (info.getBaseAirline() != null) {
                    BaseAirline baseAirline = info.getBaseAirline();
                    if (baseAirline.getCode() != null && baseAirline.getCode().toLowerCase().contains(key)) {
                        // Each item gets only the first tier it matches: key "3u" against code
                        // "3U" gives weight 9 even if the pinyin also contains "3u". The weight is
                        // written onto the caller's item, so the input objects are changed.
                        info.setWeight(9);
                        list.add(info);
                    } else if (baseAirline.getLetter() != null && baseAirline.getLetter().contains(key)) {
                        info.setWeight(8);                          // 航司代码字母，8分
                        list.add(info);
                    } else if (baseAirline.getPinyin() != null && baseAirline.getPinyin().toLowerCase().contains(key)) {
                        info.setWeight(7);                          // 汉语拼音，7分
                        list.add(info);
                    } else if (baseAirline.getEnglish_name() != null && baseAirline.getEnglish_name().toLowerCase().contains(key)) {
                        info.setWeight(6);                          // 英文名称，6分
                        list.add(info);
                    }
                }
            }
            if (list.size() > 0) {
                // The comparator returns rhs minus lhs, so higher weights come first: comparing an
                // item of weight 7 with one of weight 9 yields 9 - 7 = 2, which puts the 9 first.
                // Collections.sort is stable, so items of equal weight keep their source order.
                Collections.sort(list, new Comparator() {   // 按权重排序
                    public int compareWeight(ModelAirline lhs, ModelAirline rhs) {
                        return rhs.getWeight() - lhs.getWeight();
                    }

                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareWeight((ModelAirline) lhs, (ModelAirline) rhs);
                    }
                });
            }
        } else {
            // This branch is case-sensitive, sets no weight and keeps the source order.
            for (ModelAirline info : airlines) {
                BaseAirline ai = info.getBaseAirline();
                if (ai != null && ai.getShort_name() != null && ai.getShort_name().contains(key)) {
                    list.add(info);
                }
            }
        }

        return list;
    }

    /**
     * 根据拼音得首字母，按字母分组
     */
    public static List<ModelAirline> groupByInitial(List<ModelAirline> airlines) {
        // The first letter is written in place on each input item; an item without pinyin keeps
        // whatever first letter it already had.
        for (ModelAirline airline : airlines) {
            BaseAirline baseAirline = airline.getBaseAirline();

            if (baseAirline != null) {
                String pinyin = baseAirline.getPinyin();
                if (!TextUtils.isEmpty(pinyin)) {
                    airline.setFirstLetter(PinyinUtils.getFirstLetter(pinyin));
                }
            }
        }

        // The result is a new list with label rows added; the input list itself is not reordered.
        return groupWithLetterLabels(airlines);
    }

    /**
     * 刷新关联航司
     */
    public static void refreshLinkAirlines() {
        // Passes false, so a successful refresh stores the list but posts no
        // LinkAirlinesUpdateEvent.
        fetchLinkAirlines(false);
    }

    /**
     * 保存历史，最多保存5条
     *
     * @param airline 选中的航司
     */
    public static void saveSelectedHistory(ModelAirline airline) {
        //获取历史列表
        List<ModelAirline> airlies = UserDataStore.getInstance().getObject(
                "key_selected_airline_history_record", new TypeToken<List<ModelAirline>>() {
                });
        // With no stored history, the new airline becomes the only entry.
        if (airlies == null || airlies.size() == 0) {
            airlies = new ArrayList<>();
            airlies.add(airline);
        } else {
            //看列表中有没有，有的话删除
            for (ModelAirline mAirline : airlies) {
                if (mAirline.getBaseAirline() == null || airline.getBaseAirline() == null) {
                    continue;
                }
                if (mAirline.getBaseAirline().getCode().equalsIgnoreCase(airline.getBaseAirline().getCode())) {
                    airlies.remove(mAirline);
                    break;
                }
            }
            //添加到第一位
            airlies.add(0, airline);
            //最多存5个
            if (airlies.size() > 5) {
                // Because duplicates were removed, the list grows by at most one per call; with 5
                // stored and 1 added, indices 0 to 4 are kept and the oldest entry is dropped.
                airlies = airlies.subList(0, 5);
            }
        }
        UserDataStore.getInstance().setObject("key_selected_airline_history_record", airlies);
    }

    /**
     * 请求关联航司
     */
    public static void fetchLinkAirlines(final boolean postEvent) {
        // The request is scoped to the current user's uid.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());

        ServiceClient.getRetrofit().create(IBasicConfigApi.class)
                .getLinkAirline(HttpClient.buildParams(params, null))
                .map(new Function<List<String>, List<ModelAirline>>() {
                    @Override
                    public List<ModelAirline> apply(List<String> strings) throws Exception {
                        // In RxJava 2 a null returned from map ends the stream with an error, so
                        // an empty server list reaches onFailure instead of onSuccess.
                        if (strings == null || strings.size() == 0) {
                            return null;
                        }
                        // Codes are matched against the local base list, so the result follows the
                        // base list's order, not the server's. Codes missing locally are dropped,
                        // and the break keeps one entry per base airline even if the server
                        // repeats a code.
                        List<BaseAirline> baseAirlines = AirlineDataLoader.getBaseAirlines();
                        List<ModelAirline> airlines = new ArrayList<>();
                        if (baseAirlines != null && baseAirlines.size() != 0) {
                            for (BaseAirline baseAirline : baseAirlines) {
                                for (String code : strings) {
                                    if (baseAirline.getCode().equalsIgnoreCase(code)) {
                                        ModelAirline airline = new ModelAirline();
                                        airline.setBaseAirline(baseAirline);
                                        airlines.add(airline);
                                        break;
                                    }
                                }
                            }
                        }
                        return airlines;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver() {
                    @Override
                    public void onFailure(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        saveLinkAirlines((List<ModelAirline>) object);
                    }

                    public void saveLinkAirlines(List<ModelAirline> links) {
                        // An empty result leaves the previously stored list in place. The event is
                        // posted only after a save, and only when the caller asked for it.
                        if (links != null && links.size() != 0) {
                            UserDataStore.getInstance().setObject("key_link_airline", links);
                            if (postEvent) {
                                EventBus.getDefault().post(new LinkAirlinesUpdateEvent());
                            }
                        }
                    }
                });
    }

    /**
     * 判断一个航司列表是否包含航司代码数组其中的所有航司
     *
     * @param codes    航司代码数组
     * @param airlines 一个航司列表
     * @return 是否包含其中的所有航司
     */
    public static boolean hasAllCodes(String[] codes, List<ModelAirline> airlines) {
        // A null or empty airline list gives false, whatever codes are passed.
        if (airlines == null || airlines.size() == 0) {
            return false;
        }
        // Returns true as soon as the number of matching code/airline pairs reaches codes.length;
        // an empty codes array never enters the loop and gives false.
        int num = 0;
        int size = codes.length;
        for (String code : codes) {
            for (ModelAirline airline : airlines) {
                BaseAirline baseAirline = airline.getBaseAirline();
                if (baseAirline == null) {
                    continue;
                }
                if (code.equalsIgnoreCase(baseAirline.getCode())) {
                    num++;
                    if (num == size) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns whatever fetchLinkAirlines last stored under "key_link_airline".
     */
    public static List<ModelAirline> getLinkAirlines() {
        return UserDataStore.getInstance().getObject("key_link_airline", new TypeToken<List<ModelAirline>>() {
        });
    }

    /**
     * 根据给定的字符串选择数据源中的航司
     *
     * @param codesToSelect 字符串，多个用空格分隔
     * @param airlineList   数据源
     */
    public static void selectByCodes(String codesToSelect, List<ModelAirline> airlineList) {
        // Nothing changes for an empty code string or an empty list.
        if (StringUtils.isEmpty(codesToSelect) || airlineList == null || airlineList.size() == 0) {
            return;
        }
        // Codes are separated by single spaces; a string made only of spaces splits to an empty
        // array, which the next check handles.
        String[] codes = codesToSelect.split(" ");
        int size = codes.length;
        if (size == 0) {
            return;
        }
        int selectedNumber = 0;
        // Only sets selected to true, never clears earlier selections. The loop stops once the
        // match count equals the code count; for "MU CA" it returns right after the second match.
        for (ModelAirline airline : airlineList) {
            for (String code : codes) {
                if (airline.getBaseAirline() != null && code.equalsIgnoreCase(airline.getBaseAirline().getCode())) {
                    airline.setSelected(true);
                    selectedNumber++;
                }
            }
            if (selectedNumber == size) {
                return;
            }
        }
    }

    /**
     * 从分类好的列表里获取所有的首字母标签
     *
     * @param airlies 分类好的列表
     * @return 首字母数组
     */
    public static String[] getFirstLetters(List<ModelAirline> airlies) {
        // Builds a comma-joined string from label rows, skipping letters already present. Labels
        // A, B and # give "A,B,#", which the final split turns into {"A","B","#"}.
        String firstLetters = new String();
        for (ModelAirline airline : airlies) {
            if (airline.isLetterLabel()) {
                if (airline.getFirstLetter() != null && !firstLetters.contains(airline.getFirstLetter())) {
                    if (firstLetters.length() == 0) {
                        firstLetters = airline.getFirstLetter();
                    } else {
                        firstLetters += "," + airline.getFirstLetter();
                    }
                }
            }
        }
        return firstLetters.split(",");
    }

    /**
     * 从列表中收集选中项
     *
     * @param airlineList 列表
     */
    public static SelectedAirlineResultModel collectSelected(List<ModelAirline> airlineList) {
        // Returns null only for a null or empty list.
        if (airlineList == null || airlineList.size() == 0) {
            return null;
        }
        SelectedAirlineResultModel resultModel = new SelectedAirlineResultModel();
        List<ModelAirline> selectedAirlineList = new ArrayList<>();
        List<Integer> selectedAirlineIndexList = new ArrayList<>();
        int size = airlineList.size();
        for (int i = 0; i < size; i++) {
            ModelAirline airline = airlineList.get(i);
            // Label rows are skipped even if flagged, so only real airlines are collected.
            if (!airline.isLetterLabel() && airline.isSelected()) {
                selectedAirlineList.add(airline);
                // Indexes are positions in the given list, label rows included, so they match
                // adapter positions in a grouped list.
                selectedAirlineIndexList.add(i);
            }
        }
        // When nothing is selected, an empty result model is returned rather than null.
        if (selectedAirlineList.size() > 0) {
            resultModel.setSelectedAirlines(selectedAirlineList);
            resultModel.setSelectedIndexes(selectedAirlineIndexList);
        }
        return resultModel;
    }

    /**
     * 加载所有航司
     */
    public static void loadAllAirlines() {
        // just(1) is only a trigger, so that building the list can run on the io thread chosen by
        // subscribeOn.
        Observable.just(1).map(new Function<Integer, List<ModelAirline>>() {
            @Override
            public List<ModelAirline> apply(Integer integer) throws Exception {
                List<BaseAirline> baseAirlines = AirlineDataLoader.getBaseAirlines();
                // A null here becomes an error in RxJava 2, so onFailure runs and nothing is
                // stored.
                if (baseAirlines == null || baseAirlines.size() == 0) {
                    return null;
                }
                List<ModelAirline> airlines = new ArrayList<>();
                for (BaseAirline baseAirline : baseAirlines) {
                    ModelAirline airline = new ModelAirline();
                    airline.setBaseAirline(baseAirline);
                    airlines.add(airline);
                }
                return airlines;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver() {
                    @Override
                    public void onSuccess(Object object) {
                        saveAllAirlines((List<ModelAirline>) object);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        e.printStackTrace();
                    }

                    public void saveAllAirlines(List<ModelAirline> all) {
                        // An empty result leaves the previously stored list untouched.
                        if (all != null && all.size() != 0) {
                            UserDataStore.getInstance().setObject("key_all_airline", all);
                        }
                    }
                });
    }

    /**
     * 获取全部航司
     *
     * @return 全部航司
     */
    public static List<ModelAirline> getAllAirlines() {
        // Returns whatever loadAllAirlines last stored under "key_all_airline".
        return UserDataStore.getInstance().getObject(
                "key_all_airline", new TypeToken<List<ModelAirline>>() {
                });
    }

    /**
     * 分类数据，按首字母插入标签
     *
     * @param originalAirlines 原始数据
     */
    private static List<ModelAirline> groupWithLetterLabels(List<ModelAirline> originalAirlines) {
        // A null input gives null; an empty input gives an empty list.
        if (originalAirlines == null) {
            return null;
        }
        List<ModelAirline> groupedAirlines = new ArrayList<ModelAirline>();
        // The letters string records which letters already have a label row.
        String letters = "";
        List<ModelAirline> others = null;
        for (ModelAirline mModelAirline : originalAirlines) {
            String firstLetter = mModelAirline.getFirstLetter();
            // Only a single uppercase A to Z opens a letter group; anything else, including
            // lowercase or an empty first letter, goes to the "#" group.
            if (!TextUtils.isEmpty(firstLetter) && firstLetter.matches("[A-Z]")) {
                // A label is inserted only the first time a letter appears, so input must already
                // be ordered by letter. For example, A1, B1, A2 becomes [label A, A1, label B, B1,
                // A2], with A2 left outside its group.
                if (!letters.contains(firstLetter)) {
                    letters = letters + firstLetter;
                    ModelAirline letterAirline = new ModelAirline();
                    letterAirline.setLetterLabel(true);
                    letterAirline.setFirstLetter(firstLetter);
                    groupedAirlines.add(letterAirline);
                }
                groupedAirlines.add(mModelAirline);
            } else {
                // The "#" group and its label are created lazily, only if some item needs them.
                if (others == null) {
                    others = new ArrayList<ModelAirline>();
                    ModelAirline title = new ModelAirline();
                    title.setLetterLabel(true);
                    title.setFirstLetter("#");
                    others.add(title);
                }
                others.add(mModelAirline);
            }
        }

        // The "#" group is always placed after every letter group.
        if (others != null) {
            groupedAirlines.addAll(others);
        }

        return groupedAirlines;
    }

}
