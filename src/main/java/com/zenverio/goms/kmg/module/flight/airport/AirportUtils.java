/*
 * Supports an airport picker built from a list of ModelAirdrome items. assignLettersAndGroup takes
 * each item's first letter from its pinyin and inserts letter-label header items.
 * collectLetterLabels and findLetterIndex then read those headers back. searchAirdromes filters
 * the items by Chinese name, or by ranked code and spelling matches. Selection lives on the items
 * themselves: restoreSelection sets it from a JSON index array, and buildSelectedResult and
 * getSelectedIataCodes read it back. A recent-picks history capped at five and a list of
 * followed-airport strings are stored through UserDataStore under fixed keys, while the
 * BaseAirport lookups each return at most one match.
 */
package com.zenverio.goms.kmg.module.flight.airport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.PinyinUtils;
import com.zenverio.goms.kmg.model.ModelAirdrome;
import com.zenverio.goms.kmg.model.green.BaseAirport;
import com.zenverio.goms.kmg.model.json.SelectedAirdromeResultModel;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lint's default-locale warning is muted because the matching below calls toLowerCase and
 * toUpperCase without a Locale.
 */
@SuppressLint("DefaultLocale")
public class AirportUtils {


    /**
     * 查询首字母
     */
    public static String[] collectLetterLabels(List<ModelAirdrome> list) {
        // The letters are joined with commas and then split, so the output keeps the order in
        // which letters first appear. For example, headers A, B, A give "A,B", which becomes
        // ["A","B"].
        StringBuilder stringBuilder = new StringBuilder();
        for (ModelAirdrome modelAirdrome : list) {
            if (modelAirdrome.isLetterLabel()) {
                // Only header items count, and null letters are skipped. The duplicate check
                // searches the whole joined string, so each letter is added once.
                if (modelAirdrome.getFirstLetter() != null && !stringBuilder.toString().contains(modelAirdrome.getFirstLetter())) {
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append(modelAirdrome.getFirstLetter());
                    } else {
                        stringBuilder.append(",").append(modelAirdrome.getFirstLetter());
                    }
                }
            }
        }
        // With no headers the builder is empty, and splitting "" returns a one-element array
        // holding "", not an empty array.
        return stringBuilder.toString().split(",");
    }

    /**
     * Input with any character that is not an ASCII letter is matched as a substring of the
     * airport name, and the results keep list order. Input made only of ASCII letters is matched
     * case-insensitively against the codes and spellings, and the results are ranked by weight.
     */
    public static List<ModelAirdrome> searchAirdromes(String inputText, List<ModelAirdrome> list){
        List<ModelAirdrome> result = new ArrayList<>();
        // An empty input fails this pattern and lands here, where contains("") matches every item
        // that has a non-null name.
        if (!inputText.matches("[a-zA-Z]+")) { // 如果输入的不是英文字母
            for (ModelAirdrome airdrome : list) {
                BaseAirport baseAirport = airdrome.getBaseAirport();
                if (baseAirport != null) {
                    if (baseAirport.getAirport_name()!=null && baseAirport.getAirport_name().contains(inputText)) { // 以机场名为匹配
                        result.add(airdrome);
                    }
                }
            }
        } else { // 如果输入的是英文字母
            // The query is lowercased once and each field is lowercased before comparing. For
            // example, "pek" matches the IATA code "PEK" with weight 9.
            String inputTextLower = inputText.toLowerCase();
            for (ModelAirdrome airdrome : list) {
                BaseAirport baseAirport = airdrome.getBaseAirport();
                if (baseAirport != null) {
                    // The first matching field wins: IATA 9, letter 8, ICAO 7, pinyin 6, English
                    // name 5. Missing fields are skipped.
                    int weight = 0;
                    if (baseAirport.getIata()!=null && baseAirport.getIata().toLowerCase().contains(inputTextLower)) { // 以IATA为匹配
                        weight = 9;
                    } else if (baseAirport.getLetter()!=null && baseAirport.getLetter().toLowerCase().contains(inputTextLower)) {
                        weight = 8;
                    } else if (baseAirport.getIcao()!=null && baseAirport.getIcao().toLowerCase().contains(inputTextLower)) {
                        weight = 7;
                    } else if (baseAirport.getPinyin()!=null && baseAirport.getPinyin().toLowerCase().contains(inputTextLower)) {
                        weight = 6;
                    } else if (baseAirport.getEn_name()!=null && baseAirport.getEn_name().toLowerCase().contains(inputTextLower)) {
                        weight = 5;
                    }
                    if (weight > 0) {
                        // The weight is written onto the caller's own item, so it stays there
                        // after the search. Items that do not match keep whatever weight an
                        // earlier search gave them.
                        airdrome.setWeidht(weight);
                        result.add(airdrome);
                    }
                }
            }
            // 按匹配权重从高到低排序
            if (result.size() > 0) {
                // Collections.sort is stable, so items with equal weight keep their input order.
                Collections.sort(result, new Comparator<ModelAirdrome>() {
                    @Override
                    public int compare(ModelAirdrome arg0, ModelAirdrome arg1) {
                        // Weights run from 5 to 9, so the difference stays between -4 and 4, and
                        // the higher weight sorts first.
                        return arg1.getWeidht() - arg0.getWeidht();
                    }
                });
            }
        }
        // The result is never null; when nothing matches it is empty.
        return result;
    }


    /**
     * 判断当前字母在本地数据库中的下标
     */
    public static int findLetterIndex(int letter, List<ModelAirdrome> list) {
        // Returns the position of the first header whose letter's first character, upper-cased,
        // equals the given char code, or -1 if none does (an empty list included). For example,
        // 'B' matches a header "b" or "B".
        int result = -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ModelAirdrome modelAirdrome = list.get(i);
            if (modelAirdrome.isLetterLabel()) {
                if (!TextUtils.isEmpty(modelAirdrome.getFirstLetter()) &&
                        letter == modelAirdrome.getFirstLetter().toUpperCase().charAt(0)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 构建返回结果
     */
    public static SelectedAirdromeResultModel buildSelectedResult(List<ModelAirdrome> list) {
        // Null or empty input gives null. Otherwise a model is always returned, and when nothing
        // is selected its two lists are left unset.
        if (list == null || list.size() == 0) {
            return null;
        }
        SelectedAirdromeResultModel selectedAirdromeResultModel = new SelectedAirdromeResultModel();
        List<ModelAirdrome> selectedAirdromes = new ArrayList<>();
        List<Integer> selectedAirdromeIndexes = new ArrayList<>();
        ModelAirdrome modelAirdrome;
        for (int i = 0, size = list.size(); i < size; i++) {
            modelAirdrome = list.get(i);
            // Header items are skipped even when flagged. The recorded indexes are positions in
            // the full list, headers included, which is also how restoreSelection indexes a list.
            if (!modelAirdrome.isLetterLabel() && modelAirdrome.isSelected()) {
                selectedAirdromes.add(modelAirdrome);
                selectedAirdromeIndexes.add(i);
            }
        }
        if (selectedAirdromes.size() > 0) {
            selectedAirdromeResultModel.setSelectedAirdromes(selectedAirdromes);
            selectedAirdromeResultModel.setSelectedAirdromeIndexes(selectedAirdromeIndexes);
        }
        return selectedAirdromeResultModel;
    }

    /**
     * 保存查询记录
     */
    public static void addSelectedAirdromeHistory(ModelAirdrome currentModelAirdrome) {
        // The anonymous TypeToken subclass keeps the List<ModelAirdrome> generic type so the
        // stored JSON can be deserialized into model objects.
        TypeToken<List<ModelAirdrome>> typeToken = new TypeToken<List<ModelAirdrome>>() {
        };
        List<ModelAirdrome> selectedRecord = UserDataStore.getInstance().getObject("key_selected_airdrome_history_record", typeToken);
        List<ModelAirdrome> result = null;
        // With no stored history, the new history is just the current pick.
        if (selectedRecord == null || selectedRecord.size() == 0) {
            result = new ArrayList<>();
            result.add(currentModelAirdrome);
        } else {
            for (ModelAirdrome modelAirdrome : selectedRecord) {
                // An entry with the same IATA code, ignoring case, is removed so a repeated pick
                // moves to the top. For example, [PEK, SHA] plus a pick of sha becomes [sha, PEK].
                if (modelAirdrome.getBaseAirport()!=null && currentModelAirdrome.getBaseAirport()!=null
                        && modelAirdrome.getBaseAirport().getIata().toLowerCase()
                        .equals(currentModelAirdrome.getBaseAirport().getIata().toLowerCase())) {
                    // The loop breaks right after the removal, because continuing a for-each over
                    // a list just changed would throw ConcurrentModificationException.
                    selectedRecord.remove(modelAirdrome);
                    break;
                }
            }
            selectedRecord.add(0, currentModelAirdrome);
            // Only the newest five entries are kept: six entries become the first five, and the
            // oldest is dropped.
            if (selectedRecord.size() > 5) {
                result = selectedRecord.subList(0, 5);
            } else {
                result = selectedRecord;
            }
        }
        // Writes under the same key that getSelectedAirdromeHistory reads.
        UserDataStore.getInstance().setObject("key_selected_airdrome_history_record", result);
    }





    /**
     * Compares whole names, ignoring case, and stops at the first hit, so the list holds zero or
     * one airport. A null name never matches, and null or empty input gives a new empty list.
     */
    public static List<BaseAirport> findAirportByName(String name, List<BaseAirport> list) {
        if (list != null && list.size() != 0) {
            List<BaseAirport> result = new ArrayList<>();
            for (BaseAirport baseAirport :list){
                if (baseAirport==null){
                    continue;
                }
                String airportName = baseAirport.getAirport_name();
                if (airportName != null && airportName.equalsIgnoreCase(name) ) {  //比较字符串
                    result.add(baseAirport);
                    break;
                }
            }
            return result;
        }
        return new ArrayList<>();
    }

    /**
     * 分配字母
     */
    public static List<ModelAirdrome> assignLettersAndGroup(List<ModelAirdrome> list){
        // Items with a null or empty pinyin keep whatever first letter they already had.
        ModelAirdrome modelAirdrome;
        for (int i = 0, size = list.size(); i < size; i++) {
            modelAirdrome = list.get(i);
            BaseAirport baseAirport = modelAirdrome.getBaseAirport();
            if (baseAirport != null) {
                String pinyin = baseAirport.getPinyin();
                if (!TextUtils.isEmpty(pinyin)) {
                    modelAirdrome.setFirstLetter(PinyinUtils.getFirstLetter(pinyin));
                }
            }
        }
        // Groups come out contiguous only if the input is already ordered by first letter.
        // Otherwise a later A item is appended under whichever header came last.
        return groupByFirstLetter(list);
    }

    /**
     * Worked example: items A1, B1, x (no letter), B2 become header A, A1, header B, B1, B2,
     * header #, x. All non-letter items go to a single "#" group at the end. Null input returns
     * null.
     */
    private static List<ModelAirdrome> groupByFirstLetter( List<ModelAirdrome> data) {
        if (data==null){
            return null;
        }
        List<ModelAirdrome> leftModels = null;
        List<ModelAirdrome> rightModels = new ArrayList<>();
        ModelAirdrome modelAirdrome;
        String firstLetter;
        String currentFirstLetters = "";
        for (int i = 0, size = data.size(); i < size; i++) {
            modelAirdrome = data.get(i);
            firstLetter = modelAirdrome.getFirstLetter();
            // The pattern accepts exactly one uppercase ASCII letter, so lowercase "a", digits or
            // longer strings fall into the "#" group.
            if (!TextUtils.isEmpty(firstLetter) && firstLetter.matches("[A-Z]")) {
                // currentFirstLetters accumulates the letters already given a header, so each
                // letter gets exactly one header.
                if (!currentFirstLetters.contains(firstLetter)) {
                    currentFirstLetters += firstLetter;
                    ModelAirdrome letterModelAirdrome = new ModelAirdrome();
                    letterModelAirdrome.setLetterLabel(true);
                    letterModelAirdrome.setFirstLetter(firstLetter);
                    rightModels.add(letterModelAirdrome);
                }
                rightModels.add(modelAirdrome);
            } else {
                // 其它首字母全归纳为#
                if (leftModels == null) {
                    leftModels = new ArrayList<>();
                    ModelAirdrome letterModelAirdrome = new ModelAirdrome();
                    letterModelAirdrome.setLetterLabel(true);
                    letterModelAirdrome.setFirstLetter( "#");
                    leftModels.add(letterModelAirdrome);
                }
                leftModels.add(modelAirdrome);
            }
        }
        if (leftModels != null) {
            rightModels.addAll(leftModels);
        }
        return rightModels;
    }

    /***
     * 根据三字码或四字码查找机场
     */
    public static List<BaseAirport> findAirportByCode(String code, List<BaseAirport> list) {
        // A code of length 3 is compared with the IATA code and length 4 with the ICAO code,
        // ignoring case. Other lengths never match. The search stops at the first hit, so the
        // result holds zero or one airport.
        List<BaseAirport> result = new ArrayList<>();
        if (list != null && list.size() != 0) {
            BaseAirport baseAirport;
            String temp = code.toLowerCase();
            String tempCode;
            int size;
            for (int i = 0, len = list.size(); i < len; i++) {
                baseAirport = list.get(i);
                if (baseAirport != null) {
                    size = temp.length();
                    if (size == 3) {
                        tempCode = baseAirport.getIata();
                        if (tempCode != null && tempCode.equalsIgnoreCase(temp)) {
                            result.add(baseAirport);
                            break;
                        }
                    } else if (size == 4) {
                        tempCode = baseAirport.getIcao();
                        if (tempCode != null && tempCode.equalsIgnoreCase(temp)) {
                            result.add(baseAirport);
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 通过名称搜索机场
     */
    public static List<BaseAirport> searchAirportByEnglishOrPinyin(String name, List<BaseAirport> list) {
        // The query is lowercased once. The English name is lowercased before the substring check,
        // but the pinyin is checked as stored. The loop breaks on the first match, so the result
        // holds zero or one airport.
        List<BaseAirport> result = new ArrayList<>();
        if (list != null && list.size() != 0) {
            BaseAirport baseAirport;
            name = name.toLowerCase();
            for (int i = 0, len = list.size(); i < len; i++) {
                baseAirport = list.get(i);
                if (baseAirport != null && (baseAirport.getEn_name() != null && baseAirport.getEn_name().toLowerCase().contains(name) || baseAirport.getPinyin() != null && baseAirport.getPinyin().contains(name))) {
                    result.add(baseAirport);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 查询保存在本地的历史记录
     */
    public static List<ModelAirdrome> getSelectedAirdromeHistory(Context context){
        // Returns null when there is no stored history. Otherwise every entry's selected flag is
        // cleared, and a header item labelled with the query_record string is put first, so the
        // list starts with a label like the grouped lists do.
        TypeToken<List<ModelAirdrome>> typeToken = new TypeToken<List<ModelAirdrome>>() {
        };
        List<ModelAirdrome> selectedAirdromes = UserDataStore.getInstance().getObject("key_selected_airdrome_history_record", typeToken);
        List<ModelAirdrome> selectedResult = null;
        if (selectedAirdromes != null && selectedAirdromes.size() != 0) {
            for (ModelAirdrome modelAirdrome : selectedAirdromes) {
                modelAirdrome.setSelected(false);
            }
            ModelAirdrome temp = new ModelAirdrome();
            temp.setLetterLabel(true);
            temp.setFirstLetter( context.getString(R.string.query_record));
            selectedAirdromes.add(0, temp);
            selectedResult = selectedAirdromes;
        }
        return selectedResult;
    }

    /**
     * 查询关注的机场
     */
    public static List<String> getFollowAirports(){
        // Reads the key that saveFollowAirports writes.
        TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
        };
        return UserDataStore.getInstance().getObject("key_follow_airport", typeToken);
    }

    public static void saveFollowAirports(List<String> followAirports){
        UserDataStore.getInstance().setObject("key_follow_airport",followAirports);
    }

    /**
     * airports is a JSON array of list positions. For example, "[0,3]" selects items 0 and 3.
     * Positions at or past the list size are ignored, and existing flags are only ever set, never
     * cleared.
     */
    public static void restoreSelection(String airports, List<ModelAirdrome> list) {
        if (TextUtils.isEmpty(airports)) {
            return;
        }
        TypeToken<List<Integer>> typeToken = new TypeToken<List<Integer>>() {
        };
        List<Integer> indexes = JsonHelper.getGson().fromJson(airports, typeToken.getType());
        if (indexes != null && indexes.size() != 0) {
            for (int i = 0, size = indexes.size(); i < size; i++) {
                if (indexes.get(i) < list.size()) {
                    list.get(indexes.get(i)).setSelected(true);
                }
            }
        }
    }

    public static List<String> getSelectedIataCodes(List<ModelAirdrome> list) {
        // Codes follow list order. Null or empty input gives an empty list, not null.
        List<String> codes = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (ModelAirdrome modelAirdrome : list) {
                if (modelAirdrome.isSelected()) {
                    codes.add(modelAirdrome.getBaseAirport().getIata());
                }
            }
        }
        return codes;
    }
}
