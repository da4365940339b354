/*
 * Loads the airline list for the current user and gives each airline a first letter from its
 * pinyin initials, its English name or its IATA code. It sorts the list with a Chinese-locale
 * collator, inserts letter header items and a trailing "#" group, and stores the grouped list in
 * UserDataStore. The outcome is sent as a local broadcast under the starting intent's action.
 * Without a user id, no request is made and nothing is broadcast.
 */
package com.zenverio.goms.kmg.common.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.ModelAirline;
import com.zenverio.goms.kmg.util.PinyinUtils;
import com.zenverio.goms.pvg.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the airline list and broadcasts the result
 */

public class ServiceAirline extends BaseBroadcastIntentService {

    /**
     * Taken from the starting intent and reused by sendResult, so results go out under the action
     * set in createIntent.
     */
    private String action;

    /**
     * No-argument constructor, as Android requires to instantiate the service; it passes a fixed
     * worker name.
     */
    public ServiceAirline() {
        this("ServiceParkingAndBoardingGate");
    }

    public ServiceAirline(String name) {
        super(name);
    }

    /**
     * Fixes the action, so listeners for the result register for this same action string.
     */
    public static Intent createIntent(Context context){
        Intent intent = new Intent();
        intent.putExtra("broadcast", true);
        intent.setAction("com.zenverio.goms.kmg.flight.list.setting.airline.list");
        intent.setClass(context, ServiceAirline.class);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        action = intent.getAction();
        String uid = UserDataStore.getInstance().getUid();
        // Returns without any broadcast, so a waiting listener gets no result at all.
        if (TextUtils.isEmpty(uid)){
            return;
        }

        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("uid", uid);

        IFlightApi flightApi = ServiceClient.getRetrofit().create(IFlightApi.class);
        flightApi.getAirlineList(HttpClient.buildParams(queryMap, null))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new LoadingObserver() {

                    // Not an observer callback; onSuccess calls it with the response cast to a
                    // list.
                    public void onAirlinesLoaded(List<ModelAirline> airlines) {

                        // A null or empty list is reported as failure with the "no query result"
                        // text, and nothing is stored.
                        if (airlines == null || airlines.size() == 0) {
                            sendResult(false, ServiceAirline.this.getResources().getString(R.string.no_query_result));
                            return;
                        }

                        // Sorting and grouping
                        for(ModelAirline airline : airlines){
                            String code = airline.getAirlines_iata();
                            // Entries without an IATA code are skipped here but stay in the list,
                            // so they are still sorted and grouped with their existing first
                            // letter.
                            if (TextUtils.isEmpty(code)){
                                continue;
                            }
                            String firstLetterStr;
                            // Chinese-named airlines take the initials of their pinyin, which are
                            // also stored as allFirstLetter. Otherwise the English name is used,
                            // and as a last resort the IATA code. The first letter of the chosen
                            // string is then stored.
                            if (!TextUtils.isEmpty(airline.getCn_name())) {
                                String pinyin = PinyinUtils.getAllFirstLetters(airline.getPinyin());
                                firstLetterStr = pinyin;
                                airline.setAllFirstLetter(pinyin);
                            } else if (!TextUtils.isEmpty(airline.getEn_name())) {
                                firstLetterStr = airline.getEn_name();
                            } else {
                                firstLetterStr = airline.getAirlines_iata();
                            }
                            String firstLetter = PinyinUtils.getFirstLetter(firstLetterStr);
                            airline.setFirstLetter(firstLetter);
                        }
                        Collections.sort(airlines, new AirlineComparator());
                        List<ModelAirline> airlineList = groupByFirstLetter(airlines);

                        // Save the grouped list to the user settings
                       UserDataStore.getInstance().setObject(".user.airline.setting.", airlineList);

                        // Success is reported with an empty message after the grouped list is
                        // stored.
                        sendResult(true, "");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The failure message is whatever ErrorHandler derives from the exception.
                        sendResult(false, ErrorHandler.getMessage2(e));
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onAirlinesLoaded((List) o);
                    }
                });
    }

    /**
     * Sorts by pinyin, falls back to the first letter when pinyin is empty, and uses an empty
     * string when both are missing. Example: an airline with no pinyin and first letter "M" is
     * compared by "M" against another airline's full pinyin string.
     */
    class AirlineComparator implements Comparator{
        @Override
        public int compare(Object o1, Object o2) {
            ModelAirline airlines1 = (ModelAirline) o1;
            ModelAirline airlines2 = (ModelAirline) o2;
            String compareString1 = airlines1.getPinyin();
            String compareString2 = airlines2.getPinyin();
            if (TextUtils.isEmpty(compareString1)){
                compareString1 = airlines1.getFirstLetter();
            }
            if (TextUtils.isEmpty(compareString2)){
                compareString2 = airlines2.getFirstLetter();
            }
            // Null keys are replaced with empty strings, so the collator always compares two
            // strings; empty keys sort by the collator's rules for empty text.
            return Collator.getInstance(Locale.CHINA).compare(compareString1 == null ? "" : compareString1,
                    compareString2 == null ? "" : compareString2);
        }
    }


    /**
     * Builds one header item per uppercase letter, followed by its airlines, then a trailing "#"
     * group for the rest. Example: first letters C, C, M, "1" give [C-header, c1, c2, M-header,
     * m1, #-header, 1-item]. Each letter is recorded in pinyinFirst, so a header appears only
     * once; this keeps groups together only because the input is already sorted.
     */
    private List<ModelAirline> groupByFirstLetter(List<ModelAirline> airlines){
        if (airlines == null){
            return null;
        }
        List<ModelAirline> result = new ArrayList<>();
        String pinyinFirst = "";
        List<ModelAirline> symbolData = null;
        for(ModelAirline airline : airlines){
            String fitstLetter = airline.getFirstLetter();
            // Only a single uppercase A to Z letter forms a letter group; any other value goes to
            // "#".
            if (!TextUtils.isEmpty(fitstLetter) && fitstLetter.matches("[A-Z]")){
                if (!pinyinFirst.contains(fitstLetter)){
                    pinyinFirst += fitstLetter;
                    ModelAirline theLetter = new ModelAirline();
                    theLetter.setLetterLabel(true);
                    theLetter.setFirstLetter(fitstLetter);
                    result.add(theLetter);
                }
                result.add(airline);
            }else{
                if (symbolData == null){
                    symbolData = new ArrayList<>();
                    ModelAirline theLetter = new ModelAirline();
                    theLetter.setLetterLabel(true);
                    theLetter.setFirstLetter("#");
                    symbolData.add(theLetter);
                }
                symbolData.add(airline);
            }
        }

        if (symbolData != null){                                //#Group data
            result.addAll(symbolData);
        }

        return result;
    }

    /**
     * Sends the result of the service
     * @param result
     * @param msg
     */
    private void sendResult(boolean result, String msg){
        // Local broadcast under the stored action, carrying the success flag under key_result and
        // the message under key_msg.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("key_result", result);
        intent.putExtra("key_msg", msg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

    }
}
