/*
 * Fetches the airport list for the current user, merges domestic and foreign entries, and drops
 * entries without an IATA code. It then derives first letters from pinyin, sorts the list, inserts
 * letter header items, saves the result through AirdromeAttentionDao and reports back by local
 * broadcast. The starting intent's action is stored and reused as the broadcast action, so a
 * caller listens on the "from" value it gave createIntent. Each result carries key_result and
 * key_msg.
 */
package com.zenverio.goms.kmg.common.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.database.dao.AirdromeAttentionDao;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.ModelAirdrome;
import com.zenverio.goms.kmg.model.json.ModelAirdromeListResponse;
import com.zenverio.goms.kmg.util.ListUtils;
import com.zenverio.goms.kmg.util.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Obtain the airport list
 */
public class ServiceAirdromeList extends BaseBroadcastIntentService{

    /**
     * Set at the start of onHandleIntent and read by sendResult from the request callbacks; it
     * must be set before any result is sent.
     */
    private String action;

    public ServiceAirdromeList() {
        super("ServiceAirdromeList");
    }

    public static Intent createIntent(Context context, String from){
        Intent intent = new Intent(context, ServiceAirdromeList.class);
        intent.setAction(from);
        return intent;
    }


    /**
     * Emits one header item per uppercase letter, followed by its airports, and puts all other
     * airports under a trailing "#" header. Example: first letters A, A, B, null, "b" give
     * [A-header, a1, a2, B-header, b1, #-header, null-item, b-item]. A letter seen before gets no
     * second header, so the input must be sorted for each letter's items to stay together.
     */
    private List<ModelAirdrome> groupByFirstLetter(List<ModelAirdrome> airdromes){
        if (airdromes == null){
            return null;
        }
        List<ModelAirdrome> result = new ArrayList<>();
        String pinyinFirst = "";
        List<ModelAirdrome> symbolData = null;
        for(ModelAirdrome airdrome : airdromes){
            String fitstLetter = airdrome.getFirstLetter();
            // Only a single character A to Z counts as a letter; lowercase, multi-character, empty
            // or null values go to the "#" group.
            if (!TextUtils.isEmpty(fitstLetter) && fitstLetter.matches("[A-Z]")){
                if (!pinyinFirst.contains(fitstLetter)){
                    pinyinFirst += fitstLetter;
                    ModelAirdrome theLetter = new ModelAirdrome();
                    theLetter.setLetterLabel(true);
                    theLetter.setFirstLetter(fitstLetter);
                    result.add(theLetter);
                }
                result.add(airdrome);
            }else{
                if (symbolData == null){
                    symbolData = new ArrayList<>();
                    ModelAirdrome theLetter = new ModelAirdrome();
                    theLetter.setLetterLabel(true);
                    theLetter.setFirstLetter("#");
                    symbolData.add(theLetter);
                }
                symbolData.add(airdrome);
            }
        }

        // The "#" group always comes after every letter group.
        if (symbolData != null){                                //#Group data
            result.addAll(symbolData);
        }

        return result;
    }

    private void handleResponse(ModelAirdromeListResponse response){
        List<ModelAirdrome> cnList = response.getCn();
        List<ModelAirdrome> foreignList = response.getForeign();
        // When both lists are missing, success is reported without saving anything, so stored
        // airport data stays as it was.
        if (cnList == null && foreignList == null){
            sendResult(true, null);
            return;
        }
        List<ModelAirdrome> airdromeList = new ArrayList<>();
        if (cnList != null){
            airdromeList.addAll(cnList);
        }
        if (foreignList != null){
            airdromeList.addAll(foreignList);
        }

        // Walking backwards lets remove(i) drop an entry without shifting the entries still to be
        // visited.
        for(int i=airdromeList.size()-1; i>=0; i--){
            ModelAirdrome airdrome = airdromeList.get(i);
            String code = airdrome.getAirport_iata();
            if (TextUtils.isEmpty(code)){                       //Invalid data without code discarded
                airdromeList.remove(i);
            }else{
                String pinyin = airdrome.getPinyin2();
                // Airports without pinyin keep whatever first letter the model already carried,
                // which can send them to the "#" group.
                if (!TextUtils.isEmpty(pinyin)){
                    String firstLetter = PinyinUtils.getFirstLetter(pinyin);
                    airdrome.setFirstLetter(firstLetter);
                }
            }
        }

        // Sort, group by first letter and save to the database
        List<ModelAirdrome> sortList = ListUtils.sortList(airdromeList);
        List<ModelAirdrome> airdromes = groupByFirstLetter(sortList);
        // Data is saved before success is broadcast, so listeners can read the saved list when
        // they get the result.
        AirdromeAttentionDao.save(airdromes);

        sendResult(true, null);
    }
    

    /**
     * Sends the result of the service
     * @param result
     * @param msg
     */
    private void sendResult(boolean result, String msg){
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("key_result", result);
        intent.putExtra("key_msg", msg);
        // Local broadcast, delivered only to receivers registered in this process for the stored
        // action.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        action = intent.getAction();

        // Request
        Map<String, String> queryMap = new HashMap<>();
        // The request is filtered by the stored user id.
        queryMap.put("uid", UserDataStore.getInstance().getUid());

        HttpClient.request(ApiUrls.getAirportsList(), queryMap, null, ModelAirdromeListResponse.class)
                .subscribeWith(new ResponseObserver<ModelHttpResponse>(){
                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        // A null response counts as failure, reported with the observer's msg.
                        if (response != null){
                            handleResponse((ModelAirdromeListResponse) response);
                        }else{
                            // A null response is reported as a failure with the server message.
                            sendResult(false, msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reported under this service's keys, as the listeners read them.
                        sendResult(false, msg == null ? e.getMessage() : msg);
                    }
                });
    }
}
